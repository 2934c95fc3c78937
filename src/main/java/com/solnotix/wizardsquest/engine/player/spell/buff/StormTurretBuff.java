/*
 * Gives its owner a timed turret that periodically fires a projectile from the owner's position at
 * one random visible unit of another team within RANGE. tick() creates a particle on its first
 * call, and then every 30 ticks it gathers nearby attackables, keeps those that are on another
 * team and in line of sight, picks one, and launches a StormTurretProjectile whose callback
 * applies the damage on arrival. Each shot carries damage/30, and the fractional remainder is
 * carried across shots in damageBuffer. save() and load() persist life, damage and damageBuffer,
 * while load() takes the owner and controls from its caller.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.StormTurretProjectile;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBuffStormTurret;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;

import java.util.ArrayList;
import java.util.List;

public class StormTurretBuff extends Buff {

    /**
     * Radius handed to getAttackableEntities when looking for targets around the owner.
     */
    public static float RANGE = 5.0f;

    /**
     * 900 ticks of life with one shot every 30 ticks gives 30 shots (at life 0, 30, …, 870), so
     * the shots together deal about the full damage value.
     */
    private static final int lifeLenght = 30 * 30;

    private int life = 0;
    private int damage;

    /**
     * Fraction of a damage point not yet dealt, kept below 1 after each shot and added to
     * whichever shot pushes it past a whole number.
     */
    private float damageBuffer = 0.0f;

    private Attackable owner;

    private Engine.Controls engineControls;

    private ParticleBuffStormTurret particle;

    /**
     * Leaves owner, damage and engineControls unset until load() fills them in.
     */
    public StormTurretBuff() {

    }

    /**
     * damage is the total spread over the buff's 30 shots, not the damage of one shot.
     */
    public StormTurretBuff(Attackable owner, int damage, Engine.Controls engineControls) {
        this.owner = owner;
        this.damage = damage;
        this.engineControls = engineControls;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("to-do");
    }

    @Override
    public String getName() {
        return "Storm T.";
    }

    @Override
    public float getPercentualDone() {
        // Runs from 0 at the start to 1 at lifeLenght, and keeps rising above 1 because tick()
        // keeps counting after expiry.
        return ((float) life) / ((float) lifeLenght);
    }

    @Override
    public void refresh() {
        life = 0;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean remove() {
        return life >= lifeLenght;
    }

    @Override
    public void onRemove() {
        if (particle != null) {
            particle.setForRemoval();
        }
    }

    @Override
    public void tick() {
        if (!remove()) {
            // The particle is created lazily on the first active tick, so a buff restored through
            // load() also gets one; onRemove() flags it for removal.
            if (particle == null) {
                particle = new ParticleBuffStormTurret(owner.getPosition(), 1.0f, engineControls);
                engineControls.addEntity(particle);
            }

            // life starts at 0, so the first shot goes off on the very first tick.
            if (life % 30 == 0) {
                // shoot once every 30 ticks

                int countHostile = 0;
                int countFriendly = 0;

                List<Attackable> attackables = engineControls.getEntityManager().getAttackableEntities(owner.getPosition(), RANGE);

                // Holds one line-of-sight result for each entry of attackables, at the same index,
                // so later loops can read both lists by i.
                List<Boolean> inSight = new ArrayList<Boolean>();

                // determine all the visible mobs
                {
                    Vector2 position = owner.getPosition();
                    for (Attackable a : attackables) {
                        inSight.add(BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, a.getPosition().x, a.getPosition().y));
                    }
                }

                // Counts valid targets: they must be on a team other than the owner's and in
                // sight, and they are split into team 0 and every other team.
                for (int i = 0; i < attackables.size(); i++) {
                    Attackable a = attackables.get(i);
                    if (a.getTeam() != owner.getTeam() && inSight.get(i)) {
                        if (a.getTeam() == 0) {
                            countFriendly++;
                        } else {
                            countHostile++;
                        }
                    }
                }

                if (countHostile + countFriendly > 0) {
                    int target;
                    boolean hostile;

                    // Team-0 units are picked only when no visible unit of another non-zero team
                    // is present.
                    if (countHostile > 0) {
                        target = MathUtils.random.nextInt(countHostile);
                        hostile = true;
                    } else {
                        target = MathUtils.random.nextInt(countFriendly);
                        hostile = false;
                    }

                    // Walks the list in the same order as the counting pass and fires at the
                    // target-th matching unit of the chosen group. For example, with countHostile
                    // 3 and target 1, it fires at the second visible non-zero-team unit.
                    int currentCountHosile = 0;
                    int currentCountFriendly = 0;
                    for (int i = 0; i < attackables.size(); i++) {
                        Attackable a = attackables.get(i);
                        boolean fire = false;
                        if (a.getTeam() != owner.getTeam() && inSight.get(i)) {
                            if (a.getTeam() == 0) {
                                if (target == currentCountFriendly && !hostile) {
                                    fire = true;
                                }
                                currentCountFriendly++;
                            } else {
                                if (target == currentCountHosile && hostile) {
                                    fire = true;
                                }
                                currentCountHosile++;
                            }
                        }

                        if (fire) {
                            // we have a chosen target a - let's fire on him
                            final Attackable finalA = a;

                            // Shadows the damage field. For example, 100 total gives 3.333 per
                            // shot, so three shots go out as 3, 3 and then about 4 once the buffer
                            // passes 1 (subject to float rounding).
                            final float damage = ((float) this.damage) / 30.0f;

                            this.damageBuffer += damage - ((int) damage);

                            int damageDealt = (int) damage + (int) damageBuffer;

                            damageBuffer -= (int) damageBuffer;

                            // Damage lands only when the projectile arrives, and a crashed
                            // projectile deals nothing. damageDealt is fixed now, so later buffer
                            // changes don't alter a projectile already in flight.
                            engineControls.addEntity(new StormTurretProjectile(a.getPosition(), owner.getPosition(), engineControls, new Projectile.Callback() {
                                @Override
                                public void onProjectileArrived(Vector2 position) {
                                    // A Unit owner routes the damage through dealDamageTo with
                                    // SPELL as the source, and any other owner applies it with
                                    // getHit directly.
                                    if (owner instanceof Unit) {
                                        ((Unit) owner).dealDamageTo(damageDealt, finalA, Unit.DamageSource.SPELL, true, 0.067f);
                                    } else {
                                        finalA.getHit(damageDealt, false, owner);
                                    }
                                }

                                @Override
                                public void onProjectileCrashed(Vector2 position) {

                                }
                            }));

                            // Stops after the first match, so each 30-tick cycle fires at most one
                            // projectile.
                            break;
                        }
                    }
                }
            }

        }

        // The counter keeps increasing after remove() turns true, which is why the active block
        // checks remove() first.
        life++;
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff ret = new PersistentBuff();

        ret.buffClassName = getClass().getName();

        ret.data.put("life", Integer.toString(life));
        ret.data.put("damage", Integer.toString(damage));
        ret.data.put("damageBuffer", Float.toString(damageBuffer));

        return ret;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable owner, Engine.Controls engineControls) {
        this.life = Integer.parseInt(persistentBuff.data.get("life"));
        this.damage = Integer.parseInt(persistentBuff.data.get("damage"));
        // A save without damageBuffer leaves the field at its current value, which is 0 on a fresh
        // instance.
        if (persistentBuff.data.containsKey("damageBuffer")) {
            this.damageBuffer = Float.parseFloat(persistentBuff.data.get("damageBuffer"));
        }

        // Owner and controls aren't stored in the save; the caller must supply them before tick()
        // runs.
        this.engineControls = engineControls;

        this.owner = owner;
    }

    @Override
    public void damageTaken(int damage) {
        // do nothing
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        return 0;
    }
}
