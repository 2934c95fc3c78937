/*
 * Defines a weak melee zombie that hands its stats to the melee monster base class. Its damage of
 * 1 is the lowest among the units shown, and its health is 30 with a cooldown of 40. It plays an
 * eating sound after each attack, and on removal it plays the bone sound and spawns a zombie death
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

public class TutorialZombie extends Monster.Melee {

    protected static final String textureName = "units/unit-zombie";
    /**
     * These arrays are static, so the frames are cut once when the class is initialised and all
     * zombies share them.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public static final Vector2 SIZE = new Vector2(1f, 1f);
    public static final int HEALTH = 30;
    public static final float ATTACK_DAMAGE = 1f;
    public static final float ATTACK_RANGE = 1f;
    public static final float SPEED = 0.025f;
    public static final int ATTACK_COOLDOWN = 40;
    public static final int ATTACK_STEP = 5;

    public TutorialZombie(Vector2 position, int id, int level, Engine.Controls controls) {
        // The level goes into MonsterStats together with the constants above, so any scaling by
        // level happens there.
        super(position, SIZE, id, controls, new MonsterStats(level, 
                HEALTH, 2.5f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        return "Tutorial Zombie " + super.getName();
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
        SoundData.playSound("eat", 0.5f);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        
        SoundData.playSound("bones", 0.25f);
        // The zombie death particle is used at scale 1, which matches the one-unit SIZE.
        engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, 1f, engineControls));
    }
}
