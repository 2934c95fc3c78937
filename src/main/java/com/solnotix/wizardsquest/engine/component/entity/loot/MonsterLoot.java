/*
 * Regular monster drop table: it rolls a potion, green and blue equipment, resources and an
 * unknown recipe. Every chance is multiplied by 1.3 when the hero has the returning bonus buff.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;

public class MonsterLoot extends Loot {
    public MonsterLoot() {
        super();
    }

    @Override
    protected void addItems(int level, int additionalRarityForResearch, Player player) {
        float chance = 1.0f;
        if (player.getHero().hasBuff(ReturningBonusBuff.class))
            chance *= 1.3f;
        addPotion(chance, additionalRarityForResearch);
        // Base odds are 2 percent green and 1 percent blue, or 2.6 and 1.3 with the buff.
        addRandomEquipment(level, 2 * chance, chance);
        addRandomResource(chance, level, additionalRarityForResearch);
        addUnknownRecipe(player);
    }
}
