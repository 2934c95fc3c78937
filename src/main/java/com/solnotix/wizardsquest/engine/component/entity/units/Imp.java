/*
 * A ranged imp monster that adds its own animations, stats, death effects and projectile to the
 * shared Monster.Ranged flow. The inherited attack logic calls createProjectile, which launches an
 * imp ball at the target. When the ball lands, it deals damage, drains the same amount of mana
 * from a Hero and resets failedShots. If the ball crashes, the event goes back to the caller's
 * callback. The three animation tables are static, so every Imp shares them.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Imp extends Monster.Ranged {
    protected static final String textureName = "units/unit-imp";
    public static final Vector2 SIZE = new Vector2(1f, 1f);
    /**
     * The strips sit one after another in the texture, each 17 wide per frame. Walk starts at 34 =
     * 2 × 17, right after the two stand frames. Attack starts after the four walk frames, at 34 +
     * 68 = 102.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 34 + 17 * 4, 17, 17, 4);

    public static final int HEALTH = 30;
    public static final float SPEED = 0.05f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float PROJECTILE_DIAMETER = 0.3f;
    /**
     * 0.25 / 3 ≈ 0.0833 per tick of projectile travel. ImpBoss also uses this speed and
     * PROJECTILE_DIAMETER for its own balls.
     */
    public static final float PROJECTILE_SPEED = 0.25f/3f;
    public static final float ATTACK_RANGE = 4.0f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;

    public Imp(Vector2 position, int team, int level, Engine.Controls ec) {
        super(position, SIZE, team, ec, new MonsterStats(level, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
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
        // Casting has no frames of its own, so it shows the attack strip.
        return attack;
    }

    @Override
    public String getName() {
        return "Imp " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        // Runs after super.onRemove. The death particle is placed at the imp's last position at
        // scale 1.0.
        engineControls.addEntity(Particle.DEATH_IMP.get(position, 1.0f, engineControls));
    }

    @Override
    protected void createProjectile(Attackable target, Projectile.Callback callback) {
        SoundData.playSound("spell", 1.0f);
        // The damage is copied into a local when the shot is fired, so the callback uses that
        // value even if animationAttackDamage changes while the ball is in flight.
        int damage = animationAttackDamage;
        // The first argument is the target's current position and the second a copy of the imp's
        // own position. A copy is passed so that later movement of the imp does not move the
        // shot's start point.
        engineControls.addEntity(SimpleProjectile.IMP_BALL_ATTACK.get(target.getPosition(), position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                // dealDamageTo's result is taken as an absolute value so the mana drain is never
                // negative. For example, 4 damage dealt takes 4 mana from a Hero. Targets that are
                // not a Hero only take the health damage.
                int resultDamage = Math.abs(dealDamageTo(damage, target, Unit.DamageSource.ATTACK, true));
                if (target instanceof Hero) {
                    ((Hero) target).changeMana(-resultDamage);
                }
                // A hit clears the miss counter.
                failedShots = 0;
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {
                // Only crashes are passed to the caller's callback; arrival is handled entirely
                // here.
                callback.onProjectileCrashed(position);
            }
        }));
    }
}
