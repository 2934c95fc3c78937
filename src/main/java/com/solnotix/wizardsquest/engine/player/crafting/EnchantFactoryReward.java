package com.solnotix.wizardsquest.engine.player.crafting;

import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

/**
 * The enchant an enchant recipe gives, made anew on each call.
 */
public interface EnchantFactoryReward {
	Enchant getEnchant();
}
