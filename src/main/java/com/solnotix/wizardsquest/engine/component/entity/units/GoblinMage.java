/*
 * A ranged goblin caster that drops monster loot. Its behaviour pairs a MobFlamestrike with a
 * HealTarget, and both get their strength from the built stats. Plain attacks fire a GOBLIN_MAGE
 * SimpleProjectile from a copy of the mage's position toward the target's position. Unlike the
 * archer and the warrior, it has its own casting frames. When removed, it plays a death sound and
 * spawns a particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.GoblinMageBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.HealTarget;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFlamestrike;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinMage extends Monster.Ranged{
	
	public static final Vector2 SIZE = new Vector2(1f,1f);
	
	public static final int HEALTH = 30;
	
	public static final float SPEED = 0.025f;
	
	public static final float ATTACK_DAMAGE = 1.25f;
		
	public static final float ATTACK_RANGE = 7f;
	
	public static final int ATTACK_STEP = 5;
	
	public static final int ATTACK_COOLDOWN = 80;
	
	protected static final String textureName = "units/unit-goblin-mage";
	
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0,17,17,2);
	
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34,17,17,4);
	
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17,4);
	
	/**
	 * The cast strip starts at 170 = 102 + 4×17, right after the four attack frames.
	 */
	protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 170, 17, 17,4);

	public GoblinMage(Vector2 position, int team, int level, Engine.Controls controls){
		// Passing null for the behaviour leaves it unset until setBehaviour runs just below, so
		// nothing should use the behaviour between these two steps.
		super(position, SIZE, team , new MonsterLoot(), controls,
				new Monster.MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE , ATTACK_STEP, ATTACK_COOLDOWN)
				, null);
		// behaviour needs the stats, so it is set after the super call
		setBehaviour(new GoblinMageBehaviour(
				new MobFlamestrike(180, 15000,stats.attackDamage*10), new HealTarget(stats.attackDamage*3)));
	}
	
	@Override
	protected void createProjectile(Attackable target, Projectile.Callback onContact) {
		SoundData.playSound("spell", 1f);
		
		// The projectile starts from a copy of the mage's position, so moving it does not move the
		// mage.
		engineControls.addEntity(
				SimpleProjectile.GOBLIN_MAGE.get(target.getPosition(), position.cpy(), 1f/6f, 1f/2f, 
						engineControls, onContact));		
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
		// The displayed name says "Wizard" although the class is GoblinMage, so searches on the
		// in-game text need to use "Goblin Wizard".
		return "Goblin Wizard " + super.getName();
	}
	@Override
	public void onRemove() {		
		super.onRemove();
		SoundData.playSound("goblin-death", 0.25f);
		engineControls.addEntity(Particle.DEATH_GOBLIN_MAGE.get(position, 1f, engineControls));
	}
	
}
