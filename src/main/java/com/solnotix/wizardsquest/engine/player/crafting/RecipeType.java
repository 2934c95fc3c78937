package com.solnotix.wizardsquest.engine.player.crafting;

/**
 * What a recipe gives: an item, an enchant, or a research that unlocks further recipes.
 */
public enum RecipeType {
	ITEM, ENCHANT, RESEARCH
}
