/*
 * Drives the main menu's play window by taps: a tap between the buttons changes nothing, Select
 * opens the part grid, and choosing a part sets the saved current level to that part's first
 * level.
 */
package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import org.junit.Test;

public class PlayMenuWindowTest extends HeadlessGame {

	/**
	 * Turns window units into screen pixels by scaling with getSizeScale and offsetting from the
	 * window's top-left corner; for example, x 97 at scale 2 lands at getWindowTopLeftX() + 194.
	 */
	private static void click(MainMenuScreen screen, PlayMenuWindow w, int x, int y) {
		click(screen, w.getWindowTopLeftX() + x * w.getSizeScale(), w.getWindowTopLeftY() + y * w.getSizeScale());
	}

	@Test
	public void selectOpensThePartsAndAPartIsReplayedFromItsFirstLevel() {
		MainMenuScreen screen = show(new MainMenuScreen(controls));
		PlayMenuWindow play = new PlayMenuWindow(screen, controls);
		screen.setWindow(play);
		// A known starting level makes the change by the part tap visible.
		PersistentData.get().currentLevel = "base.txt";

		// between Back (0..62) and Select (66..128): no button fires
		click(screen, play, 64, 164);
		assertTrue(play.isVisible());
		// Select, then the second part in the grid (x 66, row Y2)
		click(screen, play, 97, 164);
		assertFalse(play.isVisible());
		click(screen, play, 97, 90);
		assertEquals(Level.levelPacks[1].beginLevel, PersistentData.get().currentLevel);
	}
}
