/*
 * A slow melee golem that also throws a rock at range on a fixed cooldown. Each tick after the
 * base update, once the cooldown reaches 0, it looks for one eligible enemy and throws a rock near
 * it. It then plays the attack animation with no target or damage and restarts the 300-tick
 * cooldown. When the rock lands, every unit of another team within 1.5 of the impact is knocked
 * away and damaged. The closer a unit is to the impact, the longer it flies and the more damage it
 * takes.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.RockSmallProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.buff.FlyingBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

import java.util.Iterator;

public class MiniGolem extends Monster.Melee {
    protected static final String textureName = "units/unit-minigolem";
    public static final Vector2 SIZE = new Vector2(1f, 1f);
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    /**
     * The strips follow one another in 17-wide frames: stand takes 2 frames, then walk 4, then
     * attack starts at 102.
     */
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 34 + 17 * 4, 17, 17, 4);

    public static final int HEALTH = 35;
    /**
     * One third of the imp's speed: 0.05 / 3 ≈ 0.0167.
     */
    public static final float SPEED = 0.05f/3f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 1.0f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 50;

    public static final int ROCK_COOLDOWN = 300;
    public static final float ROCK_RANGE = 5f;
    /**
     * Starts at 0, so a rock can be thrown on the first tick that finds a target.
     */
    private int rockCooldown = 0;

    public MiniGolem(Vector2 position, int team, int level, Engine.Controls ec) {
        super(position, SIZE, team, ec, new MonsterStats(level, HEALTH, 4, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
    }

    @Override
    protected void doAttack(int damage, Attackable target) {
        super.doAttack(damage, target);
        SoundData.playSound("minigolem-attack", 0.5f);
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

    @Override
    public String getName() {
        return "Small Golem " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("golem-destroy", 0.5f);
        engineControls.addEntity(Particle.DEATH_MINI_GOLEM.get(position, SIZE.x, engineControls));
    }

    @Override
    public void tick() {
        super.tick();
        if (rockCooldown > 0) {
            rockCooldown--;
        }
        if (rockCooldown == 0) {
            // throw a rock at the first visible enemy within rock range that is farther than 2 units
            Iterator<Unit> iterator = engineControls.getEntityManager().getUnits(position, ROCK_RANGE).iterator();
            while (iterator.hasNext()) {
                Unit unit = iterator.next();
                // A target must be on a different team and not team 0, alive, more than 2 units
                // away and in line of sight. This leaves close targets to the melee attack.
                if (unit.getTeam() != getTeam() && unit.getTeam() != 0 && !unit.isDead() && unit.getPosition().dst(position) > 2
                        && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y,unit.getPosition().x, unit.getPosition().y)) {
                    SoundData.playSound("throw", 0.5f);
                    // The aim point is the target's position moved by a random amount from −0.25
                    // to 0.25 on each axis, so rocks can miss slightly.
                    engineControls.addEntity(new RockSmallProjectile(unit.getPosition().cpy().add(0.25f - MathUtils.random(0.5f), 0.25f - MathUtils.random(0.5f)), position, engineControls, new Projectile.Callback() {
                        @Override
                        public void onProjectileArrived(Vector2 position) {
                            // Inside the callback, position is the impact point, which hides the
                            // golem's own field. That is why the golem's position is reached
                            // through MiniGolem.this.
                            Iterator<Unit> iterator = engineControls.getEntityManager().getUnits(position, 1.5f).iterator();
                            while (iterator.hasNext()) {
                                Unit unit = iterator.next();
                                if (unit.getTeam() != getTeam()) {
                                    Vector2 velocity = unit.getPosition().cpy().sub(position).nor().scl(0.05f);
                                    // A unit exactly at the impact point gives a zero-length
                                    // vector. In that case it is pushed directly away from the
                                    // golem instead.
                                    if (velocity.len() == 0) {
                                        velocity = unit.getPosition().cpy().sub(MiniGolem.this.position).nor().scl(0.05f);
                                    }
                                    // Flight time is 30 × (1.5 − distance) ticks. A unit 0.5 from
                                    // the impact flies for 30 ticks.
                                    unit.addBuff(new FlyingBuff(unit, velocity, (int)(30*(1.5f - unit.getPosition().dst(position))), engineControls.getCollisionMap()));
                                    // Damage falls off linearly to 0 at the edge of the 1.5
                                    // radius. With attackDamage 1.5 and a distance of 0.5, 1.5 × 3
                                    // × 1.0 = 4.5 is cut to 4, dealt as SPELL damage.
                                    dealDamageTo((int) (stats.attackDamage * 3 * (1.5f - unit.getPosition().dst(position))), unit, Unit.DamageSource.SPELL, true);
                                }
                            }
                        }

                        @Override
                        public void onProjectileCrashed(Vector2 position) {

                        }
                    }));
                    // The attack animation plays as the throw, with a null target and 0 damage, so
                    // no melee hit is dealt.
                    setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, null, 0);
                    rockCooldown = ROCK_COOLDOWN;
                    // Only one rock is thrown per cooldown, at the first eligible unit the entity
                    // manager returns.
                    break;
                }
            }
        }
    }
}
