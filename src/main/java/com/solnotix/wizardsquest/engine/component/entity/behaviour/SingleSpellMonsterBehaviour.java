/*
 * Drives a spell-casting monster on every tick. A target is dropped once it is 10 or more away or
 * dead; otherwise the spell is cast whenever the unit is not casting, the spell is off cooldown
 * and the line to the target is clear. After that, the same IDLE, WALK, ATTACK and CASTING state
 * machine as the base monster runs, so casting and the melee chase happen side by side. It shares
 * the inherited target, seek and stall fields with the base class helpers, and its step counters
 * only keep time if tick is called once per update.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

/**
 * Single spell monster behaviour. Like {@link MonsterBehaviour} but also casts
 * specified spell.
 */
public class SingleSpellMonsterBehaviour extends MonsterBehaviour {

    /**
     * The spell to be casted.
     */
    protected Spell spell;

    /**
     * The spell is checked for cooldown through the controls on every tick, so one instance serves
     * for the whole life of this behaviour.
     */
    public SingleSpellMonsterBehaviour(Spell spell) {
        this.spell = spell;
    }

    @Override
    public void tick(Engine.Controls controls, Unit unit) {

        // REACT_DISTANCE is the inherited 10, so a target at exactly 10 is dropped here, while the
        // WALK check below only drops one beyond 10.
        if (target != null && (target.getPosition().dst(unit.getPosition()) >= REACT_DISTANCE || target.isDead())) {
            target = null;
            unit.setPath(null);
            unit.setState(Unit.State.IDLE);
        } else {
            if (target != null) {

                Vector2 targetPos = target.getPosition();
                Vector2 casterPos = unit.getPosition();

                // Line of sight is traced between the raw positions over the collision map, so a
                // wall blocks the cast even when the target is close.
                if (!unit.isCasting() && !spell.isOnCooldown(controls) && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), //
                        casterPos.x, casterPos.y, targetPos.x, targetPos.y)) {
                    unit.startCast(spell, target, target.getPosition());
                }
            }
        }

        if (unit.getState() == Unit.State.IDLE) {
            // A target already set, for example by getHit, skips the search and goes straight to
            // walking.
            if (target == null) {
                // Find first enemy that can be killed.
                for (Attackable en : controls.getEntityManager().getAttackableEntities(unit.getPosition(), REACT_DISTANCE)) {
                    if (!en.isDead() && en.getTeam() != 0 && en.getTeam() != unit.getTeam()) {
                        target = en;
                        unit.setState(Unit.State.WALK);
                        return;
                    }
                }
            } else {
                unit.setState(Unit.State.WALK);
            }

        } else if (unit.getState() == Unit.State.WALK) {

            if (target.getPosition().dst(unit.getPosition()) > REACT_DISTANCE) {
                target = null;
                resetStall();
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);

            } else if (unit.isInRangeForAttack(target)) {
                resetStall();
                unit.setState(Unit.State.ATTACK);
            } else {

                seekCheckSteps++;
                // seekCheckSteps starts between 90 and 120, so the first path check comes within 1
                // to 31 walking ticks and later ones every 121 ticks. Seeking is switched on only
                // when A* finds a path, and that path is then discarded because seek steers tile
                // by tile.
                if (seekCheckSteps > 120) {
                    // Get the path half the time in case can get closer to the
                    // target through walls.
                    doSeek = false;
                    getPath(controls, unit);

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
                        // Each stall lasts longer than the one before: after the first stall
                        // stallsOccured is 1, so A* steering runs until stallSteps passes 120.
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
            // A unit found in CASTING is put back to IDLE, and the next tick sends it on to WALK
            // if it still has a target.
            unit.setState(Unit.State.IDLE);

        }
    }

}
