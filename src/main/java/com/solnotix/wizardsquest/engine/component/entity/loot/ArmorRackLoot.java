package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;

/**
 * Loot of a armour rack debris: always one random armour of the level.
 */
public class ArmorRackLoot extends Loot {
    public ArmorRackLoot(){
        super();
    }

    @Override
    protected void addItems(int level, int additionalRarityForResearch, Player player) {
        addRandomArmor(100f, level);
    }
}
