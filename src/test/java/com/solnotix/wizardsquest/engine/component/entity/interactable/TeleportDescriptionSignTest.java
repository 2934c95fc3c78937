/*
 * Reads the base's portal sign in three states of PersistentData: no part visited, a level the
 * player teleported from, and every pack's last level visited. Each read sets the hero's target to
 * the sign and waits until that target clears.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.component.level.LevelNameMapper;
import java.util.List;
import org.junit.Test;

public class TeleportDescriptionSignTest extends HeadlessGame {

	/** Sends the hero to the sign, as a tap on it does, and waits until the hero has read it. */
	private static String read(Engine.Controls c, Interactable sign) {
		c.getPlayer().getHero().setTargetInteractable(sign);
		// The loop stops after at most 600 frames; if the target never clears, the single-text
		// check below usually fails instead.
		for (int i = 0; i < 600 && c.getPlayer().getHero().getTargetInteractable() != null; i++) frames(1);
		List<String> yells = shownTexts(c);
		// Exactly one text must be floating, so each earlier read's yell has to have faded before
		// the next read shows its own.
		assertEquals(1, yells.size());
		return yells.get(0);
	}

	@Test
	public void thePortalSignAtBaseTellsWhereThePortalSendsThePlayer() {
		Engine.Controls c = play("base.txt");
		Interactable sign = null;
		for (Entity e : c.getLevel().getEntities()) {
			if (e instanceof TeleportDescriptionSign) sign = (TeleportDescriptionSign) e;
		}
		assertNotNull(sign);

		assertTrue(read(c, sign).endsWith("Teleporting to: non visited part."));

		PersistentData.get().teleportedFromLevel = "part4-level-1.txt";
		assertTrue(read(c, sign).endsWith("Teleporting to: " + LevelNameMapper.getName("part4-level-1.txt")));

		PersistentData.get().teleportedFromLevel = null;
		// Marking every pack's last level as visited turns the sign from a named destination to a
		// random part.
		for (Level.LevelPack pack : Level.levelPacks) PersistentData.get().levelsVisited.add(pack.lastLevel);
		String text = read(c, sign);
		assertTrue(text.startsWith("Part I: Finished\n"));
		assertTrue(text.endsWith("Teleporting to: random part."));
	}
}
