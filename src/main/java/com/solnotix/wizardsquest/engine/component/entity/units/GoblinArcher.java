/*
 * A ranged goblin that drops monster loot and whose behaviour carries a single BolasTarget spell.
 * Each ranged attack fires a GoblinArrow from the archer's position toward the target's current
 * position, and the arrow is handed the contact callback from the Ranged base class. When removed,
 * it plays a death sound and adds a goblin-archer death particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.SingleSpellMonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.GoblinArrow;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.BolasTarget;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class GoblinArcher  extends Monster.Ranged{
	
	public static final Vector2 SIZE = new Vector2(1f,1f);
	
	public static final int HEALTH = 30;
	
	public static final float SPEED = 0.025f;
	
	public static final float ATTACK_DAMAGE = 1.25f;
		
	public static final float ATTACK_RANGE = 7f;
	
	public static final int ATTACK_STEP = 5;
	
	public static final int ATTACK_COOLDOWN = 80;
	
	protected static final String textureName = "units/unit-goblin-archer";
	
	/**
	 * Same frame layout as the other 17-pixel goblins: 2 stand frames at 0, 4 walk frames at 34,
	 * then attack frames at 102.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0,17,17,2);
	
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34,17,17,4);
	
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17,4);

	public GoblinArcher(Vector2 position,  int team, int level, Engine.Controls controls){
		// The behaviour needs nothing from the stats, so it is built inline in the super call,
		// unlike GoblinMage, which has to wait for the stats.
		super(position, SIZE, team , new MonsterLoot(), controls,
				new Monster.MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE , ATTACK_STEP, ATTACK_COOLDOWN)
				, new SingleSpellMonsterBehaviour(new BolasTarget()));
	}
	
	@Override
	protected void createProjectile(Attackable target, Projectile.Callback onContact) {
		// The sound plays every time a projectile is created, that is, once per ranged attack.
		SoundData.playSound("arrow-2", 1f);
		// The start point is a copy of the archer's position, so the arrow does not share the
		// archer's vector.
		engineControls.addEntity(
			new GoblinArrow(target.getPosition(), position.cpy(),  engineControls, 
					onContact));		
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
	
		// There is no separate casting strip, so the bolas cast shows the attack frames.
		return attack;
	}

	@Override
	public String getName() {		
		return "Goblin Archer " + super.getName();
	}

	@Override
	public void onRemove() {		
		super.onRemove();
		SoundData.playSound("goblin-death", 0.25f);
		// The particle scale of 1f matches the 1×1 SIZE.
		engineControls.addEntity(Particle.DEATH_GOBLIN_ARCHER.get(position, 1f, engineControls));
	}
	
}
