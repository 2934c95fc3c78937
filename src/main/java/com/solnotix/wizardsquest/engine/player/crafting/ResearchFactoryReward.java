package com.solnotix.wizardsquest.engine.player.crafting;

/**
 * The recipes a research unlocks.
 */
public interface ResearchFactoryReward {
	RecipeList[] getRecipes();
}
