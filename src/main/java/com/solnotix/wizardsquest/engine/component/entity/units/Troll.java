/*
 * Defines a melee troll that hands its stats to the melee monster base class. It is larger and
 * tougher than the skeleton, with 50 health, 2.0 damage and a cooldown of 80. After each attack it
 * plays its own sound and may leave the target dizzy. Removal plays the bone sound and spawns a
 * troll death particle sized to the troll.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.buff.DizzyBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Troll extends Monster.Melee {

    protected static final String textureName = "units/unit-troll";
    /**
     * These arrays are static and are cut once for the class, so every troll shares the same
     * frames.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    /**
     * The troll is 1.25 wide; that width is also used as the death particle scale.
     */
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final int HEALTH = 50;
    public static final float ATTACK_DAMAGE = 2.0f;
    public static final float ATTACK_RANGE = 1f;
    public static final float SPEED = 0.025f;
    public static final int ATTACK_COOLDOWN = 80;
    public static final int ATTACK_STEP = 5;

    public Troll(Vector2 position, int id, int level, Engine.Controls controls) {
        // The level goes into MonsterStats, so any scaling by level happens there.
        super(position, SIZE, id, controls, new MonsterStats(level, 
                HEALTH, 4, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        return "Troll " + super.getName();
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
        SoundData.playSound("troll-attack", 0.5f);
        // MathUtils.random(99) returns 0 to 99 inclusive, and 25 of those 100 values pass, so each
        // attack has a 25% chance to add a DizzyBuff to the target.
        if (MathUtils.random(99) < 25) {
            attackable.addBuff(new DizzyBuff());
        }
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        
        SoundData.playSound("bones", 0.25f);
        // SIZE.x is 1.25 here, so the death particle is sized like the troll.
        engineControls.addEntity(Particle.DEATH_TROLL.get(position, SIZE.x, engineControls));
    }
}
