/*
 * Puts a health potion stack of two in an action bar slot and presses the slot's key twice. It
 * checks each heal, the stack count, and that the slot and inventory are empty once the last
 * potion is used.
 */
package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import org.junit.Test;

public class ActionBarTest extends HeadlessGame {

	@Test
	public void theKeyOfAnActionBarSlotUsesItsPotionUntilTheStackIsGone() {
		Engine.Controls c = play("part1-level-1.txt");
		Hero hero = c.getPlayer().getHero();
		PotionHealth potion = (PotionHealth) new PotionHealth().setCount(2);
		c.getPlayer().addInventoryItem(potion);
		// the last slot, free of spells in a new game, gets the potion as the character window gives it
		ActionBar.ActionBarSlot slot = c.getPlayer().getActionBar().getSlots()[4];
		assertNull(slot.spell);
		slot.item = potion;
		// Health is set to 1, so the first potion's heal stays under the maximum and can be
		// checked exactly.
		hero.changeHealth(-hero.getMaxHealth() + 1);
		// A potion heals three fifths of max health, rounded down by integer division.
		int heal = hero.getMaxHealth() * 3 / 5;

		assertTrue(c.getInputMultiplexer().keyDown(Keys.NUM_5));
		assertEquals(1 + heal, hero.getHealth());
		assertEquals(1, potion.getCount());
		assertSame(potion, slot.item);

		// The second heal would overshoot, so health is capped at the maximum; with the stack
		// gone, the slot is cleared and no usable items remain.
		c.getInputMultiplexer().keyDown(Keys.NUM_5);
		assertEquals(hero.getMaxHealth(), hero.getHealth());
		assertNull(slot.item);
		assertEquals(0, c.getPlayer().getInventory().getUsableItems().length);
	}
}
