/*
 * Defines a ranged skeleton mage that throws small fireballs. It passes its stats to the ranged
 * monster base class and overrides createProjectile to play a spell sound and add a fireball
 * carrying the callback it was given. It shares its texture with the skeleton boss and its health,
 * damage, range and speed with the skeleton archer, but it has a cooldown of 120 instead of 80 and
 * uses its own projectile speed and diameter. Removal plays the bone sound and spawns the skeleton
 * death particle at scale 1.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SkeletonMage extends Monster.Ranged {

    protected static final String textureName = "units/unit-skeleton-mage";
    /**
     * These arrays are static, so all mages share one set of frames cut from the texture when the
     * class is initialised.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public static final Vector2 SIZE = new Vector2(1f, 1f);
    public static final int HEALTH = 30;

   
    public static final float ATTACK_DAMAGE = 1.25f;
    public static final float ATTACK_RANGE = 7f;
    public static final float SPEED = 0.025f;

    /**
     * 2*60 gives 120, a longer cooldown than the archer's 80 at the same damage and range.
     */
    public static final int ATTACK_COOLDOWN = 2*60;

    public static final int ATTACK_STEP = 5;

    /**
     * Both projectile constants are passed directly to the fireball factory in createProjectile.
     */
    public static final float PROJECTILE_SPEED = 0.083333336f;
    public static final float PROJECTILE_DIAMETER = 0.3f;

    public SkeletonMage(Vector2 position, int id, 
            int level, Engine.Controls controls) {
        super(position, SIZE, id, controls, new MonsterStats(level, 
                HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    /**
     * This overrides the ranged base hook: it plays the spell sound at full volume, then adds the
     * fireball.
     */
    @Override
    protected void createProjectile(Attackable attackable, Projectile.Callback callback) {
        SoundData.playSound("spell", 1f);
        // The start point is a copy of the mage's position, so the fireball never shares the
        // mage's own vector. The callback received here is handed on unchanged.
        engineControls.addEntity(SimpleProjectile.SMALL_FIREBALL.get(attackable.getPosition(), 
                position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, callback));
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        return attack;
    }

    @Override
    public String getName() {
        return "Skeleton Mage " + super.getName();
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
    public void onRemove() {
        super.onRemove();

        SoundData.playSound("bones", 0.25f);
        // The particle scale of 1 matches the one-unit SIZE.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1f, engineControls));
    }
}
