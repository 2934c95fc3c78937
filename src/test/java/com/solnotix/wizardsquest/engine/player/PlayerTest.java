/*
 * Checks that tapping the ground makes the hero walk there along a path, stays on walkable cells
 * on every frame, and clears its target once it arrives.
 */
package com.solnotix.wizardsquest.engine.player;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.component.entity.units.TutorialZombie;
import org.junit.Test;

public class PlayerTest extends HeadlessGame {

	@Test
	public void tappingTheGroundWalksTheHeroThereAroundTheWall() {
		// part1-level-1: the hero starts at (2.5, 3.5); the wall at x 5 is open only at its door (5, 4)
		Engine.Controls c = play("part1-level-1.txt");
		for (Entity e : c.getLevel().getEntities()) {
			// Opening the door and removing the zombies leaves a free route with nothing to block
			// or fight the hero.
			if (e instanceof Door) ((Door) e).openDoor();
			if (e instanceof TutorialZombie) c.getEntityManager().removeEntity(e);
		}
		Hero hero = c.getPlayer().getHero();
		// The point (6.5, 1.5) lies past the wall, so the only route goes through the doorway.
		tap(c, 6.5f, 1.5f);
		for (int i = 0; i < 300; i++) {
			frames(1);
			assertTrue(hero.getPosition().toString(), c.getCollisionMap().isWalkable(hero.getPosition().x, hero.getPosition().y));
		}
		// After 300 frames the hero must be within 0.1 of the tapped point and have no target
		// left.
		assertEquals(0, hero.getPosition().dst(6.5f, 1.5f), 0.1f);
		assertNull(hero.getTargetPosition());
	}
}
