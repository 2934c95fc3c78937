/*
 * A larger ranged boss goblin, always built alongside a GoblinWarriorBoss twin that it holds a
 * reference to. Its behaviour casts a ChainHeal that is put on cooldown when the boss is
 * constructed. While the boss's health fraction is more than 0.1 below its twin's, every incoming
 * hit deals nothing and sends a defense ball from the twin to the boss instead. Plain attacks fire
 * a GOBLIN_MAGE_BOSS projectile.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.GoblinMageBossBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinMageBoss  extends Monster.Ranged{
	
	public static final Vector2 SIZE = new Vector2(1.25f,1.25f);
	
	public static final int HEALTH = 150;
	
	public static final float SPEED = 0.025f;
	
	public static final float ATTACK_DAMAGE = 0.9f;
		
	public static final float ATTACK_RANGE = 7.5f;
	
	public static final int ATTACK_STEP = 5;
	
	public static final int ATTACK_COOLDOWN = 90;
	
	protected static final String textureName = "units/unit-goblin-mage-boss";
	
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0,25,25,2);
	
	/**
	 * The frames are 25 pixels wide here, so walk starts at 50 = 2×25 and attack starts at 150 =
	 * 50 + 4×25.
	 */
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50,25,25,4);
	
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25,4);
	
	/**
	 * The cast strip starts at the same offset as attack but takes only 2 frames, so casting shows
	 * the first two attack frames.
	 */
	protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 150, 25, 25,2);

	/**
	 * getHit reads this twin on every hit, so it must be non-null. GoblinWarriorBoss supplies
	 * itself here when it creates the mage.
	 */
	private GoblinWarriorBoss twin;
	
	public GoblinMageBoss(Vector2 position, int team, int level, Engine.Controls controls, GoblinWarriorBoss twin){
		super(position, SIZE, team , new MonsterLoot(), controls,
				new Monster.MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE , ATTACK_STEP, ATTACK_COOLDOWN)
				, null);
		// The result of startCooldown is cast back to ChainHeal, and the cooldown is started with
		// the constructor's controls before the behaviour receives the spell. The heal amount is
		// eight times stats.attackDamage.
		setBehaviour(new GoblinMageBossBehaviour(
				(ChainHeal)new ChainHeal(180, 15000, 3, 
						stats.attackDamage*8).startCooldown(controls)));
		this.twin = twin;
	}
	
	@Override
	protected void createProjectile(Attackable target, Projectile.Callback onContact) {
		SoundData.playSound("spell", 1f);
		engineControls.addEntity(
				SimpleProjectile.GOBLIN_MAGE_BOSS.get(target.getPosition(), position.cpy(), 1f/6f, 1f/2f,  engineControls, onContact));		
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
	
		return cast;
	}

	@Override
	public String getName() {		
		return "Bad Goblin Wizard " + super.getName();
	}

	// while noticeably more hurt than the twin, hits are absorbed and a defense ball is sent from the twin
	@Override
	public int getHit(int amount, boolean criticalEffect, Attackable target) {
		// For example, at 0.40 against a twin at 0.55, 0.50 < 0.55, so the hit is absorbed. At
		// 0.50 against 0.55, 0.60 is not below 0.55, so the hit lands normally.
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
			// Returning 0 reports that no damage was dealt, and super.getHit is never called for
			// this hit.
			return 0;
		} else {
			return super.getHit(amount, criticalEffect, target);
		}
	}
	@Override
	public void onRemove() {		
		super.onRemove();
		SoundData.playSound("goblin-death", 0.25f);
		// The particle scale of 1.25f matches the boss's SIZE.
		engineControls.addEntity(Particle.DEATH_GOBLIN_MAGE_BOSS.get(position, 1.25f, engineControls));
	}	
}
