/*
 * Drives the anvil's craft window by clicks to check item, enchant and research recipes: the gold
 * and resources taken, the wait before Redeem, and what each craft yields. The craft helper sets
 * gold to exactly the recipe's cost, so a craft that succeeds leaves zero gold.
 * redeemAfterCraftTime moves the window's recorded start time back by the craft time instead of
 * waiting. It needs a craft in progress, so each test calls craft first.
 */
package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.crafting.ResearchRecipe;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Attack2;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;

public class CraftWindowTest extends HeadlessGame {

	/**
	 * Opens the anvil's window with the recipe's price in gold and taps the recipe's craft button, then the
	 * price in its popup; true if that started the craft and took the gold.
	 */
	private static boolean craft(Engine.Controls c, RecipeList key) {
		CraftWindow w = c.getPlayer().getCrafting();
		// Gold becomes exactly the cost; for example, 50 owned against a cost of 30 changes by
		// -20. Zero gold afterwards proves the price was paid.
		c.getPlayer().getStatsPack().changeGold(key.getCost() - c.getPlayer().getStatsPack().getGold());
		c.getPlayer().showCrafting();
		frames(1);
		// Finds the recipe's index in the window's list; a key that is not listed runs past the
		// end and throws.
		int i = 0;
		while (((List<Recipe>) field(w, "recipes")).get(i).getEnumKey() != key) i++;
		while (i >= (int) field(w, "currentIndex") + 3) click(c, w, 176 + 8, 16 + 16);
		// Three recipes show from currentIndex, and the paging loop above moves right until the
		// index is among them. This click hits that recipe's column, with columns 51 apart.
		click(c, w, (i - (int) field(w, "currentIndex")) * 51 + 23 + 24, 24 + 7);
		// Taps the price in the popup that the recipe's button opened.
		click(c, (UIWindow) field(w, "popup"), 6 + 15, 58 + 7);
		// All three must hold: a craft is running, it is this recipe, and the gold is spent.
		return w.isCrafting() && w.getCraftingRecipe().getEnumKey() == key && c.getPlayer().getStatsPack().getGold() == 0;
	}

	/** The window counts the craft time on the system clock from the start; moves the start back by it, then taps Redeem. */
	private static void redeemAfterCraftTime(Engine.Controls c) throws ReflectiveOperationException {
		CraftWindow w = c.getPlayer().getCrafting();
		Field start = CraftWindow.class.getDeclaredField("craftingStartTime");
		start.setAccessible(true);
		// Subtracting the craft time makes the craft look finished when the next frame checks the
		// clock.
		start.setLong(w, start.getLong(w) - w.getCraftingRecipe().getCraftMillisTime());
		frames(1);
		// Taps Redeem, after which no craft may be running.
		click(c, w, 35 + 21, 61 + 7);
		assertFalse(w.isCrafting());
	}

	@Test
	public void anItemTakesItsResourcesAndIsGivenWhenItsTimeIsUp() throws Exception {
		Engine.Controls c = play("base.txt");
		// The health potion takes 10 of the 12 mushrooms and all 5 firewood, leaving 2 and 0.
		c.getPlayer().addInventoryItem(ResourceItem.RED_MUSHROOM.getItem().setCount(12));
		c.getPlayer().addInventoryItem(ResourceItem.FIREWOOD.getItem().setCount(5));
		// not without its resources: the popup offers no price to tap
		assertFalse(craft(c, RecipeList.ITEM_MANA_POTION));
		// Escape is pressed before craft opens the window again.
		c.getInputMultiplexer().keyDown(Keys.ESCAPE);
		assertTrue(craft(c, RecipeList.ITEM_HEALTH_POTION));
		InventoryWindow inventory = c.getPlayer().getInventory();
		assertEquals(2, inventory.getCount(ResourceItem.RED_MUSHROOM.getItem()));
		assertEquals(0, inventory.getCount(ResourceItem.FIREWOOD.getItem()));

		// Redeem is not offered before the time is up
		frames(1);
		// Tapping Redeem early leaves the craft running and gives no potion.
		click(c, c.getPlayer().getCrafting(), 35 + 21, 61 + 7);
		assertTrue(c.getPlayer().getCrafting().isCrafting());
		assertEquals(0, inventory.getCount(new PotionHealth()));

		redeemAfterCraftTime(c);
		// One craft gives five health potions, and the inventory window is shown.
		assertEquals(5, inventory.getCount(new PotionHealth()));
		assertTrue(inventory.isVisible());
	}

	@Test
	public void anEnchantGoesOnTheEquippedWeapon() throws Exception {
		Engine.Controls c = play("base.txt");
		c.getPlayer().addInventoryItem(ResourceItem.EMERALD_1.getItem().setCount(1));
		c.getPlayer().addInventoryItem(ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(3));
		// The equipped weapon is read before crafting, so the enchant is checked on that same
		// object.
		Equipment weapon = c.getPlayer().getInventory().getEquipment()[Equipment.Slot.WEAPON.getIndex()];
		int attack = c.getPlayer().getStatsPack().getEquipmentPointsAttack();
		assertTrue(craft(c, RecipeList.ENCHANT_WEAPON_ATTACK_2));
		redeemAfterCraftTime(c);
		// One frame after redeeming, the stats include the enchant's +2 attack.
		frames(1);
		assertTrue(weapon.getEnchant() instanceof Attack2);
		assertEquals(attack + 2, c.getPlayer().getStatsPack().getEquipmentPointsAttack());
	}

	@Test
	public void aResearchUnlocksTheRecipesOfItsTierAndOffersTheNext() throws Exception {
		Engine.Controls c = play("base.txt");
		c.getPlayer().addInventoryItem(ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(10));
		c.getPlayer().addInventoryItem(ResourceItem.RUGGED_LEATHER.getItem().setCount(5));
		c.getPlayer().addInventoryItem(ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5));
		CraftWindow w = c.getPlayer().getCrafting();
		assertFalse(w.hasRecipe(RecipeList.ITEM_LEATHER_HELMET));
		assertTrue(craft(c, RecipeList.RESEARCH_TIER_1));
		assertTrue(w.getCraftingRecipe() instanceof ResearchRecipe);
		redeemAfterCraftTime(c);

		// The research raises the tier to 1, unlocks the tier-one recipes, and replaces its own
		// recipe with the tier 2 research.
		assertEquals(1, w.getResearchTier());
		for (RecipeList unlocked : new RecipeList[] {RecipeList.ITEM_LEATHER_HELMET, RecipeList.ITEM_LEATHER_BELT,
				RecipeList.ENCHANT_CHEST_4_VITALITY, RecipeList.ENCHANT_HELMET_4_CASTING_SPEED, RecipeList.ITEM_PICKLOCK}) {
			assertTrue(unlocked.name(), w.hasRecipe(unlocked));
		}
		assertFalse(w.hasRecipe(RecipeList.RESEARCH_TIER_1));
		assertTrue(w.hasRecipe(RecipeList.RESEARCH_TIER_2));
		assertTrue(w.isVisible());
	}
}
