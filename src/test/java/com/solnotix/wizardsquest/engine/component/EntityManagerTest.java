/*
 * Adds a zombie to a fresh part1-level-1 game through its entity manager and follows it over a few
 * frames: the manager must return it by id and by area, tick its behaviour, and drop it once a
 * heavy hit kills it.
 */
package com.solnotix.wizardsquest.engine.component;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.TutorialZombie;
import org.junit.Test;

public class EntityManagerTest extends HeadlessGame {

	@Test
	public void anEntityNoOtherGroupTakesIsKeptTickedFoundAndRemoved() {
		Engine.Controls c = play("part1-level-1.txt");
		EntityManager entities = c.getEntityManager();
		TutorialZombie zombie = new TutorialZombie(new Vector2(2.5f, 6.5f), 2, 1, c);
		entities.addEntity(zombie);
		assertSame(zombie, entities.findById(zombie.getId()));
		// The area query already sees the zombie right after addEntity, before any frame has run.
		assertTrue(entities.getUnits(new Vector2(2.5f, 6.5f), 1).contains(zombie));
		frames(2);
		// its behaviour ran: it has seen the hero three cells away
		assertEquals(Unit.State.WALK, zombie.getState());
		zombie.getHit(1000, false, c.getPlayer().getHero());
		frames(1);
		// One frame after a 1000-damage hit is enough for the dead zombie to leave the id lookup.
		assertNull(entities.findById(zombie.getId()));
	}
}
