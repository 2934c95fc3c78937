/*
 * Defines a ranged skeleton that shoots arrows. It passes its stats to the ranged monster base
 * class and overrides createProjectile to turn an attack into a sound and an Arrow entity carrying
 * the callback it was given. Compared with the melee skeleton it has a range of 7 instead of 1, 30
 * health instead of 35, and a cooldown of 80 instead of 40. Removal plays the same bone sound and
 * spawns the same skeleton death particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Arrow;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SkeletonArcher extends Monster.Ranged {

    protected static final String textureName = "units/unit-skeleton-archer";
    /**
     * These arrays are static and are cut once for the class, so every archer shares the same
     * frames.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public static final Vector2 SIZE = new Vector2(1f, 1f);
    public static final int HEALTH = 30;
    public static final float ATTACK_DAMAGE = 1.25f;
    public static final float ATTACK_RANGE = 7f;
    public static final float SPEED = 0.025f;
    public static final int ATTACK_COOLDOWN = 80;
    public static final int ATTACK_STEP = 5;

    public SkeletonArcher(Vector2 position, int id, int level, 
            Engine.Controls controls) {
        super(position, SIZE, id, controls, new MonsterStats(level, 
                HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    /**
     * This overrides the ranged base hook. It plays the bow sound and adds an Arrow aimed at the
     * target's current position.
     */
    @Override
    protected void createProjectile(Attackable attackable, Projectile.Callback callback) {
        SoundData.playSound("bow", 0.5f);
        // The start point is a copy of the archer's position, so the arrow never holds the
        // archer's own vector. The callback received here is passed on unchanged.
        engineControls.addEntity(new Arrow(attackable.getPosition(), position.cpy(), engineControls, callback));
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        return attack;
    }

    @Override
    public String getName() {
        return "Skeleton Archer " + super.getName();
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
        // The particle scale of 1.0 matches the one-unit SIZE.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1.0f, engineControls));
    }
}
