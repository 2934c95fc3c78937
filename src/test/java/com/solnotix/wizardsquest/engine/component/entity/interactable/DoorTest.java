package com.solnotix.wizardsquest.engine.component.entity.interactable;

import static org.junit.Assert.*;

import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.Picklock;
import org.junit.Test;

public class DoorTest extends HeadlessGame {

	private static Door door(Engine.Controls c) {
		for (Entity e : c.getLevel().getEntities()) if (e instanceof Door) return (Door) e;
		throw new AssertionError("no door");
	}

	@Test
	public void tappingADoorWalksTheHeroBesideItAndOpensIt() {
		// part1-level-1: the hero starts at (2.5, 3.5), the door stands in the wall at (5, 4)
		Engine.Controls c = play("part1-level-1.txt");
		Hero hero = c.getPlayer().getHero();
		Door door = door(c);
		assertFalse(c.getCollisionMap().isWalkable(5, 4));
		tap(c, 5.5f, 4.5f);
		assertSame(door, hero.getTargetInteractable());
		frames(100);
		assertTrue(c.getCollisionMap().isWalkable(5, 4));
		assertTrue(shownTexts(c).contains("Something moans in the dark..."));
		// it was opened from the cell beside it, and the hero stops there
		assertEquals(4, (int) hero.getPosition().x);
		assertEquals(4, (int) hero.getPosition().y);
		assertNull(hero.getTargetInteractable());
	}

	@Test
	public void aLockedDoorWarnsFirstThenSpendsAPicklock() {
		// part1-level-4: the hero picks up the Picklock lying beside its start; the locked door is at (7, 3)
		Engine.Controls c = play("part1-level-4.txt");
		Door door = door(c);
		frames(60);
		assertTrue(c.getPlayer().getInventory().has(new Picklock()));
		door.interact();
		assertFalse(c.getCollisionMap().isWalkable(7, 3));
		assertTrue(c.getPlayer().getInventory().has(new Picklock()));
		door.interact();
		assertTrue(c.getCollisionMap().isWalkable(7, 3));
		assertFalse(c.getPlayer().getInventory().has(new Picklock()));
	}
}
