/*
 * Checks that a battleground reward for a full inventory goes to the stash and is saved, that
 * stackable items merge there, and that the stash hands an item back to the inventory in the base
 * once a slot is free.
 */
package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import java.util.List;
import org.junit.Test;

public class StashWindowTest extends HeadlessGame {

	@Test
	public void aBattlegroundRewardForAFullInventoryIsKeptInTheStashAndTakenOutLater() {
		Engine.Controls c = play("battlegrounds-1.txt");
		Player player = c.getPlayer();
		while (!player.getInventory().isFull()) player.addInventoryItem(EquipmentSets.ITEM_HAT_LEATHER.get());
		// the hero dies in the waves
		player.getHero().getHit(100000, false, null);
		// The list read through field is the stash's own list, so it fills as the frames below
		// run.
		List<Item> stashed = field(player.getStash(), "stashItems");
		// Waits at most 300 frames for the reward and stops as soon as it appears.
		for (int i = 0; i < 300 && stashed.isEmpty(); i++) frames(1);
		assertEquals(1, stashed.size());
		assertTrue(stashed.get(0) instanceof SackOfGoods);
		// The saved stash data names each item by its class.
		assertEquals(SackOfGoods.class.getName(), PersistentData.get().stashData.stashItems[0].className);

		// stackable items still merge into one entry
		player.getStash().addItem(new PotionHealth());
		player.getStash().addItem(new PotionHealth());
		assertEquals(2, stashed.size());
		assertEquals(2, stashed.get(1).getCount());

		// back in the base, with a slot freed, the sack's row takes it into the inventory
		Engine.Controls base = open(new MainGameScreen(controls));
		Player after = base.getPlayer();
		// Slot (0, 0) holds one of the hats that filled the inventory, so removing it frees the
		// first slot.
		after.getInventory().removeItem(after.getInventory().getItem(0, 0));
		after.showStash();
		// (29, 26) in window units falls inside the first stash row, which starts at (19, 16).
		click(base, after.getStash(), 19 + 10, 16 + 10);
		assertTrue(after.getInventory().getItem(0, 0) instanceof SackOfGoods);
		// The new Player's stash is read again to check that the sack has left it.
		assertEquals(0, ((List<Item>) field(after.getStash(), "stashItems")).size());
	}
}
