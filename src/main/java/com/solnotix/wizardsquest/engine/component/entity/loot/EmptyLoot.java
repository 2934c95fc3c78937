package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;

/**
 * Adds nothing by itself; it drops only what is added to it by hand.
 */
public class EmptyLoot extends Loot {
    public EmptyLoot(){
        super();
    }

    @Override
    protected void addItems(int level, int additionalRarityForResearch, Player player) {
    }
}
