/*
 * Runs a stationary boss (speed 0) whose behaviour is a timed phase cycle. tick counts phaseTime
 * up and calls nextPhase once it passes the current phase's length, cycling through WAIT,
 * ROCK_SHOWER, WHIP_LEFT, WHIP_RIGHT, SPAWN and back to WAIT. The whip is six MagicalRock entities
 * created on the first tick, hidden every tick and shown again along a rotating vector during the
 * whip phases. The shower and spawn phases launch RockBigProjectile instances whose callbacks deal
 * damage or summon MiniGolem units.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.RockBigProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.buff.CrushedBuff;
import com.solnotix.wizardsquest.engine.player.spell.buff.FlyingBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

import java.util.ArrayList;

public class BigBadGolem extends Monster {

	// MONSTER //
	public static final int ATTACK_COOLDOWN = 600;
	public static final float ATTACK_DAMAGE = 8f;
	public static final float ATTACK_RANGE = 5.5f;
	public static final int ATTACK_STEP = 5;
	public static final int HEALTH = 300;
	
	public static final float SPEED = 0f;
	public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
	
	// OTHER //
	public static final float WHIP_LENGTH = 5f;


	protected static final String textureName = "units/unit-boss-golem";

	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
	protected static ManagedRegion[][] attack1 = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
	protected static ManagedRegion[][] attack2 = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

	protected Phase phase = Phase.WAIT;
	/**
	 * Starting 300 ticks short of WAIT's 1500 shortens the first wait, so the first rock shower
	 * begins about 300 ticks after spawning.
	 */
	protected int phaseTime = phase.getTime() - 300;

	protected boolean stompCasted = false;

	protected Vector2 whip = new Vector2();
	protected ArrayList<MagicalRock> whipFires = new ArrayList<>();
	protected boolean whipFiresCreated = false;

	/**
	 * The vector is static and shared, and getPosition overwrites it on every call from any golem,
	 * so callers must copy the result if they keep it.
	 */
	protected static final Vector2 tmpPos = new Vector2();

	public BigBadGolem(Vector2 start, int attackFaction, int level, Engine.Controls engineControls) {
		super(start, SIZE, attackFaction, engineControls, new MonsterStats(level, HEALTH, 10, SPEED, ATTACK_DAMAGE, ATTACK_RANGE,
				ATTACK_STEP, ATTACK_COOLDOWN));

		loot = new BossLoot();
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	protected ManagedRegion[][] getAttackAnimation() {
		return attack1;
	}

	@Override
	protected ManagedRegion[][] getCastingAnimation() {
		return attack1;
	}

	@Override
	public Decal getDecal() {
		// Overrides the inherited sprite near the whip phases. timeToNext is the number of ticks
		// left in the current phase.
		Phase next = phase.getNext();
		int timeToNext = phase.getTime() - phaseTime;

		if ((phase == Phase.WHIP_LEFT) || (phase == Phase.WHIP_RIGHT)) {
			if ((next != Phase.WHIP_LEFT) && (next != Phase.WHIP_RIGHT) && (timeToNext < 20)) {
				// In the last 20 ticks of WHIP_RIGHT, frames 1 then 0 play for 10 ticks each as
				// the recovery; otherwise frames 2 and 3 alternate every 10 ticks.
				decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][(timeToNext / 10) % 2]);
			} else {
				decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][(phaseTime / 10) % 2 + 2]);
			}

			decal.setPosition(position.x, decal.getY(), position.y);
			return decal;

		} else {
			if (((next == Phase.WHIP_LEFT) || (next == Phase.WHIP_RIGHT)) && (timeToNext < 20)) {
				// In the last 20 ticks of ROCK_SHOWER, the wind-up plays frame 0 while timeToNext
				// is 19..10 and frame 1 while it is 9..0.
				decal.setTextureRegion(attack2[Animation.getDirectionIndex(direction)][1 - (timeToNext / 10) % 2]);
				decal.setPosition(position.x, decal.getY(), position.y);
				return decal;
			}
		}

		return super.getDecal();
	}

	@Override
	public String getName() {
		return "Big Bad Golem " + super.getName();
	}

	@Override
	public Vector2 getPosition() {
		return tmpPos.set(position);
	}

	@Override
	protected ManagedRegion[][] getStandAnimation() {
		return stand;
	}

	@Override
	protected ManagedRegion[][] getWalkAnimation() {
		return attack1;
	}

	@Override
	public boolean isInRangeForAttack(Attackable a) {
		// Always false, so the golem does no range-triggered attacking; its attacks come from the
		// phase actions in tick.
		return false;
	}

	protected void nextPhase() {
		Hero hero = engineControls.getPlayer().getHero();

		phase = phase.getNext();
		switch (phase) {
		case WHIP_LEFT:
			SoundData.playSound("spell", 0.5f);
			
			tmp2.set(hero.getPosition());
			tmp2.sub(position);

			whip.set(WHIP_LENGTH, 0);
			// The whip starts pointing directly away from the hero (180° plus the angle to the
			// hero), 5 units long. WHIP_RIGHT keeps rotating this same vector.
			whip.rotate(180 + tmp2.angle());
			break;

		case ROCK_SHOWER:
			// Resetting this lets the stomp fire once at the start of each shower.
			stompCasted = false;
			break;
			
		default:
			break;
		}

		// Resetting here also covers the SPAWN phase, which calls nextPhase directly from tick.
		phaseTime = 0;
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
		
		SoundData.playSound("golem-destroy", 0.5f);
		SoundData.playSound("boss-golem-death", 0.5f);
		
		engineControls.addEntity(Particle.DEATH_BIG_BAD_GOLEM.get(position, 1.25f, engineControls));
		
		for (int i = 0; i < whipFires.size(); i++) {
			whipFires.get(i).setForRemoval();
		}
	}

	@Override
	public void tick() {
		super.tick();

		Hero target = engineControls.getPlayer().getHero();

		// Create whip
		if (!whipFiresCreated) {
			whipFiresCreated = true;

			for (int i = 0; i < 6; i++) {
				MagicalRock m = new MagicalRock(position.cpy(), target, 3 * stats.attackDamage, engineControls);
				m.setShowed(false);

				whipFires.add(m);
				engineControls.addEntity(m);
			}
		}

		// Every rock is hidden each tick, and only the ones the whip branch places again become
		// visible. Hidden rocks draw nothing and skip their own tick.
		for (int i = 0; i < whipFires.size(); i++) {
			whipFires.get(i).setShowed(false);
		}

		// PHASES //
		phaseTime++;

		if (phaseTime > phase.getTime()) {
			nextPhase();
		}

		if ((phase == Phase.WHIP_LEFT) || (phase == Phase.WHIP_RIGHT)) {
			// A hero within 1.25 units of the golem is knocked straight away at 0.05 per tick for
			// 30 ticks.
			if (position.dst(target.getPosition()) <= SIZE.x) {
				SoundData.playSound("throw", 0.4f);
				target.addBuff(new FlyingBuff(target, new Vector2(target.getPosition()).sub(position).nor().scl(0.05f), 30, engineControls.getCollisionMap()));
			}
			
			if (phase == Phase.WHIP_LEFT) {
				// At 0.75° per tick over 600 ticks, each whip phase sweeps 450°: clockwise for the
				// left sweep, then back counter-clockwise.
				whip.rotate(-0.75f);
			} else {
				whip.rotate(0.75f);
			}

			float len = whip.len();
			tmp2.set(whip);
			tmp2.nor();

			Vector2 pos = new Vector2(tmp2);

			// Rocks are placed at one-unit steps along the whip, starting 1 unit out. The loop
			// stops when the step reaches the whip length or the six rocks run out.
			for (int i = 0; (pos.len() < len) && (i < whipFires.size()); i++) {
				whipFires.get(i).getPosition().set(position.x + pos.x, position.y + pos.y - 0.001f);
				whipFires.get(i).setShowed(true);

				pos.add(tmp2);
			}

		} else if (phase == Phase.ROCK_SHOWER) {
			if (!stompCasted) {
				SoundData.playSound("stomp", 0.25f);
				
				engineControls.addEntity(Particle.CASTER_BURNING_GROUND.get(position.cpy().add(0, 0.1f), 1f, engineControls));

				if (target.getPosition().dst(position) < 2f) {
					tmp2.set(target.getPosition()).sub(position);
					// The stomp knocks back a hero within 2 units at 0.12 per tick for 40 ticks,
					// harder than the whip's shove.
					target.addBuff(new FlyingBuff(target, tmp2.nor().scl(0.12f).cpy(), 40, engineControls.getCollisionMap()));
				}

				stompCasted = true;
			}

			// A rock is thrown at phaseTime 60, 90, and so on up to 390, which is 12 rocks per
			// shower, leaving the last 180 ticks quiet.
			if ((phaseTime >= 60) && ((phaseTime % 30) == 0) && (phaseTime < (phase.getTime() - 180))) {
				setAttack(stats.attackStep * getAttackAnimation()[0].length, stats.attackStep * 3, null, 0);

				SoundData.playSound("throw", 0.5f);
				
				engineControls.addEntity(new RockBigProjectile(target.getPosition().cpy(), position, engineControls, new Projectile.Callback() {

					@Override
					public void onProjectileArrived(Vector2 target2) {
						// Damage applies only if the hero is within 1.5 units of the landing point
						// when the rock arrives, so moving away in time avoids it.
						if (target.getPosition().dst(target2) < (1.5f)) {
							dealDamageTo(stats.attackDamage, target, Unit.DamageSource.SPELL, true);
						}
					}

					@Override
					public void onProjectileCrashed(Vector2 arrivalPos) {
					}

				}));
			}

		} else if (phase == Phase.SPAWN) {
			setAttack(stats.attackStep * getAttackAnimation()[0].length, stats.attackStep * 3, null, 0);

			float startAngle = MathUtils.random(360f);
			// Minions are 10 levels below the golem with a floor of 1: level 25 gives 15, and
			// level 5 gives 1.
			int level = Math.max(1, stats.level - 10);

			SoundData.playSound("throw", 0.5f);

			for (int i = 0; i < 360f / 90; i++) {
				// Four rocks, 90° apart from a random start angle, on a 3-unit circle around the
				// golem. Each landing on a walkable tile spawns a MiniGolem.
				engineControls.addEntity(new RockBigProjectile(new Vector2(3, 0).rotate(startAngle + (360f / 4) * i).add(position), position, engineControls, new Projectile.Callback() {

					@Override
					public void onProjectileArrived(Vector2 target2) {
						if (engineControls.getCollisionMap().isWalkable(target2)) {
							engineControls.addEntity(new MiniGolem(target2, team, level, engineControls));
						}
					}

					@Override
					public void onProjectileCrashed(Vector2 arrivalPos) {
					}

				}));
			}

			// SPAWN advances right after throwing, so it lasts a single tick and its rocks are
			// thrown once.
			nextPhase();
		}

	}

	// SUB ENTITY //
	public static class MagicalRock extends Entity {

		protected Decal decal;
		protected float diameter = 1.0f;
		protected int animationStep = 0;

		protected boolean showed = true;
		protected boolean remove = false;

		protected Vector2 position;
		protected Attackable target;
		protected int damage;

		protected ManagedRegion[] texture;

		public MagicalRock(Vector2 start, Attackable target, int damage, Engine.Controls controls) {
			super(controls);

			this.position = start;
			this.target = target;
			this.damage = damage;

			// Each instance cuts its own four-frame row, shown for 10 ticks per frame.
			texture = Animation.cutRow("entities/entity-boss-golem-whip", 0, 17, 16, 4);
		}

		@Override
		public void create() {
			decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
		}

		@Override
		public Decal getDecal() {
			if (showed == false) {
				return null;
			}

			decal.setTextureRegion(texture[(animationStep / 10) % 4]);
			decal.setPosition(position.x, decal.getY(), position.y);
			return decal;
		}

		public Vector2 getPosition() {
			return position;
		}

		@Override
		public void onRemove() {
		}

		@Override
		public boolean remove() {
			return remove;
		}

		public void setForRemoval() {
			this.remove = true;
		}

		public void setShowed(boolean showed) {
			this.showed = showed;
		}

		@Override
		public void tick() {
			if (!showed) {
				return;
			}

			animationStep++;

			// While the rock is shown and the target is within 1.0 unit, a new CrushedBuff is
			// added on every tick.
			if (position.dst(target.getPosition()) < diameter) {
				target.addBuff(new CrushedBuff(target, damage));
			}
		}

	}

	public static enum Phase {

		/**
		 * Durations are in ticks. SPAWN's 1 is never reached, because tick moves on from SPAWN
		 * itself.
		 */
		WHIP_LEFT(600), WHIP_RIGHT(600), ROCK_SHOWER(600), SPAWN(1), WAIT(1500);

		private int time;

		private Phase(int time) {
			this.time = time;
		}

		public Phase getNext() {
			Phase ret;
			switch (this) {
			case WHIP_LEFT:
				ret = Phase.WHIP_RIGHT;
				break;

			case WHIP_RIGHT:
				ret = Phase.SPAWN;
				break;

			case ROCK_SHOWER:
				ret = Phase.WHIP_LEFT;
				break;

			case SPAWN:
				ret = Phase.WAIT;
				break;

			case WAIT:
				ret = Phase.ROCK_SHOWER;
				break;

			default:
				ret = Phase.WHIP_LEFT;
				break;
			}

			return ret;
		}

		public int getTime() {
			return this.time;
		}

	}

}
