/*
 * Chest drop table gated by the inventory's chest-loot flag, which every call clears afterwards. A
 * flagged drop rolls resources three times at triple chance, always adds two potions, a green
 * weapon, a green armor piece and a pork-and-chips food item.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;

public class ChestLoot extends Loot {

    public ChestLoot(){
        super();
    }

    @Override
    protected void addItems(int level, int additionalRarityForResearch, Player player) {
        if (player.getInventory().isLootFromChest()) {
            addRandomResource(3, level, additionalRarityForResearch);
            addRandomResource(3, level, additionalRarityForResearch);
            addRandomResource(3, level, additionalRarityForResearch);
            addPotion(100, additionalRarityForResearch);
            addPotion(100, additionalRarityForResearch);

            // A chance of 100 always passes, because the roll is drawn from 0 up to but not
            // including 100.
            addRandomWeapon(100, level);
            addRandomArmor(100, level);
            addItem(new FoodPorkAndChips());
        }
        player.getInventory().setLootFromChest(false);
    }
}
