package com.solnotix.wizardsquest.engine.player.crafting;

import com.solnotix.wizardsquest.engine.player.inventory.Item;

/**
 * The resources a recipe takes.
 */
public interface ItemFactoryResources {
	Item[] getItems();
}
