/*
 * A ranged boss that times its own attacks: attack queues a shot when attackCooldown is 0, and
 * doAttack then picks a projectile from attacksCount. Fireballs leave fire where they land and
 * split into four more fire-leaving balls; a skeleton ball splits into four balls that spawn
 * skeleton minions on walkable ground. The same doAttack call also counts toward a red yell and a
 * food drop, each every fifth attack. A crashed main shot raises failedShots, and the third crash
 * in a row sets a recovery countdown; isInRangeForAttack refuses attacks until tick has run that
 * countdown down to 0.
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
import com.solnotix.wizardsquest.engine.component.entity.Fire;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class BigBadWizard extends Monster {
	public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);

	public static final int HEALTH = 250;
	public static final float SPEED = 0.008333334f;
	public static final float ATTACK_DAMAGE = 8f;
	public static final float ATTACK_RANGE = 5.5f;
	public static final int ATTACK_COOLDOWN = 540;
	public static final int ATTACK_STEP = 5;

	public static final float PROJECTILE_SPEED = 0.05f;
	public static final float PROJECTILE_DIAMETER = 0.5f;

	protected static final String textureName = "units/unit-boss-wizard";

	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

	//if he failes to hit player 3 times, than wait for 3 seconds
	protected int failedShots = 0;
	/**
	 * Ticks left during which isInRangeForAttack returns false; set to failedShotsRecoveryLength
	 * after too many crashes and lowered by tick.
	 */
	protected int failedShotsRecoveryStep = 0;
	/**
	 * failedShots must exceed this, so the third crash in a row starts recovery; any main shot
	 * that arrives resets the count to 0.
	 */
	protected final int maxFailedShots = 2;
	protected final int failedShotsRecoveryLength = 180;

	/**
	 * Counts doAttack calls and is kept in 0..4: the sequence runs 1, 2, 3, 4, 0, 1, ..., which
	 * also decides the projectile type below.
	 */
	protected int attacksCount = 0;
	//how often he will drop food
	protected int dropFoodCount = 0;

	public BigBadWizard(Vector2 position, int team, int level, Engine.Controls controls) {
		super(position, SIZE, team, controls, new MonsterStats(level, HEALTH, 10, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));

		// BossLoot is assigned here because this super constructor takes no loot.
		loot = new BossLoot();
	}

	public void attack(Attackable target) {
		super.attack(target);
		if (attackCooldown == 0) {
			// The queued attack uses the animation's frame count times attackStep (4 * 5 = 20) and
			// attackStep * 3 = 15 as its timings. Its damage is scaled by the ATTACK modifier,
			// e.g. 8 * (1 + 0.25) = 10 with a 25% bonus.
			setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, target, (int) (stats.attackDamage * (1 + getPercentualModifier(Buff.Stat.ATTACK))));
			// Attack speed shortens the cooldown by division, e.g. 540 / (1 + 0.5) = 360 ticks
			// with a 50% bonus.
			attackCooldown = (int) (stats.attackCooldownLength * (1 / (1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
		}
	}

	@Override
	protected void doAttack(int target, final Attackable attackable) {
		attacksCount++;
		// The yell comes on the 5th, 10th, 15th attack and so on.
		if (attacksCount >= 5) {
			attacksCount -= 5;

			String[] messages = new String[] {
				"YOU WILL DIE!",
				"YOU CAN NOT DEFEAT ME!",
				"I WILL CRUSH YOU!",
				"AHAHAHA EAT SOME FIRE!"
			};
			Vector3 p = new Vector3();
			p.set(position.x, 0, position.y - SIZE.y);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, p, messages[MathUtils.random(messages.length - 1)], Color.RED));
		}

		dropFoodCount++;
		if (dropFoodCount >= 5) {
			dropFoodCount -= 5;

			// The food lands one unit from the wizard in a random direction.
			engineControls.addEntity(new PickableItem(
					new Vector2(1, 0).rotate(MathUtils.random(360f)).add(position),
					new FoodPorkAndChips(),
					engineControls));
		}

		final int finalTargetDamage = target;
		final Attackable finalAttackable = attackable;
		// Minions are four levels below the wizard but at least level 1, e.g. level 3 gives 1 and
		// level 9 gives 5.
		final int level = Math.max(1, stats.level - 4);

		// Because attacksCount only takes 0..4 here, this holds only when it is 1: the 1st, 6th,
		// 11th attack fire a skeleton ball and all others fire a fireball.
		if (attacksCount % 4 == 1) {
			final Vector2[] newDirections = new Vector2[] {
				new Vector2(1.5f, 1.5f),
				new Vector2(1.5f, -1.5f),
				new Vector2(-1.5f, 1.5f),
				new Vector2(-1.5f, -1.5f)
			};

			// Aimed at a copy of the target's position as it is now, starting from the wizard's
			// own position.
			engineControls.addEntity(SimpleProjectile.BIG_BAD_WIZARD_SKELETONBALL.get(attackable.getPosition().cpy(), position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
				public void onProjectileArrived(final Vector2 p) {
					//when balls arrive, split them up into 4 directions
					for (int i = 0; i < newDirections.length; i++) {
						// Each split ball flies from the landing point to a diagonal offset of 1.5
						// on each axis.
						engineControls.addEntity(SimpleProjectile.BIG_BAD_WIZARD_SKELETONBALL.get(
								newDirections[i].add(p),
								p.cpy(),
								PROJECTILE_SPEED,
								PROJECTILE_DIAMETER,
								engineControls,
								new Projectile.Callback() {
									public void onProjectileArrived(final Vector2 newP) {
										// A minion is spawned only if the split ball lands on a
										// walkable cell, and a crash spawns nothing.
										if (engineControls.getCollisionMap().isWalkable(newP)) {
											Monster m;
											// random(99) is inclusive, so skeletons get 0-32
											// (33%), archers 33-65 (33%) and mages 66-99 (34%).
											int monsterType = MathUtils.random(99);
											if (monsterType < 33) {
												m = new Skeleton(newP, team, level, engineControls);
											} else if (monsterType < 66) {
												m = new SkeletonArcher(newP, team, level, engineControls);
											} else {
												m = new SkeletonMage(newP, team, level, engineControls);
											}
											engineControls.addEntity(m);
										}
									}
									public void onProjectileCrashed(Vector2 p) {
									}
								}
								));
					}
					failedShots = 0;
				}
				public void onProjectileCrashed(Vector2 p) {
					// The third consecutive crash clears the count and starts the 180-tick
					// recovery.
					failedShots++;
					if (failedShots > maxFailedShots) {
						failedShots = 0;
						failedShotsRecoveryStep = failedShotsRecoveryLength;
					}
				}
			}));
		} else {
			final Vector2[] newDirections = new Vector2[] {
				new Vector2(2f, 2f),
				new Vector2(2f, -2f),
				new Vector2(-2f, 2f),
				new Vector2(-2f, -2f)
			};

			engineControls.addEntity(SimpleProjectile.BIG_BAD_WIZARD_FIREBALL.get(attackable.getPosition().cpy(), position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
				public void onProjectileArrived(final Vector2 p) {
					// Landed fire is shifted 0.25 down on y and carries the original target and
					// damage. The four split fireballs then spread 2 units diagonally.
					engineControls.addEntity(new Fire(p.sub(0, 0.25f), finalAttackable, finalTargetDamage, true, 1080, engineControls));
					//when balls arrive, split them up into 4 directions
					for (int i = 0; i < newDirections.length; i++) {
						engineControls.addEntity(SimpleProjectile.BIG_BAD_WIZARD_FIREBALL.get(
								newDirections[i].add(p),
								p.cpy(),
								PROJECTILE_SPEED,
								PROJECTILE_DIAMETER,
								engineControls,
								new Projectile.Callback() {
									public void onProjectileArrived(Vector2 newP) {
										// Split fireballs leave fire whether they arrive or crash.
										engineControls.addEntity(new Fire(newP.sub(0, 0.25f), finalAttackable, finalTargetDamage, true, 1080, engineControls));
									}
									public void onProjectileCrashed(Vector2 newP) {
										engineControls.addEntity(new Fire(newP.sub(0, 0.25f), finalAttackable, finalTargetDamage, true, 1080, engineControls));
									}
								}
								));
					}
					failedShots = 0;
				}
				public void onProjectileCrashed(Vector2 p) {
					// A crashed main fireball still leaves fire, unshifted, and counts toward
					// recovery.
					engineControls.addEntity(new Fire(p, finalAttackable, finalTargetDamage, true, 1080, engineControls));
					failedShots++;
					if (failedShots > maxFailedShots) {
						failedShots = 0;
						failedShotsRecoveryStep = failedShotsRecoveryLength;
					}
				}
			}));
		}
	}

	@Override
	protected ManagedRegion[][] getAttackAnimation() {
		return attack;
	}

	@Override
	protected ManagedRegion[][] getCastingAnimation() {
		return attack;
	}

	@Override
	public String getName() {
		return "Big Bad Wizard " + super.getName();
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
	public boolean isInRangeForAttack(Attackable target) {
		// Besides the base range test, the target must be in line of sight over the collision map
		// and no recovery period may be running.
		return super.isInRangeForAttack(target)
		&& BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y)
		&& failedShotsRecoveryStep == 0;
	}

	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("bones", 0.25f);
		engineControls.addEntity(Particle.DEATH_BIG_BAD_WIZARD.get(position, 1.25f, engineControls));

		Vector3 p = new Vector3();
		p.set(position.x, 0, position.y - SIZE.y);
		// A final red yell is placed SIZE.y below the wizard's position as it is removed.
		engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, p, "NOOOO!", Color.RED));
	}

	@Override
	public void tick() {
		super.tick();

		// Counts the recovery down by one per tick until isInRangeForAttack allows attacks again.
		if (failedShotsRecoveryStep > 0) {
			failedShotsRecoveryStep--;
		}
	}
}
