/*
 * Boss drop table. It fills only while the inventory's boss-loot flag is set, and it clears that
 * flag on every call. A flagged drop gives two blue equipment pieces, a potion, two rounds of
 * resources at triple chance and a possible unknown recipe.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;

public class BossLoot extends Loot {

    public BossLoot() {
        super();
    }

    @Override
    protected void addItems(int level, int additionalRarityForResearch, Player player) {
        if (player.getInventory().isLootFromBoss()) {
            // Green chance 0 never passes and blue chance 100 always passes, so each call yields
            // exactly one blue piece.
            addRandomEquipment(level, 0, 100);
            addRandomEquipment(level, 0, 100);
            addPotion(100, additionalRarityForResearch);

            addRandomResource(3, level, additionalRarityForResearch);
            addRandomResource(3, level, additionalRarityForResearch);
            addUnknownRecipe(player);
        }
        // The flag is cleared even when it was already unset, so a repeat call adds nothing until
        // it is set again.
        player.getInventory().setLootFromBoss(false);
    }

    @Override
    public void onDeath(Engine.Controls engineControls, Vector2 position, int level) {
        super.onDeath(engineControls, position, level);
    }


}
