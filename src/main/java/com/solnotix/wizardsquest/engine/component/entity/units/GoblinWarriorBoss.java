/*
 * A melee boss goblin that creates its GoblinMageBoss twin in the constructor and puts it into the
 * world in create(), where it also gets a behaviour that casts a GoblinWarriorBossSpawn spell. It
 * shares the twin rule: while the boss is noticeably more hurt than the mage, hits are absorbed.
 * doAttack counts attacks, and tick turns every 15 of them into a random red taunt shouted above
 * the boss. create() must run before the twin exists in the world.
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
import com.solnotix.wizardsquest.engine.component.entity.behaviour.SingleSpellMonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.mobs.GoblinWarriorBossSpawn;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinWarriorBoss extends Monster.Melee{

	public static final Vector2 SIZE = new Vector2(1.25f,1.25f);
	
	public static final int HEALTH = 150;
	
	/**
	 * About 1/48, which is a little slower than the 0.025 used by the other goblins.
	 */
	public static final float SPEED = 0.020833334f;
	
	public static final float ATTACK_DAMAGE = 0.9f;
		
	public static final float ATTACK_RANGE = 1.25f;
	
	public static final int ATTACK_STEP = 5;
	
	public static final int ATTACK_COOLDOWN = 90; 
	
	protected static final String textureName = "units/unit-goblin-warrior-boss";
	
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0,25,25,2);
	
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50,25,25,4);
	
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25,4);
	
	/**
	 * Incremented once per doAttack and reduced by 15 in tick whenever it reaches 15.
	 */
	protected int attacksCount = 0;
	
	private GoblinMageBoss twin;
	
	public GoblinWarriorBoss(Vector2 position, int team, int level, Engine.Controls controls){
		super(position, SIZE, team , new BossLoot(), controls,
				new Monster.MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE , ATTACK_STEP, ATTACK_COOLDOWN)
				, null);
		// The mage is placed 2 units along x, on the same team and level, and receives this boss
		// as its twin. The position is copied so the two bosses do not share a vector. The mage is
		// not in the world yet.
		twin = new GoblinMageBoss(position.cpy().add(2,0), team, stats.level, controls, this);	
	}
	
	@Override
	public void create(){
		// Base creation runs first. The behaviour is set only here, with the spawn spell's
		// cooldown started on engineControls, so the boss has no behaviour between construction
		// and create().
		super.create();
		setBehaviour(new SingleSpellMonsterBehaviour(
				new GoblinWarriorBossSpawn(stats.level).startCooldown(engineControls)));
		// The twin enters the world together with the warrior. Without this call, the mage would
		// exist only as the twin reference used by getHit.
		engineControls.addEntity(twin);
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
	public String getName() {		
		return "Big Goblin Warrior " + super.getName();
	}

	@Override
	public void onRemove() {		
		super.onRemove();
		SoundData.playSound("goblin-death", 0.25f);
		engineControls.addEntity(Particle.DEATH_GOBLIN_WARRIOR_BOSS.get(position, 1.25f, engineControls));
	}

	@Override
	protected void doAttack(int damage, Attackable target){
		super.doAttack(damage, target);
		attacksCount +=1;		
		SoundData.playSound("goblin-sword", 0.2f);
	}

	// while noticeably more hurt than the twin, hits are absorbed and a defense ball is sent from the twin
	@Override
	public int getHit(int amount, boolean criticalEffect, Attackable target) {
		// Both bosses apply this same check, so at any moment only the one whose health fraction
		// trails by more than 0.1 is shielded.
		if(getPercentualHealth() + 0.1f < twin.getPercentualHealth()){
			engineControls.addEntity(SimpleProjectile.IMP_BALL_DEFENSE.get(twin.getPosition(),
					getPosition().cpy(), 1f/15f, 1f/4f, engineControls,
					new Projectile.Callback() {				
						@Override
						public void onProjectileArrived(Vector2 target) {						
						}
						
						@Override
						public void onProjectileCrashed(Vector2 target) {							
						}				
					}));				
			return 0;
		} else {
			return super.getHit(amount, criticalEffect, target);
		}
	}

	// yells a random taunt after every 15 attacks
	@Override
	public void tick() {
		super.tick();
		if(attacksCount >= 15){
			// Subtracting rather than resetting keeps any extra count. For example, 16 would leave
			// 1.
			attacksCount -= 15;
			String[] messages = new String[]{"I'll make sausages from you!","Are you prepared to die?","Your bones will be perfect for our banners!"};
			Vector3 position = new Vector3(); 
			// The taunt sits SIZE.y toward lower z. For example, a position of (10, 8) gives (10,
			// 0, 6.75).
			position.set(this.position.x, 0f, this.position.y-SIZE.y);			
			// MathUtils.random(2) picks index 0, 1 or 2, so each of the three taunts can appear.
			engineControls.getPlayer().getTextEffectManager().addTextEffect(
					new YellText(engineControls, position, messages[MathUtils.random(messages.length-1)],   Color.RED));
		}
		
	}
}
