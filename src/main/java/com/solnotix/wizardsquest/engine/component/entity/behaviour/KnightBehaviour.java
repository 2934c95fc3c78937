package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

/**
 * Behavior of a {@link Unit} for a knight to follow specific entity on the map.
 * 
 * Knights have a very similar approach to AI as {@link MonsterBehaviour} so
 * most methods are the same.
 */
public class KnightBehaviour extends MonsterBehaviour {

    /**
     * This shadows the inherited value of 10, so only code in this class sees 15.
     */
    private static final float REACT_DISTANCE = 15;

    private static final float FOLLOW_DISTANCE = 5;

    /**
     * The entity the knight follows.
     */
    private Attackable following;

    private static final Vector2 tmp = new Vector2();

    public KnightBehaviour(Attackable following) {
        this.following = following;
    }

    /**
     * A target is dropped when it is dead or, if it is an enemy, when it is 15 or more away or the
     * knight has strayed more than 20 (15 + 5) from the entity it follows.
     */
    @Override
    public void tick(Engine.Controls controls, Unit unit) {

        // First check if can continue attacking the enemy.
        if (target != null && ((target != following && target.getPosition().dst(unit.getPosition()) >= REACT_DISTANCE) || target.isDead() || (target != following && unit.getPosition().dst(following.getPosition()) > REACT_DISTANCE + FOLLOW_DISTANCE))) {
            target = null;
            unit.setPath(null);
            unit.setState(Unit.State.IDLE);
        }

        if (unit.getState() == Unit.State.IDLE) {
            // Within 5 of the followed entity the knight only scans for enemies; farther away it
            // walks back first.
            if (unit.getPosition().dst(following.getPosition()) <= FOLLOW_DISTANCE) {

                // OK stand still next to the player and get looking for an
                // enemy
                for (Attackable en : controls.getEntityManager().getAttackableEntities(unit.getPosition(), REACT_DISTANCE)) {
                    // Team 0 and the knight's own team are never picked.
                    if (!en.isDead() && en.getTeam() != 0 && en.getTeam() != unit.getTeam()) {
                        target = en;
                        unit.setState(Unit.State.WALK);
                        return;
                    }
                }
            } else {
                // Get near the player.
                target = following;
                // The followed entity is stored as the target, and the WALK branches tell it apart
                // from an enemy by reference.
                unit.setState(Unit.State.WALK);
            }

        } else if (unit.getState() == Unit.State.WALK) {

            float dst = target.getPosition().dst(unit.getPosition());
            // Only an enemy target is dropped for distance here; the followed entity is kept
            // however far it gets.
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
                // Knight has gotten to right position so stay IDLE

                target = null;
                // The arrival check uses a strict "< 5" while IDLE uses "<= 5", so at exactly 5
                // the knight counts as near in IDLE but keeps walking in WALK.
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

                    // A path that was found is thrown away; it only decides whether steering is
                    // used until a stall.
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
                        // stall ends after 121 steps and the second after 181.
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
