/*
 * Taps the sign two cells below the hero's start in part1-level-1 and, after 60 frames (one second
 * at 1/60 s), expects its text among the floating texts.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import org.junit.Test;

public class SignTest extends HeadlessGame {

	@Test
	public void tappingASignYellsItsText() {
		// part1-level-1: the sign stands two cells below the hero's start (2.5, 3.5)
		Engine.Controls c = play("part1-level-1.txt");
		tap(c, 2.5f, 5.5f);
		frames(60);
		assertTrue(shownTexts(c).contains("Click the floor to walk, click a door to open it."));
	}
}
