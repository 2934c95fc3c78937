package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.units.TutorialZombie;
import org.junit.Test;

public class HeroBehaviourTest extends HeadlessGame {

	@Test
	public void tappingAMonsterTargetsItAndTheHeroShootsItDead() {
		// part1-level-1: the hero starts at (2.5, 3.5); the zombie is three cells below, in the same room
		Engine.Controls c = play("part1-level-1.txt");
		Hero hero = c.getPlayer().getHero();
		TutorialZombie zombie = new TutorialZombie(new Vector2(2.5f, 6.5f), 2, 1, c);
		c.addEntity(zombie);
		frames(1);
		tap(c, 2.5f, 6.5f);
		assertSame(zombie, hero.getTargetInteractable());
		frames(60);
		assertTrue(zombie.getHealth() < zombie.getMaxHealth());
		// in range and in sight, so it shoots from where it stands
		assertEquals(new Vector2(2.5f, 3.5f), hero.getPosition());
		frames(200);
		assertTrue(zombie.isDead());
		assertNull(hero.getTargetInteractable());
		assertTrue(c.getPlayer().getStatsPack().getCurrentExperience() > 0);
	}
}
