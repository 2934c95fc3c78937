package com.solnotix.wizardsquest.gui.popup;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.gui.InventoryWindow;
import org.junit.Test;

public class InventoryPopupTest extends HeadlessGame {

	@Test
	public void transmutingAddsTheItemsValueToTheGoldShown() {
		Engine.Controls c = play("part1-level-1.txt");
		StatsPack stats = c.getPlayer().getStatsPack();
		InventoryWindow w = c.getPlayer().getInventory();
		assertTrue(c.getPlayer().addInventoryItem(new PotionHealth().setCount(2)));
		c.getInputMultiplexer().keyDown(Keys.E);
		frames(1);
		assertEquals(0, stats.getGold());

		// the potions in the first slot (84, 6), then Transmute (x 38, y 58 in the popup) twice
		click(c, w, 90, 12);
		Popup popup = field(w, "popup");
		click(c, popup, 45, 62);
		assertEquals(3, stats.getGold());
		assertEquals(1, w.getItem(0, 0).getCount());
		click(c, popup, 45, 62);
		assertEquals(6, stats.getGold());
		assertNull(w.getItem(0, 0));
		assertFalse(popup.isVisible());
		// the coins fly to the counter, which then shows the gold
		frames(120);
		assertEquals(6, (int) field(w, "goldShowed"));

		// equipment asks first: the equipped staff (slot 6, 6) goes only on the second Transmute
		click(c, w, 12, 12);
		popup = field(w, "popup");
		click(c, popup, 45, 62);
		assertEquals(6, stats.getGold());
		assertNotNull(w.getEquipment()[0]);
		click(c, popup, 45, 62);
		assertEquals(10, stats.getGold());
		assertNull(w.getEquipment()[0]);
	}
}
