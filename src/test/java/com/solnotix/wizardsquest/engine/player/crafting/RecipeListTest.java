/*
 * Checks each recipe key in turn. Its recipe must be of the class that matches its type, its icon
 * must not be the placeholder region, and every resource it uses must have a texture. Item recipes
 * must also order consistently when compared both ways.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import org.junit.Test;

public class RecipeListTest extends HeadlessGame {

	@Test
	public void eachOfThe59RecipesIsMadeAsItsKindWithItsPictures() {
		assertEquals(59, RecipeList.values().length);
		for (RecipeList key : RecipeList.values()) {
			// Any type other than ITEM or ENCHANT is expected to build a ResearchRecipe.
			Recipe recipe = key.getNewRecipe();
			Class<?> kind = key.getType() == RecipeType.ITEM ? ItemRecipe.class
					: key.getType() == RecipeType.ENCHANT ? EnchantRecipe.class : ResearchRecipe.class;
			assertEquals(key.name(), kind, recipe.getClass());
			assertNotNull(key.name(), recipe.getIcon());
			// An icon that is the very "to-do" region counts as missing.
			assertNotSame(key.name(), DrawableData.textureAtlas.findRegion("to-do"), recipe.getIcon());
			for (Item resource : recipe.getResources()) assertNotNull(key.name(), resource.getTexture());
		}
		// the craft window sorts them: any two item recipes compare the same both ways
		for (RecipeList a : RecipeList.values()) {
			Recipe ra = a.getNewRecipe();
			for (RecipeList b : RecipeList.values()) {
				Recipe rb = b.getNewRecipe();
				// Only the signs are compared: if a sorts before b, then b must sort after a, and
				// equal pairs must be equal both ways.
				if (a != b && ra instanceof ItemRecipe && rb instanceof ItemRecipe)
					assertEquals(a + " " + b, -Integer.signum(ra.compareTo(rb)), Integer.signum(rb.compareTo(ra)));
			}
		}
	}
}
