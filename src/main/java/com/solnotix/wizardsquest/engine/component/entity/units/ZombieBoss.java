/*
 * Defines a slow boss zombie that calls in healers once it has survived a hit. From then on, tick
 * counts down spawnCooldown. At zero, it throws a projectile to a free spot near the boss, and
 * wherever that projectile lands or crashes a Zombie Medic appears. Each medic sits on the boss's
 * team and periodically throws a heal projectile at the boss while it has line of sight. A medic
 * is removed when it or its boss dies.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ZombieBossHealProjectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ZombieBossSpawnProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ZombieBoss extends Monster.Melee {

	public static final float SPEED = 0.3f / 18f;
	public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
	public static final int HEALTH = 200;
	public static final float ATTACK_DAMAGE = 1.8f;
	public static final float ATTACK_RANGE = 1;
	public static final int ATTACK_COOLDOWN = 60;
	public static final int ATTACK_STEP = 5;
	/**
	 * 20 × 42 = 840 ticks between throws. The first throw uses half of that, 420.
	 */
	public static final int SPAWN_COOLDOWN = 20 * 42;

	protected static final String textureName = "units/unit-boss-zombie";
	
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);
	
	/**
	 * The countdown starts at half the cooldown and only runs once receivedDamage is set. The
	 * first medic therefore arrives 420 ticks after the first survived hit.
	 */
	protected int spawnCooldown = SPAWN_COOLDOWN / 2;
	/**
	 * Once this is set it stays true, because nothing shown clears it.
	 */
	protected boolean receivedDamage = false;

	public ZombieBoss(Vector2 position, int healthModifier, int level, Engine.Controls controls) {
		super(position, SIZE, healthModifier, controls,
				new Monster.MonsterStats(level, HEALTH, 8f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
		// Loot is assigned after super because this constructor overload takes no loot argument.
		loot = new BossLoot();
	}
	
	@Override
	public String getName() {
		return "Big Bad Zombie " + super.getName();
	}

	@Override
	protected void doAttack(int attackDamage, Attackable target) {
		super.doAttack(attackDamage, target);
		SoundData.playSound("sword", .5f);
	}

	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("bones", .25f);
		engineControls.addEntity(Particle.DEATH_ZOMBIE_BOSS.get(position, SIZE.x, engineControls));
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
	protected ManagedRegion[][] getAttackAnimation() {
		return attack;
	}

	@Override
	protected ManagedRegion[][] getCastingAnimation() {
		return attack;
	}

	@Override
	public int getHit(int amount, boolean showText, Attackable source) {
		int hp = super.getHit(amount, showText, source);
		// Only a hit that leaves positive health starts the spawn cycle, so a killing blow does
		// not.
		if (hp > 0) {
			receivedDamage = true;
		}
		return hp;
	}
	
	@Override
	public void tick() {
		super.tick();
		if (receivedDamage) {
			if (spawnCooldown > 0) {
				spawnCooldown--;
			}
			// This check runs in the same tick as the decrement. If no spot is found, the counter
			// stays at 0 and the search repeats on every tick until one passes.
			if (spawnCooldown == 0) {
				// Throw a medic to the first reachable spot around the boss, starting from a random direction
				Vector2 target = new Vector2(2,0);
				target.rotate(MathUtils.random(360f));
				for (int i = 0; i < 8; i++) {
					target.rotate(45);
					// A spot qualifies only if it is walkable and in line of sight from the boss's
					// centre. The first spot that passes wins, and the loop breaks.
					if (engineControls.getCollisionMap()
							.isWalkable(position.x+target.x, position.y+target.y) &&
							BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(),
									position.x, position.y,
									position.x+target.x, position.y+target.y)) {
						SoundData.playSound("throw", .5f);
						// The projectile flies from the boss to the chosen spot. Either callback
						// spawns a medic at the point it reports, so a crash still produces a
						// medic.
						engineControls.addEntity(new ZombieBossSpawnProjectile(
								new Vector2(position.x+target.x, position.y+target.y),
								position, engineControls, new Projectile.Callback() {
									@Override
									public void onProjectileArrived(Vector2 target) {
										engineControls.addEntity(new ZombieBossHealingUnit(ZombieBoss.this,
												target, engineControls));
									}
									@Override
									public void onProjectileCrashed(Vector2 where) {
										engineControls.addEntity(new ZombieBossHealingUnit(ZombieBoss.this,
												where, engineControls));
									}
								}));
						
						// After a successful throw the cooldown resets to the full 840. While no
						// spot qualifies, it stays at 0.
						spawnCooldown = SPAWN_COOLDOWN;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * A stationary helper unit with empty loot and behaviour. It never attacks and exists only to
	 * heal its parent boss by projectile.
	 */
	public static class ZombieBossHealingUnit extends Unit {

		public static final int HEAL_COOLDOWN = 80;
		/**
		 * Each heal restores 2% of the boss's maximum health, for example 4 health when the
		 * maximum is 200.
		 */
		public static final float HEAL_PERCENTUAL_AMOUNT = 0.02f;
		
		protected static final String textureName = "units/unit-zombiemedic";
		public static final Vector2 SIZE = new Vector2(1f, 1f);
		
		protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
		protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
		
		protected boolean attackAnimation = false;
		/**
		 * The first heal comes after 3 × 80 = 240 ticks, and each later one after 80.
		 */
		protected int healStep = HEAL_COOLDOWN * 3;
		protected ZombieBoss parent;

		public ZombieBossHealingUnit(ZombieBoss parent, Vector2 position, Engine.Controls controls) {
			// The medic joins the boss's team with 5% of the boss's maximum health, cast to int,
			// so a maximum of 200 gives 10.
			super(position, SIZE, parent.getTeam(), (int)(parent.getMaxHealth()*0.05f), 0, 
					new EmptyLoot(), new EmptyBehaviour(), controls);
			this.parent = parent;
		}

		@Override
		protected void onDeath() {
			// Loot drops use the parent boss's level, and the loot here is EmptyLoot.
			loot.onDeath(engineControls, position, parent.stats.level);
		}
		
		@Override
		public Decal getDecal() {
			if (!attackAnimation) {
				// Idle alternates two frames every 20 steps. The attack plays four frames at 5
				// steps each, and both read only row 0 of the frame arrays.
				decal.setTextureRegion(stand[0][(animationStep/20)%2]);
			} else {
				decal.setTextureRegion(attack[0][(animationStep/5)%4]);
			}
			// The 2D position maps to the decal's x and z, and the decal keeps its current height.
			decal.setPosition(position.x, decal.getY(), position.y);
			return decal;
		}
		
		@Override
		public void create() {
			decal = engineControls.createDecal(position, SIZE.x, SIZE.y,
					stand[Animation.DOWN][0]);
		}
		
		@Override
		public String getName() {
			return "Zombie Medic";
		}
		
		@Override
		public boolean isInRangeForAttack(Attackable target) {
			// The medic always reports being out of range, and attack, doAttack and interact do
			// nothing. It never deals melee damage.
			return false;
		}
		
		@Override
		public void attack(Attackable target) {
		}
		
		@Override
		protected void doAttack(int attackDamage, Attackable target) {
		}
		
		@Override
		public void interact() {
		}
		
		@Override
		public void onRemove() {
			super.onRemove();
			SoundData.playSound("bones", .25f);
			engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, 1, engineControls));
		}

		@Override
		public boolean remove() {
			// The medic is removed when it dies or when its parent boss dies.
			return isDead() || parent.isDead();
		}
		
		public void startAttackAnimation() {
			attackAnimation = true;
			animationStep = 0;
		}
		@Override
		public void tick() {
			super.tick();
			// The attack animation lasts 4 frames × 5 steps = 20 steps after startAttackAnimation
			// resets animationStep.
			if (animationStep/5 >= 4) {
				attackAnimation = false;
			}
			if (healStep > 0) {
				healStep--;
			}
			if (healStep == 0) {
				// Without line of sight to the boss, healStep stays at 0 and the check repeats on
				// every tick.
				if (BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(),
						position.x, position.y, parent.getPosition().x, parent.getPosition().y)) {
					SoundData.playSound("throw", .5f);
					engineControls.addEntity(new ZombieBossHealProjectile(
							parent.getPosition(), position, engineControls, new Projectile.Callback() {
								@Override
								public void onProjectileCrashed(Vector2 where) {
								}

								@Override
								public void onProjectileArrived(Vector2 target) {
									// The heal is applied only when the projectile arrives, and a
									// crashed projectile heals nothing.
									parent.changeHealth((int)(parent.getMaxHealth()*HEAL_PERCENTUAL_AMOUNT));
									SoundData.playSound("brain-destroy", .25f);
								}
							}));
					startAttackAnimation();
					healStep = HEAL_COOLDOWN;
				}
			}
		}

		@Override
		public void renderHighlight() {
		}
	}

}
