package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFlamestrike;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFrostBolt;

/**
 * Behaviour of a mage that follows an entity and casts frost bolt or
 * flamestrike at enemies in line of sight.
 */
public class MageBehaviour extends MonsterBehaviour {

    /**
     * This shadows the inherited value of 10; only code in this class sees 15.
     */
    private static final float REACT_DISTANCE = 15;

    private static final float FOLLOW_DISTANCE = 5;

    /**
     * The entity the mage follows.
     */
    private Attackable following;

    /**
     * These two spells are the only ones the mage casts. Frost bolt is preferred.
     */
    protected MobFlamestrike flamestrike;
    protected MobFrostBolt frostBolt;

    private static final Vector2 tmp = new Vector2();

    public MageBehaviour(Attackable following, MobFlamestrike flamestrike, MobFrostBolt frostBolt) {
        this.following = following;
        this.flamestrike = flamestrike;
        this.frostBolt = frostBolt;
    }

    @Override
    public void tick(Engine.Controls controls, Unit unit) {

        // Spells are handled before the state machine, so a cast can start on the same tick as
        // movement.
        if (target != null) {
            // First check if can continue attacking the enemy.

            if (target.getPosition().dst(unit.getPosition()) >= REACT_DISTANCE || target.isDead() || (target != following && unit.getPosition().dst(following.getPosition()) > REACT_DISTANCE + FOLLOW_DISTANCE)) {
                target = null;
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {

                // When both spells are on cooldown, no cast starts this tick.
                if (flamestrike.isOnCooldown(controls) && frostBolt.isOnCooldown(controls)) {
                    // Nothing can be done
                } else if (target.getTeam() == following.getTeam()) {
                    // Nothing can be done
                } else {
                    // This is reached for enemies only, because the followed entity and anything
                    // on its team are skipped above.
                    Vector2 casterPos = unit.getPosition();
                    Vector2 targetPos = target.getPosition();

                    // The line of sight is traced on the collision map between the two current
                    // positions.
                    if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), //
                            casterPos.x, casterPos.y, targetPos.x, targetPos.y)) {

                        // Flamestrike is cast only while frost bolt is on cooldown.
                        if (!frostBolt.isOnCooldown(controls)) {
                            // The target's position is passed as it is on this tick.
                            unit.startCast(frostBolt, target, target.getPosition());
                        } else if (!flamestrike.isOnCooldown(controls)) {
                            unit.startCast(flamestrike, target, target.getPosition());
                        }
                    }
                }

            }
        }

        if (unit.getState() == Unit.State.IDLE) {
            // Within 5 of the followed entity the mage only scans for enemies; farther away it
            // walks back first.
            if (unit.getPosition().dst(following.getPosition()) <= FOLLOW_DISTANCE) {

                // OK stand still next to the player and get looking for an
                // enemy
                for (Attackable en : controls.getEntityManager().getAttackableEntities(unit.getPosition(), REACT_DISTANCE)) {
                    // Team 0 and the mage's own team are never picked.
                    if (!en.isDead() && en.getTeam() != 0 && en.getTeam() != unit.getTeam()) {
                        target = en;
                        unit.setState(Unit.State.WALK);
                        return;
                    }
                }
            } else {
                // Get near the player.
                target = following;
                // The followed entity becomes the target, and the WALK branches tell it apart from
                // an enemy by reference.
                unit.setState(Unit.State.WALK);
            }

        } else if (unit.getState() == Unit.State.WALK) {

            float dst = target.getPosition().dst(unit.getPosition());
            // Only an enemy target is dropped for distance; the followed entity is kept however
            // far it gets.
            if (target != following && dst > REACT_DISTANCE) {
                target = null;
                resetStall();
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else if (target != following && unit.isInRangeForAttack(target)) {
                // In case entity is following some entity during walking and
                // happens to be close enough, attack it.
                resetStall();
                unit.setState(Unit.State.ATTACK);
            } else if (target == following && unit.getPosition().dst(following.getPosition()) < FOLLOW_DISTANCE) {

                // Mage has gotten to right position so stay IDLE, can still
                // attack enemies in spell range

                target = null;
                resetStall();
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);

            } else {

                seekCheckSteps++;
                if (seekCheckSteps > 120) {
                    // Get the path half the time in case can get closer to the
                    // target through walls.
                    doSeek = false;
                    getPath(controls, unit);

                    // A found path is discarded; it only decides whether steering is used until a
                    // stall.
                    if (unit.getPath() != null) {
                        doSeek = true;
                        unit.setPath(null);
                    }
                    seekCheckSteps = 0;
                }

                if (doSeek) {
                    checkStall(unit);

                    if (!stall) {
                        seek(controls, unit);
                        separate(controls, unit);
                    } else {
                        getPath(controls, unit);
                        followPath(unit.getPath(), unit);
                        // A stall lasts (stallsOccured + 1) * 60 ticks; for example, the first
                        // stall ends after 121 steps.
                        stallSteps++;
                        // unstall after the stall amount.
                        if (stallSteps > (stallsOccured + 1) * 60) {
                            stall = false;
                            unit.setPath(null);
                        }
                    }

                }
            }
        } else if (unit.getState() == Unit.State.ATTACK) {
            if (!unit.isInRangeForAttack(target)) {
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);
            } else {
                unit.attack(target);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            // A CASTING state is turned into IDLE on the next tick.
            unit.setState(Unit.State.IDLE);

        }
    }

}
