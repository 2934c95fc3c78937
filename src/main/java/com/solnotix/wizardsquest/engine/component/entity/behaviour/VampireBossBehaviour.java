/*
 * Runs a boss that switches between a ranged phase and a melee phase every 420 ticks, starting in
 * the ranged phase. While ranged, it casts its spell at the target when it is free, off cooldown
 * and in line of sight, and its WALK and ATTACK states only hold or fall back to IDLE. While in
 * melee, it chases and strikes like the base monster and casts nothing. Each switch into melee
 * shows a random red yell above the boss. Dropping and finding targets runs in both phases and
 * uses the inherited range of 10.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

/**
 * Behaviour of a vampire boss which alternates between ranged and melee
 * phases.
 * 
 * While ranged it casts its spell like {@link SingleSpellMonsterBehaviour}
 * without walking or fighting, while in melee it chases and attacks the target
 * like {@link MonsterBehaviour}.
 */
public class VampireBossBehaviour extends MonsterBehaviour {

    /**
     * 60 times 7 ticks; with one tick counted per update, this is the length of each phase.
     */
    public static final int SWITCH_TIME = 60 * 7;

    /**
     * Ticks for calculating switch time when monster goes from ranged to melee
     * and back.
     */
    protected int ticks = 0;

    /**
     * Is he in ranged or in melee state.
     */
    protected boolean ranged = true;

    /**
     * The spell to be used by the boss while ranged.
     */
    protected Spell spell;

    public VampireBossBehaviour(Spell spell) {
        this.spell = spell;
    }

    @Override
    public void tick(Engine.Controls controls, Unit unit) {

        ticks++;
        if (ticks >= SWITCH_TIME) {
            ranged = !ranged;
            // Subtracting keeps any overshoot past the limit instead of discarding it; since one
            // tick is added per call, the remainder here is 0.
            ticks -= SWITCH_TIME;

            if (!ranged) {
                // This is the first tick after the boss went to melee.
                String[] texts = { "I'd start running, if I were you!", //
                "RUN!", //
                "DON'T RUN!",//
                "I WANT YOUR BLAD"
                };
                Vector3 dst = new Vector3();
                // The map's 2D y coordinate goes into the vector's z with a height of 0, and
                // taking off 1.25 places the text slightly off the boss.
                dst.set(unit.getPosition().x, 0, unit.getPosition().y - 1.25f);

                // MathUtils.random(int) includes its bound, so length - 1 lets any of the four
                // lines be picked.
                controls.getPlayer().getTextEffectManager().addTextEffect(//
                        new YellText(controls, //
                                dst,//
                                texts[MathUtils.random(texts.length - 1)],// 
                                Color.RED));
            }
        }
        // Because of the else-if, no cast is tried on the tick a target is dropped, and the melee
        // phase skips casting entirely.
        if (target != null && (target.getPosition().dst(unit.getPosition()) >= REACT_DISTANCE || target.isDead())) {
            target = null;
            unit.setPath(null);
            unit.setState(Unit.State.IDLE);
        } else if (ranged) {
            if (target != null) {

                Vector2 casterPos = unit.getPosition();
                Vector2 targetPos = target.getPosition();

                if (!unit.isCasting() && !spell.isOnCooldown(controls) && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), //
                        casterPos.x, casterPos.y, targetPos.x, targetPos.y)) {
                    unit.startCast(spell, target, target.getPosition());
                }
            }
        }

        // While ranged, an IDLE unit with a target still moves to WALK, where it then stands,
        // because the WALK branch does nothing in that phase.
        if (unit.getState() == Unit.State.IDLE) {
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

            // Movement and the switch to ATTACK happen only in melee, so while ranged the boss
            // keeps its place and relies on the spell.
            if (!ranged) {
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
                    if (seekCheckSteps > 120) {
                        // Get the path half the time in case can get closer to
                        // the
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
                            stallSteps++;
                            // unstall after the stall amount.
                            if (stallSteps > (stallsOccured + 1) * 60) {
                                stall = false;
                                unit.setPath(null);
                            }
                        }

                    }
                }
            }
        } else if (unit.getState() == Unit.State.ATTACK) {
            if (!ranged) {
                if (!unit.isInRangeForAttack(target)) {
                    unit.setPath(null);
                    unit.setState(Unit.State.IDLE);
                } else {
                    unit.attack(target);
                }
            } else {
                // An ATTACK state left over from melee is cleared once the boss turns ranged, and
                // the next IDLE tick moves it back to WALK.
                unit.setState(Unit.State.IDLE);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            // Leaving CASTING for IDLE lets the following tick take up walking or searching again.
            unit.setState(Unit.State.IDLE);

        }
    }

}
