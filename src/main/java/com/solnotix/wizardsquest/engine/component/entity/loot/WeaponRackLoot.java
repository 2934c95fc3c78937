package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;

/**
 * Loot of a weapon rack debris: always one random weapon of the level.
 */
public class WeaponRackLoot extends Loot {
    public WeaponRackLoot(){
        super();
    }

    @Override
    protected void addItems(int level, int additionalRarityForResearch, Player player) {
        addRandomWeapon(100f, level);
    }
}
