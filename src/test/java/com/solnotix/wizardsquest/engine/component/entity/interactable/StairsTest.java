/*
 * Drives stairs by tapping them on the game screen: stairs without a target keep PersistentData's
 * current level and yell a refusal, added stairs with a target switch the current level, and the
 * final stairs end on the won screen, whose menu button leads back to the main menu.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.gui.WonGameWindow;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.WonGameScreen;
import java.util.Arrays;
import org.junit.Test;

public class StairsTest extends HeadlessGame {

	@Test
	public void stairsWithATargetChangeTheLevelAndStairsWithoutOneRefuse() {
		// part1-level-1: the stairs up without a target are right above the hero's start (2.5, 3.5)
		Engine.Controls c = play("part1-level-1.txt");
		tap(c, 2.5f, 2.5f);
		frames(2);
		// Any one of the listed refusal lines passes, and the failure message prints every text
		// that is shown.
		assertTrue(shownTexts(c).toString(), shownTexts(c).stream().anyMatch(Arrays.asList("I don't want to go back there...",
				"I came from there just now...", "No need for me to go back!", "Developer is too lazy to implement this.")::contains));
		assertEquals("part1-level-1.txt", PersistentData.get().currentLevel);

		// stairs down to the next level, placed as a level line places them
		c.addEntity(new Stairs(new Vector2(1.5f, 5.5f), "part1-level-4.txt", false, c));
		frames(1);
		tap(c, 1.5f, 5.5f);
		frames(120);
		assertEquals("part1-level-4.txt", PersistentData.get().currentLevel);
	}

	@Test
	public void theFinalStairsOpenTheWonScreenWhoseMenuButtonLeadsToTheMainMenu() {
		// part8-level-4: the stairs up FINISH stand at (16.5, 6.5)
		Engine.Controls c = play("part8-level-4.txt");
		tap(c, 16.5f, 6.5f);
		// Polls one frame at a time, for at most 1200 frames (20 s at 1/60 s), because the hero
		// has to reach the stairs before the screen changes.
		for (int i = 0; i < 1200 && !(field(listener, "currentScreen") instanceof WonGameScreen); i++) frames(1);
		assertTrue(field(listener, "currentScreen") instanceof WonGameScreen);
		WonGameScreen won = field(listener, "currentScreen");
		assertEquals("FINISH", PersistentData.get().currentLevel);
		frames(30);

		WonGameWindow w = field(won, "menu");
		// The button sits at (31, 164) in the window's own units, scaled and offset the same way
		// the window-click helper does it.
		click(won, w.getWindowTopLeftX() + 31 * w.getSizeScale(), w.getWindowTopLeftY() + 164 * w.getSizeScale());
		frames(30);
		assertTrue(field(listener, "currentScreen") instanceof MainMenuScreen);
	}
}
