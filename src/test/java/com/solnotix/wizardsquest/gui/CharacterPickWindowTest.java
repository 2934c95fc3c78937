package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Fireball;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.popup.Popup;
import org.junit.Test;

public class CharacterPickWindowTest extends HeadlessGame {

	@Test
	public void anUpgradeIsPaidInGoldAndRefusedWithoutEnoughGoldOrLevel() {
		Engine.Controls c = play("part1-level-1.txt");
		StatsPack stats = c.getPlayer().getStatsPack();
		UpgradableSpell fireball = c.getPlayer().getSpellsPack().getSpells()[0];
		assertTrue(fireball instanceof Fireball);
		assertEquals(1, fireball.getLevel());
		// the next Fireball level needs hero level 8 and costs 9 * 8 gold
		while (stats.getLevel() < 8) stats.rewardExperience(stats.getRequiredExperience());

		// character window (W), action bar slot 1 (97, 58), "More" of the first spell row (64, 25)
		c.getInputMultiplexer().keyDown(Keys.W);
		frames(1);
		CharacterWindow character = c.getPlayer().getCharacterWindow();
		click(c, character, 100, 62);
		CharacterPickWindow pick = field(character, "wrappedWindow");
		click(c, pick, 70, 30);
		Popup popup = field(pick, "popup");

		// the price button (6, 58): no gold, no upgrade
		click(c, popup, 12, 62);
		assertEquals(1, fireball.getLevel());
		stats.changeGold(100);
		frames(1);
		click(c, popup, 12, 62);
		assertEquals(2, fireball.getLevel());
		assertEquals(28, stats.getGold());
		assertEquals(Integer.valueOf(2), stats.getSpellLevels().get(Fireball.class.getName()));

		// the next level needs hero level 16: refused though the gold would do
		stats.changeGold(200);
		frames(1);
		click(c, popup, 12, 62);
		assertEquals(2, fireball.getLevel());
		assertEquals(228, stats.getGold());
	}
}
