/*
 * A melee boss whose SingleSpellMonsterBehaviour holds a BigBadMummyChannelingSpell; while that
 * cast runs, tick pins the mummy to the center of its spawn tile, getHit ignores all damage, and
 * every SHOT_INTERVAL ticks it pushes nearby enemies away and marks a grid point from which a
 * frost bolt flies back toward the mummy. Outside casting, its melee hits can freeze the target,
 * gated by leftToBuff, which only counts down in ticks spent not casting. Melee hits and channel
 * pulses share attacksCount, and every 15 of them trigger a red yell above the mummy.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.SingleSpellMonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellFrostBolt;
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FlyingBuff;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;
import com.solnotix.wizardsquest.engine.player.spell.mobs.BigBadMummyChannelingSpell;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class BigBadMummy extends Monster.Melee {
	public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);

	public static final int HEALTH = 300;
	public static final float SPEED = 0.0125f;
	public static final float ATTACK_DAMAGE = 3.5f;
	public static final float ATTACK_RANGE = 1.25f;
	public static final int ATTACK_COOLDOWN = 90;
	public static final int ATTACK_STEP = 5;
	public static final int SHOT_INTERVAL = 30;
	public static final float PROJECTILE_SPEED = 0.05f;
	public static final int DEBUFF_INTERVAL = 300;

	protected static final String textureName = "units/unit-mummy-boss";
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);
	protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 250, 25, 25, 4);

	/**
	 * Ticks left until the next channel pulse. It is reset to SHOT_INTERVAL on every tick spent
	 * not casting, so the first pulse of each cast comes 30 ticks after it starts.
	 */
	private int leftToShot = SHOT_INTERVAL;

	/**
	 * Zero means the next melee hit freezes its target; starting at 0 lets the very first hit
	 * freeze.
	 */
	private int leftToBuff = 0;

	/**
	 * Counted up by both melee hits and channel pulses, and drained in steps of 15 by tick.
	 */
	protected int attacksCount = 0;

	/**
	 * The center of the tile the mummy was spawned on, where it is held while casting.
	 */
	private Vector2 centerPos;

	public BigBadMummy(Vector2 position, int team, int level, Engine.Controls controls) {
		super(position,
				SIZE,
				team, new BossLoot(), controls, new Monster.MonsterStats(
						level,
						HEALTH,
						3,
						SPEED,
						ATTACK_DAMAGE,
						ATTACK_RANGE,
						ATTACK_STEP,
						ATTACK_COOLDOWN),
				new SingleSpellMonsterBehaviour(new BigBadMummyChannelingSpell().startCooldown(controls)));

		// Truncating and adding 0.5 snaps to the tile center, e.g. spawn (3.7, 5.2) becomes (3.5,
		// 5.5).
		centerPos = new Vector2((int) position.x + 0.5f, (int) position.y + 0.5f);
	}

	@Override
	protected void doAttack(int target, Attackable attackable) {
		super.doAttack(target, attackable);
		attacksCount++;

		// The freeze lasts 300 * 4 / 5 = 240 ticks, and the gate reopens only after 300
		// non-casting ticks have counted leftToBuff back to 0.
		if (leftToBuff == 0) {
			attackable.addBuff(new FrozenBuff(attackable, DEBUFF_INTERVAL * 4 / 5, engineControls));
			leftToBuff = DEBUFF_INTERVAL;
		}
		SoundData.playSound("sword", 0.5f);
	}

	@Override
	protected ManagedRegion[][] getAttackAnimation() {
		return attack;
	}

	@Override
	protected ManagedRegion[][] getCastingAnimation() {
		return cast;
	}

	@Override
	public int getHit(int damage, boolean crit,
			final Attackable attacker) {
		// Damage is discarded entirely while channeling, and the caller is told 0 was dealt.
		if (isCasting()) {
			return 0;
		}
		return super.getHit(damage, crit, attacker);
	}

	@Override
	public String getName() {
		return "Big Bad Mummy " + super.getName();
	}

	@Override
	protected ManagedRegion[][] getStandAnimation() {
		return stand;
	}

	@Override
	protected ManagedRegion[][] getWalkAnimation() {
		return walk;
	}

	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("death-mummy-boss", 0.25f);
		engineControls.addEntity(Particle.DEATH_MUMMY_BOSS.get(position, 1.25f, engineControls));
	}

	@Override
	public void startCast(Spell spell, Attackable target, Vector2 posiblePosition) {
		super.startCast(spell, target, posiblePosition);

		// One dust flash at a copy of the current spot and one at centerPos, the place tick moves
		// the mummy to for the cast.
		engineControls.addEntity(Particle.DUST_FLASH.get(position.cpy(), 1.25f, engineControls));
		engineControls.addEntity(Particle.DUST_FLASH.get(centerPos, 1.25f, engineControls));
	}

	@Override
	public void tick() {
		super.tick();

		if (isCasting()) {
			// Reset on every casting tick, so any movement made in super.tick is undone for the
			// whole channel.
			position.set(centerPos);

			leftToShot--;
			if (leftToShot <= 0) {
				leftToShot = SHOT_INTERVAL;

				attacksCount++;

				// Every enemy unit within SIZE.x of the mummy gets a FlyingBuff that pushes it
				// along the mummy-to-unit direction at PROJECTILE_SPEED per tick for 300 / 10 = 30
				// ticks.
				for (Unit unit : engineControls.getEntityManager().getUnits(position, SIZE.x)) {
					if (unit.getTeam() != getTeam()) {
						SoundData.playSound("throw", 0.4f);
						unit.addBuff(new FlyingBuff(unit, (new Vector2(unit.getPosition())).sub(position).nor().scl(PROJECTILE_SPEED), DEBUFF_INTERVAL / 10, engineControls.getCollisionMap()));
					}
				}

				// bolts
				int posX = 0;
				int posY = 0;
				// MathUtils.random(-3, 2) is inclusive, giving 36 offset pairs; (0, 0) is rerolled
				// so the circle never marks the mummy's own tile.
				while (posX == 0 && posY == 0) {
					posX = MathUtils.random(-3, 2);
					posY = MathUtils.random(-3, 2);
				}

				// Adding 0.5 to a tile center gives a grid point, e.g. center (3.5, 5.5) with
				// offset (-3, 1) gives (1, 7).
				Vector2 circlePos = centerPos.cpy().add(posX, posY).add(0.5f, 0.5f);

				engineControls.addEntity(new FlatParticle(Particle.BOSS_MUMMY_BLUE_CIRCLE, circlePos, 2f, 0.05f, engineControls, new FlatParticle.Callback() {
					@Override
					public void onRemove(Vector2 position) {
						// When the circle particle is removed, a frost bolt starts from its spot
						// and flies at the mummy's position as read at that moment, which is
						// centerPos while the cast lasts.
						engineControls.addEntity(new ProjectileSpellFrostBolt(
								position,
								getPosition().cpy(),
								PROJECTILE_SPEED,
								engineControls,
								new Projectile.Callback() {
									public void onProjectileArrived(Vector2 p) {
										engineControls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(p, 2f, engineControls));
										engineControls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, p, 4f, 0.05f, engineControls, null));
										// Every opposing-team attackable within 1.8 of the landing
										// point takes three times the attack damage stat as spell
										// damage.
										for (Attackable attackable : engineControls.getEntityManager().getAttackableEntities(p, 1.8f)) {
											if (attackable.getTeam() != getTeam()) {
												dealDamageTo(stats.attackDamage * 3, attackable, Unit.DamageSource.SPELL, false);
											}
										}
										SoundData.playSound("spell-whoosh", 0.5f);
										SoundData.playSound("spell-ice", 0.5f);
									}
									public void onProjectileCrashed(Vector2 p) {
										// A crashed bolt plays the same effects and deals the same
										// area damage as one that arrives.
										engineControls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(p, 2f, engineControls));
										engineControls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, p, 4f, 0.05f, engineControls, null));
										for (Attackable attackable : engineControls.getEntityManager().getAttackableEntities(p, 1.8f)) {
											if (attackable.getTeam() != getTeam()) {
												dealDamageTo(stats.attackDamage * 3, attackable, Unit.DamageSource.SPELL, false);
											}
										}
										SoundData.playSound("spell-whoosh", 0.5f);
										SoundData.playSound("spell-ice", 0.5f);
									}
								}
								));

					}
				}));
			}
		} else {
			// Not casting, so the pulse timer is held full and the freeze gate counts down toward
			// 0.
			leftToShot = SHOT_INTERVAL;

			if (leftToBuff > 0) {
				leftToBuff--;
			}
		}

		if (attacksCount >= 15) {
			// Subtracting 15 rather than zeroing keeps any extra count toward the next yell.
			attacksCount -= 15;

			String[] messages = new String[] {
				"I REALLY NEED TO FIGURE OUT TEXT FOR HERE",
				"TODO",
				"DON'T LEAVE THIS HERE",
				"OMG WHO IS RESPONSIBLE FOR COPY"
			};
			Vector3 p = new Vector3();
			// The yell is placed in 3D space with the map's y on the z axis, SIZE.y below the
			// mummy's own position.
			p.set(position.x, 0, position.y - SIZE.y);
			// MathUtils.random(n) is inclusive, so length - 1 can pick every message.
			engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, p, messages[MathUtils.random(messages.length - 1)], Color.RED));
		}
	}
}
