package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.inventory.KeyGold;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import org.junit.Test;

public class InstantCraftWindowTest extends HeadlessGame {

	/**
	 * The headless backend is not ApplicationType.Desktop, so RecipePopup's desktop allowance (crafting
	 * with no gold or resources) is not in play here: the recipe's gold and resources are needed.
	 */
	@Test
	public void anInstantFinishCostsPremiumCurrencyAndCancellingRefundsWhatWasPaid() {
		Engine.Controls c = play("part1-level-1.txt");
		Player player = c.getPlayer();
		StatsPack stats = player.getStatsPack();
		player.addInventoryItem(ResourceItem.RED_MUSHROOM.getItem().setCount(10));
		player.addInventoryItem(ResourceItem.FIREWOOD.getItem().setCount(5));
		player.showCrafting();
		frames(1);
		CraftWindow w = player.getCrafting();

		// the window opens on the page of tier 0, led by the health potion: its price (23, 24) opens
		// the recipe, whose price button (6, 58) is missing without the 10 gold; Back is at (70, 58)
		click(c, w, 30, 30);
		click(c, field(w, "popup"), 12, 62);
		assertFalse(w.isCrafting());
		click(c, field(w, "popup"), 76, 62);
		stats.changeGold(10);
		click(c, w, 30, 30);
		click(c, field(w, "popup"), 12, 62);
		assertEquals(RecipeList.ITEM_HEALTH_POTION, w.getCraftingRecipe().getEnumKey());
		assertEquals(0, stats.getGold());

		// a full inventory blocks the redeem, which keeps the cancel button (140, 5) after the finish
		while (player.addInventoryItem(new KeyGold())) ;
		int premium = stats.getPremiumCurrency();
		// "I don't want to wait" (66, 23), then Finish (113, 57): one minute left costs 197, so 196
		// is refused
		click(c, w, 80, 30);
		stats.changePremiumCurrency(196 - premium);
		click(c, field(w, "popup"), 120, 62);
		assertTrue(w.getCraftTimeLeft() > 0);
		assertEquals(196, stats.getPremiumCurrency());
		stats.changePremiumCurrency(premium - 196);
		frames(1);
		click(c, field(w, "popup"), 120, 62);
		assertTrue(w.getCraftTimeLeft() <= 0);
		assertEquals(premium - 197, stats.getPremiumCurrency());

		click(c, w, 145, 10);
		assertFalse(w.isCrafting());
		assertEquals(premium, stats.getPremiumCurrency());
		assertEquals(10, stats.getGold());
	}
}
