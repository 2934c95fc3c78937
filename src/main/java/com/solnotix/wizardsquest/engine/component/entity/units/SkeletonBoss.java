/*
 * Defines the skeleton boss, which extends Monster directly and builds its own fireball attack
 * instead of using the ranged base class. attack starts an attack and resets the cooldown, and
 * doAttack launches a fireball whose callbacks spawn Fire where it lands. isInRangeForAttack
 * decides whether the boss may attack at all. failedShots counts fireballs that crash in a row;
 * once the count passes maxFailedShots, a pause starts during which the boss reports every target
 * out of range, and tick counts that pause down. Every tenth attack also shows a random red taunt,
 * and the boss carries BossLoot.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Fire;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SkeletonBoss extends Monster {

    public static final float PROJECTILE_DIAMETER = 0.5f;
    protected static final String textureName = "units/unit-skeleton-mage";
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    public static final int HEALTH = 200;

    public static final float ATTACK_DAMAGE = 10f;
    public static final float ATTACK_RANGE = 5f;
    public static final float SPEED = 0.008333334f;

    public static final int ATTACK_COOLDOWN = 360;

    public static final int ATTACK_STEP = 5;

    public static final float PROJECTILE_SPEED = 0.06666667f;
    /**
     * This counts fireballs that crashed in a row. Any fireball that arrives resets it to zero.
     */
    protected int failedShots = 0;
    /**
     * This holds the remaining ticks of the pause after too many crashes. While it is nonzero,
     * isInRangeForAttack returns false; tick lowers it by one per call.
     */
    protected int failedShotsRecoveryStep = 0;
    protected final int maxFailedShots = 2;
    /**
     * 3*60 gives 180 calls to tick.
     */
    protected final int failedShotsRecoveryLength = 3*60;
    /**
     * doAttack keeps this in the range 0 to 9.
     */
    protected int attacksCount = 0;

    public SkeletonBoss(Vector2 position, int id, int level, 
            Engine.Controls controls) {
        super(position, SIZE, id, controls, new MonsterStats(level, 
                HEALTH, 8, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        // The boss loot is assigned after the base constructor has run.
        this.loot = new BossLoot();
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    @Override
    public void attack(final Attackable attackable) {
        super.attack(attackable);
        // A new attack starts only once the cooldown has reached zero; otherwise the call does
        // nothing beyond the base attack.
        if (attackCooldown == 0) {
            // The first argument is the frame count of one row of the attack animation times
            // attackStep. The damage is the base damage scaled by the ATTACK modifier: with
            // attackDamage 10 and a modifier of 0.25, (int)(10 * 1.25) gives 12.
            setAttack(getAttackAnimation()[0].length * stats.attackStep, 
                    stats.attackStep * 3, attackable, (int) (stats.attackDamage * (1 + getPercentualModifier(Buff.Stat.ATTACK))));
            // The ATTACK_SPEED modifier divides the cooldown: with a cooldown length of 360 and a
            // modifier of 1.0, (int)(360 * (1 / 2)) gives 180.
            attackCooldown = (int) (stats.attackCooldownLength * (1 / (1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
        }
    }

    @Override
    protected void doAttack(final int targetDamage, final Attackable target) {        
        attacksCount++;
        // Since the counter rises by one per call, this branch fires on every tenth attack and
        // brings the counter back to 0.
        if (attacksCount >= 10) {
            attacksCount -= 10;
            String[] texts = new String[]{"Developers laugh everytime you die in tutorial!", 
                "TUTORIAL SO HARD",
                "Will you ever defeat me?"};
            
            // The text is placed at the boss's x, with 0 as the middle coordinate and the boss's y
            // shifted by SIZE.y.
            Vector3 vector = new Vector3();
            vector.set(position.x, 0, position.y - SIZE.y);
            // MathUtils.random(texts.length-1) returns 0 to 2 inclusive, so each of the three
            // texts can be picked.
            engineControls.getPlayer().getTextEffectManager().addTextEffect(
                    new YellText(engineControls, vector, texts[MathUtils.random(texts.length-1)], Color.RED));
        }
        
        // Both positions are copies, so the fireball flies from where the boss is now toward where
        // the target is now, and later movement does not change them.
        engineControls.addEntity(SimpleProjectile.SKELETON_BOSS_FIREBALL.get(
                target.getPosition().cpy(), position.cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, 
                new Projectile.Callback() {

                    @Override
                    public void onProjectileArrived(Vector2 point) {
                        // point.sub changes the given vector in place, moving it 0.25 lower on y
                        // before Fire receives it. An arrival also ends any crash streak.
                        engineControls.addEntity(new Fire(point.sub(0, 0.25f), target, targetDamage, false, engineControls));
                        failedShots = 0;
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 point) {
                        engineControls.addEntity(new Fire(point, target, targetDamage, false, engineControls));
                        // A crash still spawns Fire at the crash point. For example, the third
                        // crash in a row makes failedShots 3, which is more than maxFailedShots of
                        // 2.
                        failedShots++;

                        // Too many crashed shots in a row: stop attacking for a while
                        if (failedShots > maxFailedShots) {
                            failedShots = 0;
                            // The pause starts at 180. The streak is cleared so that counting
                            // begins again after the pause.
                            failedShotsRecoveryStep = failedShotsRecoveryLength;
                        }
                    }
                }));
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        return attack;
    }

    @Override
    public String getName() {
        return "Big Bad Skeleton " + super.getName();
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
    public boolean isInRangeForAttack(Attackable attackable) {
        // Because of short-circuit order, the Bresenham line-of-sight trace on the collision map
        // runs only for targets the base class already finds in range.
        return super.isInRangeForAttack(attackable) && 
                BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y,
                attackable.getPosition().x, attackable.getPosition().y) &&
                failedShotsRecoveryStep == 0;
    }

    @Override
    public void onRemove() {
        super.onRemove();

        SoundData.playSound("bones", 0.25f);
        // The particle scale of 1.25 matches the boss SIZE.
        engineControls.addEntity(Particle.DEATH_SKELETON.get(position, 1.25f, engineControls));
    }

    @Override
    public void tick() {
        super.tick();
        
        // The pause is counted down once per tick and stops at zero, which lets isInRangeForAttack
        // succeed again.
        if (failedShotsRecoveryStep > 0) {
            failedShotsRecoveryStep--;
        }
    }
}
