/*
 * Checks that the hero does not move while Player.AD_IN_PROGRESS is set, and that Escape clears
 * the flag so movement resumes.
 */
package com.solnotix.wizardsquest.gui;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.Player;
import org.junit.Test;

public class AdInProgressWindowTest extends HeadlessGame {

	@Test
	public void anInterstitialPausesTheGameUntilResumed() {
		Engine.Controls c = play("base.txt");
		Hero hero = c.getPlayer().getHero();
		Vector2 start = hero.getPosition().cpy();
		// the desktop's interstitial request only prints, so the flag is set as the Android activity does
		controls.showInterstitialAd();
		Player.AD_IN_PROGRESS = true;
		frames(2);
		// The target, set after two frames of pause, lies three cells to the right and must not
		// move the hero while the flag is on.
		hero.setTargetPosition(start.cpy().add(3, 0));
		frames(30);
		assertEquals(start, hero.getPosition());
		// keyDown returns true because Escape is handled, and handling it clears the flag.
		assertTrue(c.getInputMultiplexer().keyDown(Input.Keys.ESCAPE));
		assertFalse(Player.AD_IN_PROGRESS);
		frames(30);
		assertTrue(hero.getPosition().x > start.x);
	}
}
