package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Fire;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.TutorialZombie;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Knight;
import org.junit.Test;

public class MonsterBehaviourTest extends HeadlessGame {

	@Test
	public void aMonsterInReachWalksToTheHeroAndHitsItAndOneFartherAwayWaits() {
		// base.txt: one open hall; the hero starts at (9.5, 9.5)
		Engine.Controls c = play("base.txt");
		Hero hero = c.getPlayer().getHero();
		TutorialZombie near = new TutorialZombie(new Vector2(9.5f, 5.5f), 2, 1, c);
		TutorialZombie far = new TutorialZombie(new Vector2(20.5f, 1.5f), 2, 1, c);
		c.addEntity(near);
		c.addEntity(far);
		frames(200);
		assertTrue(near.getPosition().dst(hero.getPosition()) < 1);
		assertTrue(hero.getHealth() < hero.getMaxHealth());
		// the hero, standing idle, turns on what hit it
		assertSame(near, hero.getTargetInteractable());
		// more than 10 away: not seen
		assertEquals(new Vector2(20.5f, 1.5f), far.getPosition());
		assertEquals(Unit.State.IDLE, far.getState());

		// two monsters spawned on one spot push apart and both still reach the hero
		TutorialZombie first = new TutorialZombie(new Vector2(12.5f, 5.5f), 2, 1, c);
		TutorialZombie second = new TutorialZombie(new Vector2(12.5f, 5.5f), 2, 1, c);
		c.addEntity(first);
		c.addEntity(second);
		frames(200);
		assertTrue(first.getPosition().toString(), first.getPosition().dst(hero.getPosition()) < 2.5f);
		assertTrue(second.getPosition().toString(), second.getPosition().dst(hero.getPosition()) < 2.5f);
	}

	@Test
	public void aBattlegroundKnightLeftFarBehindWalksBackToTheHero() {
		Engine.Controls c = play("base.txt");
		Hero hero = c.getPlayer().getHero();
		Knight knight = new Knight(new Vector2(1.5f, 1.5f), hero, 1, c);
		c.addEntity(knight);
		// the hero teleports to the far corner, more than 15 away
		hero.getPosition().set(20.5f, 10.5f);
		frames(300);
		assertTrue(knight.getPosition().dst(1.5f, 1.5f) > 3);
	}

	@Test
	public void aMonsterChasingTheHeroKeepsItsTargetWhenFireBurnsIt() {
		Engine.Controls c = play("base.txt");
		Hero hero = c.getPlayer().getHero();
		TutorialZombie chaser = new TutorialZombie(new Vector2(9.5f, 3.5f), 2, 1, c);
		c.addEntity(chaser);
		frames(5);
		// a burn has no attacker; the hero is still out of the chaser's reach when it lands
		c.addEntity(new Fire(chaser.getPosition().cpy(), chaser, 10, false, 70, c));
		int health = chaser.getHealth();
		frames(65);
		assertTrue(chaser.getHealth() < health);
		assertTrue(chaser.getPosition().dst(hero.getPosition()) > 1);
		frames(200);
		assertTrue(chaser.getPosition().dst(hero.getPosition()) < 1);
	}
}
