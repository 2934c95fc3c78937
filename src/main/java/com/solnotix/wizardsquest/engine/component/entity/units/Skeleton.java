/*
 * Defines a melee skeleton monster that hands fixed base stats and its stand, walk and attack
 * frames to the melee monster base class, which drives its movement and attacks. Its two hooks add
 * effects on top of the inherited behaviour: a sword sound after each attack, and a bone sound
 * plus a skeleton death particle when it is removed.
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

public class Skeleton extends Monster.Melee {

    protected static final String textureName = "units/unit-skeleton";
    /**
     * These arrays are static, so they are cut once when the class is initialised and every
     * skeleton shares them; the attack frames also serve as the casting animation.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public static final Vector2 SIZE = new Vector2(1f, 1f);
    public static final int HEALTH = 35;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 1f;
    public static final float SPEED = 0.025f;
    public static final int ATTACK_COOLDOWN = 40;
    public static final int ATTACK_STEP = 5;

    public Skeleton(Vector2 position, int id, int level, Engine.Controls controls) {
        // The level goes into MonsterStats together with the constants above, so any scaling by
        // level happens there and not here.
        super(position, SIZE, id, controls, new MonsterStats(level, 
                HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        return "Skeleton " + super.getName();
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
    protected void doAttack(int damage, Attackable attackable) {
        super.doAttack(damage, attackable);
        // The sound plays only after the inherited attack logic has run.
        SoundData.playSound("sword", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // The death particle is placed at the current position with scale 1.0, which matches the
        // one-unit SIZE.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1.0f, engineControls));
    }
}
