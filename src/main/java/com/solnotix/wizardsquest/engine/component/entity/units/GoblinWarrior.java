/*
 * A basic melee goblin built with the Melee constructor that takes no loot or behaviour arguments,
 * leaving both to the base class. The animation getters return shared static frame strips, and the
 * attack strip also serves as the casting animation. Each melee attack runs the base attack first
 * and then plays a sword sound. Removal plays a death sound and adds a goblin-warrior death
 * particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinWarrior extends Monster.Melee{

	public static final Vector2 SIZE = new Vector2(1f,1f);
	
	public static final int HEALTH = 35;
	
	public static final float SPEED = 0.025f;
	
	public static final float ATTACK_DAMAGE = 1.5f;
		
	public static final float ATTACK_RANGE = 1f;
	
	public static final int ATTACK_STEP = 5;
	
	public static final int ATTACK_COOLDOWN = 40; 
	
	protected static final String textureName = "units/unit-goblin-warrior";
	
	/**
	 * 2 stand frames at 0, 4 walk frames at 34 = 2×17, and attack frames at 102 = 34 + 4×17, each
	 * frame 17 pixels.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0,17,17,2);
	
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34,17,17,4);
	
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17,4);

	public GoblinWarrior(Vector2 position, int team, int level, Engine.Controls controls){
		// This constructor has no loot or behaviour arguments, unlike the archer and mage, which
		// pass them explicitly.
		super(position, SIZE, team , controls,
				new Monster.MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE , ATTACK_STEP, ATTACK_COOLDOWN));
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
	
		// There is no dedicated casting strip, so any cast reuses the attack frames.
		return attack;
	}

	@Override
	public String getName() {		
		return "Goblin Warrior " + super.getName();
	}

	@Override
	public void onRemove() {		
		super.onRemove();
		SoundData.playSound("goblin-death", 0.25f);
		engineControls.addEntity(Particle.DEATH_GOBLIN_WARRIOR.get(position, 1f, engineControls));
	}
	@Override
	protected void doAttack(int damage, Attackable target){
		super.doAttack(damage, target);
		// The sound plays after the base attack has run.
		SoundData.playSound("goblin-sword", 0.2f);
	}	
}
