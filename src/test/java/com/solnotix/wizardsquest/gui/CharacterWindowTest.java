/*
 * Opens the character window with W and clicks its more and less buttons to check how the single
 * free point moves between attack, agility and vitality. Clicks are given relative to the window,
 * each inside a button whose place the test's comment gives.
 */
package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import org.junit.Test;

public class CharacterWindowTest extends HeadlessGame {

	@Test
	public void morePointsSpendTheFreeOnesUntilTheyRunOutAndLessGivesThemBack() {
		Engine.Controls c = play("part1-level-1.txt");
		StatsPack stats = c.getPlayer().getStatsPack();
		c.getInputMultiplexer().keyDown(Keys.W);
		frames(1);
		CharacterWindow w = c.getPlayer().getCharacterWindow();
		assertTrue(w.isVisible());
		assertEquals(1, stats.getPointsFree());

		// "more" at x 62 and "less" at x 32 on the rows y 14 (attack), 28 (agility), 42 (vitality)
		click(c, w, 70, 20);
		assertEquals(1, stats.getPointsAttack());
		assertEquals(0, stats.getPointsFree());
		// With no free points left, "more" on agility changes nothing.
		click(c, w, 70, 34);
		assertEquals(0, stats.getPointsAgility());
		assertEquals(0, stats.getPointsFree());

		// "Less" on attack gives the point back, and agility can then take it.
		click(c, w, 40, 20);
		assertEquals(0, stats.getPointsAttack());
		assertEquals(1, stats.getPointsFree());
		click(c, w, 70, 34);
		assertEquals(1, stats.getPointsAgility());
		assertEquals(0, stats.getPointsFree());

		click(c, w, 40, 34);
		click(c, w, 70, 48);
		assertEquals(0, stats.getPointsAgility());
		assertEquals(1, stats.getPointsVitality());
		assertEquals(0, stats.getPointsFree());
		// nothing to give back: no point is made
		click(c, w, 40, 20);
		assertEquals(0, stats.getPointsFree());
	}
}
