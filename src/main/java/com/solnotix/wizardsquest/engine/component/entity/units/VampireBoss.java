/*
 * Defines a slow, large melee boss that carries boss loot, heals itself on every melee hit and
 * also has a ranged spell through its behaviour. The class constants feed a MonsterStats object
 * built in the constructor. The behaviour is attached after super returns, because the spell
 * damage is read from the built stats. Animation frames are cut once into static arrays that every
 * instance shares, and casting reuses the stand frames. When a cast finishes, the unit is set back
 * to idle and given an attack through setAttack.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.VampireBossBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.VampireBossRanged;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class VampireBoss extends Monster.Melee {

	/**
	 * 0.6 / 18 is about 0.033, which is faster than a regular zombie's 1 / 40 = 0.025 but twice
	 * the zombie boss's 0.3 / 18.
	 */
	public static final float SPEED = 0.6f / 18f;
	public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
	public static final int HEALTH = 250;
	public static final float ATTACK_DAMAGE = 6;
	public static final float ATTACK_RANGE = 1;
	public static final int ATTACK_COOLDOWN = 60;
	public static final int ATTACK_STEP = 5;

	protected static final String textureName = "units/unit-vampire-boss";
	
	/**
	 * Frames are 25 by 25, and each start offset is the previous offset plus its frame count times
	 * 25: 0, then 50 = 2 × 25, then 150 = 50 + 4 × 25.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

	public VampireBoss(Vector2 position, int healthModifier, int level, Engine.Controls controls) {
		super(position, SIZE, healthModifier, new BossLoot(), controls,
				new Monster.MonsterStats(level, HEALTH, 3f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN),
				null);
		// The ranged spell deals a quarter of stats.attackDamage. It can only be built here,
		// because stats exists only after the super call, which was passed a null behaviour.
		setBehaviour(new VampireBossBehaviour(new VampireBossRanged(stats.attackDamage/4)));
	}
	
	@Override
	public String getName() {
		return "Big Bad Vampire " + super.getName();
	}

	@Override
	protected void doAttack(int attackDamage, Attackable target) {
		super.doAttack(attackDamage, target);
		// The heal is twice the damage dealt, so a hit of 6 restores 12 health.
		changeHealth(attackDamage * 2);
		SoundData.playSound("vampire-attack", .1f);
	}

	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("bones", .25f);
		// The death particle uses a fixed scale of 1 rather than SIZE.x, which is 1.25.
		engineControls.addEntity(Particle.DEATH_VAMPIRE.get(position, 1f, engineControls));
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
	protected int getCastingTextureSwapSteps() {
		return 20;
	}

	@Override
	protected ManagedRegion[][] getCastingAnimation() {
		return stand;
	}

	@Override
	public void onSpellCast() {
		super.onSpellCast();
		// The state is forced to idle before the attack is set up. The first setAttack argument
		// scales with the attack frame count, so four frames give 4 × 5 = 20.
		state = Unit.State.IDLE;
		setAttack(attack[0].length * 5, 15, null, 10);
	}
	
}
