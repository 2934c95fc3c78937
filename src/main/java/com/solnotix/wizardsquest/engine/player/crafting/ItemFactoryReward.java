package com.solnotix.wizardsquest.engine.player.crafting;

import com.solnotix.wizardsquest.engine.player.inventory.Item;

/**
 * The item an item recipe gives, made anew on each call.
 */
public interface ItemFactoryReward {
	Item getReward();
}
