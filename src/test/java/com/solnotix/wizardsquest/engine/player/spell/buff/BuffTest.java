/*
 * Runs the game headlessly to check buffs on heroes and monsters: shields, stuns, walking and cast
 * speed, damage over time, healing, an experience bonus, the character window's figures, and buffs
 * kept across a save and restart. Each test plays a level, adds buffs directly or by casting
 * learned spells, then advances a counted number of frames so timings can be checked to the tick.
 * Helpers reach private state where needed: restart clears the loaded save, life reads a
 * SpeedBuff's saved life, and textShown records the strings drawn in one frame.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.Input.Keys;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.gui.InventoryWindowTest;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.Fire;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.Raveball;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.PoisonArrow;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.QuickHands;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Regeneration;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Speed;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.ReturningUserRewardWindow;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BuffTest extends HeadlessGame {

	@Test
	public void shieldAbsorbsDamageUntilItsPoolIsUsedUp() {
		Engine.Controls c = play("part1-level-1.txt");
		Hero hero = c.getPlayer().getHero();
		int health = hero.getHealth();
		hero.addBuff(new ShieldBuff(hero, 600, 50, c));
		frames(2);
		// A hit of 30 is absorbed whole: it reports 0 damage and health stays the same. A hit of
		// 1000 then gets past the shield.
		assertEquals(0, hero.getHit(30, false, null));
		assertEquals(health, hero.getHealth());
		assertTrue(hero.getHit(1000, false, null) > 0);
		assertTrue(hero.getHealth() < health);
	}

	@Test
	public void frozenAndBolasKeepTheHeroFromWalkingUntilTheyRunOut() {
		Engine.Controls c = play("part1-level-1.txt");
		Hero hero = c.getPlayer().getHero();
		Vector2 at = hero.getPosition().cpy();
		// as a frost bolt or ice nova leaves it
		hero.addBuff(new FrozenBuff(hero, 40, c));
		// The tap sets a walk target that the frozen hero must not follow yet.
		tap(c, 2.5f, 6.5f);
		// With a 40-tick buff, the hero is still in place after 34 frames and has moved by frame
		// 49, so the stop ends within that window.
		frames(34);
		assertEquals(at, hero.getPosition());
		frames(15);
		assertNotEquals(at, hero.getPosition());

		at = hero.getPosition().cpy();
		// as a goblin's bolas leaves it
		hero.addBuff(new BolasBuff(hero, 40, c));
		// Bolas is checked the same way: the hero is still in place after 35 frames and has moved
		// by frame 50.
		frames(35);
		assertEquals(at, hero.getPosition());
		frames(15);
		assertNotEquals(at, hero.getPosition());
	}

	@Test
	public void speedQuickHandsAndTangledHandsChangeHowFastTheHeroWalksAndCasts() {
		Engine.Controls c = play("part1-level-1.txt");
		Player player = c.getPlayer();
		Hero hero = player.getHero();
		// Speed takes 120 ticks to cast; a goblin's tangled hands makes casts four times slower
		hero.addBuff(new TangledHandsBuff());
		// At four times slower, Speed's 120 ticks become 480, so no SpeedBuff exists after 200
		// frames; stopCasting then ends that cast.
		player.castSpell(learned(player, Speed.class));
		frames(200);
		assertFalse(hero.hasBuff(SpeedBuff.class));
		player.stopCasting();
		frames(100);

		// quick hands at level 1 makes casts 70% faster
		player.castSpell(learned(player, QuickHands.class));
		// Speed is cast two frames after Quick Hands, and its buff appears within 75 frames, short
		// of the plain 120 ticks.
		frames(2);
		player.castSpell(learned(player, Speed.class));
		frames(75);
		assertTrue(hero.hasBuff(SpeedBuff.class));
		frames(1);
		// Speed raises walking speed to 1.15 times Hero.SPEED; the check waits one more frame
		// after the buff appears.
		assertEquals(Hero.SPEED * 1.15f, hero.getSpeed(), 1e-6f);
		// any damage ends Speed
		hero.getHit(1, false, null);
		// Two frames after a hit of 1, the hero is back at base speed.
		frames(2);
		assertEquals(Hero.SPEED, hero.getSpeed(), 1e-6f);
	}

	@Test
	public void fireBurnsPoisonArrowPoisonsAndRaveHitsEnemiesAsTicksPass() {
		Engine.Controls c = play("base.txt");
		Player player = c.getPlayer();
		Hero hero = player.getHero();
		int health = hero.getHealth();
		// a boss's fire under the hero: the first burn comes after a second
		c.addEntity(new Fire(hero.getPosition().cpy(), hero, 10, false, 70, c));
		frames(55);
		// Nothing burns in 55 frames; by frame 65 one burn of 7 has landed.
		assertEquals(health, hero.getHealth());
		frames(10);
		assertEquals(health - 7, hero.getHealth());

		// The last int is the zombie's level, 5, which the experience test relies on.
		Zombie zombie = new Zombie(new Vector2(15.5f, 8.5f), 2, 5, c);
		c.addEntity(zombie);
		hero.startCast(learned(player, PoisonArrow.class), zombie, null);
		// Waits up to 300 frames for the arrow to reach the zombie and apply its poison.
		for (int i = 0; i < 300 && !zombie.hasBuff(PoisonArrowBuff.class); i++) frames(1);
		int zombieHealth = zombie.getHealth();
		frames(1);
		// While poisoned, the zombie moves at 70% of its speed.
		assertEquals(Zombie.SPEED * 0.7f, zombie.getSpeed(), 1e-6f);
		frames(59);
		assertEquals(zombieHealth, zombie.getHealth());
		frames(1);
		// Counted from when the buff is seen, frame 60 brings no damage and frame 61 brings 12.
		assertEquals(zombieHealth - 12, zombie.getHealth());

		// the rave ball's falling lights hit the enemies around the hero
		Zombie near = new Zombie(hero.getPosition().cpy().add(0.5f, 0), 2, 5, c);
		c.addEntity(near);
		new Raveball().use(hero);
		// The loop stops as soon as the near zombie dies, after at most 600 frames.
		for (int i = 0; i < 600 && !near.isDead(); i++) frames(1);
		assertTrue(near.isDead());

		// burning that is not renewed still hurts once, as it ends
		Zombie singed = new Zombie(new Vector2(1.5f, 1.5f), 2, 5, c);
		c.addEntity(singed);
		frames(1);
		int singedHealth = singed.getHealth();
		// The BurningBuff is added once and never renewed.
		singed.addBuff(new BurningBuff(singed, 10, false));
		frames(60);
		assertFalse(singed.hasBuff(BurningBuff.class));
		assertTrue(singed.getHealth() < singedHealth);
		// so does a golem's crush
		int crushedHealth = singed.getHealth();
		// CrushedBuff is checked the same way over 60 frames.
		singed.addBuff(new CrushedBuff(singed, 10));
		frames(60);
		assertFalse(singed.hasBuff(CrushedBuff.class));
		assertTrue(singed.getHealth() < crushedHealth);
	}

	@Test
	public void eatingAndRegenerationHealEverySecondAndAHitStopsEating() {
		Engine.Controls c = play("part1-level-1.txt");
		Player player = c.getPlayer();
		Hero hero = player.getHero();
		// being hit pauses the hero's own regeneration for five seconds
		hero.getHit(40, false, null);
		int health = hero.getHealth();
		// Within 58 frames of eating, nothing is healed; by frame 62 the first heal of 4 has come.
		new FoodPorkAndChips().use(hero);
		frames(58);
		assertEquals(health, hero.getHealth());
		frames(4);
		assertEquals(health + 4, hero.getHealth());
		// A hit of 1 removes the EatingBuff by the next frame.
		hero.getHit(1, false, null);
		frames(1);
		assertFalse(hero.hasBuff(EatingBuff.class));

		health = hero.getHealth();
		UpgradableSpell regeneration = learned(player, Regeneration.class);
		while (regeneration.getLevel() < 7) regeneration.upgrade();
		// 60 ticks of casting, then 7% of 81 health a second
		player.castSpell(regeneration);
		// By frame 125, one second of healing has landed after the 60 ticks of casting: 7% of 81
		// is 5.67, added as 5. The earlier hit still pauses the hero's own regeneration.
		frames(125);
		assertEquals(health + 5, hero.getHealth());
	}

	@Test
	public void theReturningRewardGivesAThirdMoreExperienceForKills() {
		Engine.Controls c = play("part1-level-1.txt");
		Player player = c.getPlayer();
		// With returningUserRewardedUpTo at 1, the reward window is visible one frame later.
		PersistentData.get().returningUserRewardedUpTo = 1;
		frames(1);
		ReturningUserRewardWindow window = field(player, "returningUserRewardWindow");
		assertTrue(window.isVisible());
		// A click at this window position takes the reward, as the ReturningBonusBuff checked next
		// shows.
		click(c, window, 74 + 21, 59 + 9);
		assertTrue(player.getHero().hasBuff(ReturningBonusBuff.class));

		// a level 5 zombie is worth 11 experience, 14 with the bonus: level 2 (5) and 9 over
		Zombie zombie = new Zombie(new Vector2(3.5f, 1.5f), 2, 5, c);
		c.addEntity(zombie);
		// A single hit of 1000 kills the zombie, and its experience is granted at once with no
		// frames in between.
		player.getHero().dealDamageTo(1000, zombie, Unit.DamageSource.ATTACK, false);
		assertEquals(2, player.getStatsPack().getLevel());
		assertEquals(9, player.getStatsPack().getCurrentExperience());
	}

	@Test
	public void characterWindowShowsBuffAndEnchantModifiers() {
		Engine.Controls c = play("part1-level-1.txt");
		Player player = c.getPlayer();
		// the anvil's +2 attack enchant on the starting staff (attack 2)
		RecipeList.ENCHANT_WEAPON_ATTACK_2.getNewRecipe().redeem(player);
		// an instant revive doubles agility for ten seconds
		player.getHero().revive();
		// Quick Hands accounts for the "Cast speed: +70.00%" line.
		player.castSpell(learned(player, QuickHands.class));
		frames(2);
		// textShown draws one frame and records every string drawn, so the window's texts can be
		// matched exactly.
		player.showCharacter();
		List<String> shown = textShown();
		// These are exact strings, so any change to wording or number format breaks the asserts.
		assertTrue(shown.toString(), shown.contains("  + 4"));
		assertTrue(shown.toString(), shown.contains("Attack: 10-15"));
		assertTrue(shown.toString(), shown.contains("Damage reduction: 132.00%"));
		assertTrue(shown.toString(), shown.contains("Cast speed: +70.00%"));
		// a worn hat with the anvil's +4% casting speed enchant
		Equipment hat = EquipmentSets.ITEM_HAT_LEATHER.get();
		player.addInventoryItem(hat);
		// Escape, then E, opens the inventory so that using the hat's slot wears it.
		c.getInputMultiplexer().keyDown(Keys.ESCAPE);
		c.getInputMultiplexer().keyDown(Keys.E);
		InventoryWindowTest.useSlot(c, player.getInventory().getItemX(hat), player.getInventory().getItemY(hat));
		float castSpeed = player.getHero().getPercentualCastSpeed();
		// The enchant is redeemed while the hat is worn and must raise cast speed by exactly 0.04.
		RecipeList.ENCHANT_HELMET_4_CASTING_SPEED.getNewRecipe().redeem(player);
		assertEquals(castSpeed + 0.04f, player.getHero().getPercentualCastSpeed(), 1e-5f);
	}

	@Test
	public void heroBuffsSurviveASaveAndARestart() throws Exception {
		Engine.Controls c = play("part1-level-1.txt");
		Player player = c.getPlayer();
		player.castSpell(learned(player, Speed.class));
		// 121 frames cover the Speed cast, and 600 more move the buff's life on before it is read.
		frames(121 + 600);
		int life = life(player.getHero());
		// teleporting to the base saves the hero
		player.returnToBase(false);
		frames(30);
		// restart drops the loaded save, so the new MainGameScreen has to read the buffs back from
		// the saved file.
		restart();
		Engine.Controls restarted = open(new MainGameScreen(controls));
		Hero hero = restarted.getPlayer().getHero();
		assertTrue(hero.hasBuff(SpeedBuff.class));
		// The restored life must be at least the saved value and less than 90 above it.
		assertTrue(life(hero) >= life && life(hero) < life + 90);
		assertEquals(Hero.SPEED * 1.15f, hero.getSpeed(), 1e-6f);
	}

	@Test
	public void afterADeathTheLevelIsReplayedWithLessDamageAndLeavingItStillSaves() throws Exception {
		Engine.Controls c = play("part1-level-1.txt");
		// A hit of 1000 kills the hero, and the loop waits up to 300 frames for the death to be
		// counted.
		c.getPlayer().getHero().getHit(1000, false, null);
		for (int i = 0; i < 300 && PersistentData.get().diedInLevelTimes == 0; i++) frames(1);
		// "Revive!" loads the level again
		Engine.Controls again = open(new MainGameScreen(controls));
		Player player = again.getPlayer();
		Hero hero = player.getHero();
		assertTrue(hero.hasBuff(ReduceDamageRevivedBuff.class));
		// 100 less 32% defence is 68, less 5% for one death is 65
		assertEquals(65, hero.getHit(100, false, null));

		// the revive buff is left out of the save, and the other buffs are saved with no error
		player.castSpell(learned(player, Speed.class));
		// Speed is cast first, so there is a buff other than the revive one to save.
		frames(121);
		// System.err is captured while returning to base, so any printed exception fails the test;
		// finally restores it even if a step throws.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			player.returnToBase(false);
			frames(30);
		} finally {
			System.setErr(err);
		}
		assertFalse(printed.toString(), printed.toString().contains("Exception"));
		restart();
		// After the restart the save names base.txt as the current level, which shows the replayed
		// level was left and saved.
		assertEquals("base.txt", PersistentData.get().currentLevel);
		// No saved buff may carry the revive buff's class name.
		for (PersistentBuff saved : PersistentData.get().statsPack.getBuffs()) {
			assertNotEquals(ReduceDamageRevivedBuff.class.getName(), saved.buffClassName);
		}
		assertTrue(open(new MainGameScreen(controls)).getPlayer().getHero().hasBuff(SpeedBuff.class));
	}

	/** Forgets the loaded save, as quitting the game does, so the next use reads saves/save.dat. */
	private static void restart() throws ReflectiveOperationException {
		// The field is private and static, so setAccessible is needed, and setting it to null
		// leaves no cached instance.
		Field loaded = PersistentData.class.getDeclaredField("singleton");
		loaded.setAccessible(true);
		loaded.set(null, null);
	}

	private static UpgradableSpell learned(Player player, Class<? extends UpgradableSpell> spell) {
		// Looks the spell up by its class name; one at level 0 is upgraded once, so tests always
		// use it at level 1 or above.
		UpgradableSpell learned = (UpgradableSpell) player.getSpellsPack().getSpell(spell.getName());
		if (learned.getLevel() == 0) learned.upgrade();
		return learned;
	}

	private static int life(Hero hero) {
		// Reads the "life" entry from the data that SpeedBuff's save produces; this throws if the
		// hero has no SpeedBuff.
		return Integer.parseInt(hero.getBuffs().get(SpeedBuff.class).save().data.get("life"));
	}

	/** The texts drawn in one frame. */
	private static List<String> textShown() {
		List<String> shown = new ArrayList<>();
		BitmapFont font = DrawableData.font;
		// Swaps in a font built from the same data and regions that records each string passed to
		// this draw overload before drawing it; text drawn through other overloads is not
		// recorded.
		DrawableData.font = new BitmapFont(font.getData(), font.getRegions(), font.usesIntegerPositions()) {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
				shown.add(text.toString());
				return super.draw(batch, text, x, y);
			}
		};
		// finally puts the original font back even if the frame throws.
		try {
			frames(1);
		} finally {
			DrawableData.font = font;
		}
		return shown;
	}
}
