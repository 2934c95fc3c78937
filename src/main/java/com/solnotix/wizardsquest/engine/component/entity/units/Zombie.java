/*
 * Defines the regular melee zombie. Its constants feed a MonsterStats object, every hit plays an
 * eating sound, and removal spawns a death particle sized to the unit. Frames are cut once into
 * static arrays that every instance shares, and the casting animation reuses the attack frames.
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

public class Zombie extends Monster.Melee {

	/**
	 * 1 / 40 = 0.025, the slowest of the three melee units apart from the zombie boss at 0.3 / 18,
	 * about 0.017.
	 */
	public static final float SPEED = 1f / 40f;
	public static final Vector2 SIZE = new Vector2(1f, 1f);
	public static final int HEALTH = 30;
	public static final float ATTACK_DAMAGE = 1.75f;
	public static final float ATTACK_RANGE = 1;
	public static final int ATTACK_COOLDOWN = 40;
	public static final int ATTACK_STEP = 5;

	protected static final String textureName = "units/unit-zombie";

	/**
	 * Frames are 17 by 17, and each start offset is the previous offset plus its frame count times
	 * 17: 0, then 34 = 2 × 17, then 102 = 34 + 4 × 17.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

	public Zombie(Vector2 position, int healthModifier, int level, Engine.Controls controls) {
		// This overload takes no loot or behaviour arguments, unlike the one VampireBoss uses.
		// Only position, size, health modifier, controls and stats are passed.
		super(position, SIZE, healthModifier, controls, new Monster.MonsterStats(level, HEALTH, 2.5f, SPEED,
				ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
	}
	
	@Override
	public String getName() {
		return "Zombie " + super.getName();
	}

	@Override
	protected void doAttack(int attackDamage, Attackable target) {
		super.doAttack(attackDamage, target);
		SoundData.playSound("eat", .5f);
	}

	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("bones", .25f);
		// The particle scale comes from SIZE.x, so it follows the unit size, which is 1 here.
		engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, SIZE.x, engineControls));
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
	
}
