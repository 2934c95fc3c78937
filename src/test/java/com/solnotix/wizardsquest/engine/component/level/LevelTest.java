/*
 * Plays levels headlessly to check where level markers place entities and what a hero meets after
 * clearing part one's levels and taking their exits. Both tests start from play, which returns the
 * running engine's controls. The second test re-reads those controls from the listener's current
 * screen after each transition, because a new level comes with a new engine.
 */
package com.solnotix.wizardsquest.engine.component.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Portal;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Sign;
import com.solnotix.wizardsquest.engine.component.entity.units.TutorialZombie;
import org.junit.Test;

public class LevelTest extends HeadlessGame {

	@Test
	public void entitiesStandAtTheCentreOfTheirMarkerCells() {
		// part1-level-1 script: b (begin) at column 2 row 3, d (door) at 5,4, r (sign) at 2,5, z (spawn) at 10,2
		Engine.Controls c = play("part1-level-1.txt");
		// A marker cell maps to its centre by adding 0.5 on each axis, so column 2 row 3 becomes
		// (2.5, 3.5).
		Level level = c.getLevel();
		assertEquals(new Vector2(2.5f, 3.5f), level.getSpawnPoint());
		// Only doors, signs and tutorial zombies are checked; any other entity passes the loop
		// untouched.
		for (Entity e : level.getEntities()) {
			if (e instanceof Door) assertEquals(new Vector2(5.5f, 4.5f), ((Door) e).getPosition());
			if (e instanceof Sign) assertEquals(new Vector2(2.5f, 5.5f), ((Sign) e).getPosition());
			// units get a random offset of up to 0.3 from the centre
			if (e instanceof TutorialZombie) assertTrue(((TutorialZombie) e).getPosition().dst(10.5f, 2.5f) <= 0.43f);
		}
	}

	@Test
	public void aHeroThatClearsTheTutorialMeetsOnlyLivingMonstersInPartOne() {
		Engine.Controls c = play("part1-level-1.txt");
		// every monster killed, then on through each level's own stairs and portals
		for (String target : new String[] {"part1-level-4.txt", Portal.PART_FINISHED, "RANDOM_PART"}) {
			// Each pass first kills every monster with a hit far above its health, credited to the
			// hero, before looking for the matching exit.
			for (Entity e : c.getLevel().getEntities()) {
				if (e instanceof Monster) ((Monster) e).getHit(100000, false, c.getPlayer().getHero());
			}
			// One frame lets the engine process the deaths before any exit is used.
			frames(1);
			for (Entity e : c.getLevel().getEntities()) {
				// Interacts only with the entity whose LevelFilesTest.target equals this pass's
				// target.
				if (target.equals(LevelFilesTest.target(e))) ((Interactable) e).interact();
			}
			// Sixty frames give the transition time to load the next level before the controls are
			// read again.
			frames(60);
			// Reaches the current screen's engine by reflection, because the old controls still
			// belong to the previous level.
			c = HeadlessGame.<Engine>field(field(listener, "currentScreen"), "engine").new Controls();
			// Leaving a finished part requires the kills to have raised the hero past level 1.
			if (target.equals(Portal.PART_FINISHED)) assertTrue(c.getPlayer().getStatsPack().getLevel() >= 2);
		}
		// The last pass, RANDOM_PART, must end in the first level pack's begin level, and every
		// monster found there must still be alive.
		assertEquals(Level.levelPacks[0].beginLevel, PersistentData.get().currentLevel);
		for (Entity e : c.getLevel().getEntities()) {
			if (e instanceof Monster) assertTrue(((Monster) e).getName(), ((Monster) e).getHealth() > 0);
		}
	}
}
