/*
 * Drives the in-game inventory of a headless game by taps: useSlot taps a slot and then the
 * popup's left button, one test checks that health potions heal and are used up, and the other
 * saves two stacks of one potion and reloads them to check that they merge.
 */
package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import org.junit.Test;

public class InventoryWindowTest extends HeadlessGame {

	/** Taps the inventory slot (i, j), then the popup's left button (Use or Equip). */
	public static void useSlot(Engine.Controls c, int i, int j) {
		InventoryWindow inventory = c.getPlayer().getInventory();
		// Slots start at (84, 6) in window units and are 18 apart, and +8 aims near a slot's
		// middle; for example, slot (1, 0) is tapped at (110, 14).
		click(c, inventory, 84 + 18 * i + 8, 6 + 18 * j + 8);
		click(c, (UIWindow) field(inventory, "popup"), 6 + 15, 58 + 7);
	}

	@Test
	public void aHealthPotionUsedFromTheInventoryHealsAndIsUsedUp() {
		Engine.Controls c = play("part1-level-1.txt");
		Hero hero = c.getPlayer().getHero();
		c.getPlayer().addInventoryItem(new PotionHealth().setCount(2));
		hero.changeHealth(-hero.getMaxHealth() + 1);
		// Integer division gives three fifths of the maximum, rounded down; for example, a maximum
		// of 100 gives 60, so the first use should leave 61.
		int heal = hero.getMaxHealth() * 3 / 5;
		c.getInputMultiplexer().keyDown(Keys.E);
		assertTrue(c.getPlayer().getInventory().isVisible());

		useSlot(c, 0, 0);
		assertEquals(1 + heal, hero.getHealth());
		assertEquals(1, c.getPlayer().getInventory().getItem(0, 0).getCount());

		useSlot(c, 0, 0);
		// From 1 + heal, a second heal of three fifths would pass the maximum, so the check
		// expects health to stop at the maximum.
		assertEquals(hero.getMaxHealth(), hero.getHealth());
		assertNull(c.getPlayer().getInventory().getItem(0, 0));
	}

	@Test
	public void twoSavedStacksOfOnePotionLoadAsOneStackHoldingBoth() {
		Engine.Controls c = play("base.txt");
		// Writing the slot array directly puts two separate stacks in, without going through
		// addInventoryItem.
		InventoryWindow.ItemSlot[][] slots = field(c.getPlayer().getInventory(), "inventory");
		slots[0][0].item = new PotionHealth().setCount(3);
		slots[1][0].item = new PotionHealth().setCount(3);
		// This saves the game, and the new MainGameScreen then loads it back.
		c.getPlayer().getGameMode().onExitGame();
		InventoryWindow loaded = open(new MainGameScreen(controls)).getPlayer().getInventory();
		assertEquals(6, loaded.getItem(0, 0).getCount());
		assertNull(loaded.getItem(1, 0));
	}
}
