/*
 * Base class for units that move and fight. Each tick runs the AI behaviour, advances any cast in
 * progress, adds acceleration into velocity and moves the unit against the collision map, then
 * picks the animation. Steering calls such as moveTo only add to acceleration, which tick uses up
 * and sets back to zero. Calls made before the physics step, including those from behaviour.tick,
 * act in that same tick. A cast begins with startCast and ends through stopCasting. Attacks are
 * timed by setAttack and fired through doAttack at a chosen animation step. Damage goes out
 * through dealDamageTo and comes in through getHit, and both report to an optional ActionListener.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.Behaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

public abstract class Unit extends Attackable {

    public enum Action {
        STAND,
        WALK,
        ATTACK,
        CAST
    }
    
    public enum DamageSource {
        ATTACK,
        SPELL,
        ENCHANT
    }

    public static interface ActionListener {
        void damageDealtAttack(int damage, boolean crit, Attackable target);
        void damageDealtSpell(int damage, boolean crit, Attackable target);
        void damageDealtEnchant(int damage, boolean crit, Attackable target);
        void damageDealtFollower(int damage, boolean crit, Attackable target);
        void damageRecieved(int damage, boolean crit, Attackable target);
        void spellOutOfRangeFailed();
        void resetCastBar();
    }

    // movement
    protected Array<Vector2> path;
    /**
     * Upper bound on the length of velocity per tick. tick clamps velocity to it, and moveTo uses
     * it as the desired speed.
     */
    protected float speed;
    /**
     * Steering gathered over one tick. tick adds it to velocity and then resets it to zero.
     */
    protected final Vector2 acceleration;
    protected final Vector2 velocity;
    /**
     * Facing as a unit vector, starting at (0, 1). It changes only while the unit moves or casts.
     */
    protected final Vector2 direction;
    
    // ai
    protected Behaviour behaviour;

    // animations
    protected Action currentAction;
    /**
     * Ticks since the current action began. setAnimation resets it to 0 when the action changes,
     * and tick increments it at the end.
     */
    protected int animationStep = 0;
    protected int animationAttackSteps;
    /**
     * Step at which doAttack fires during an attack. animationAttackSteps is the step at which the
     * attack animation ends.
     */
    protected int animationAttackDelay;
    protected Attackable animationAttackable = null;
    protected int animationAttackDamage;
    
    // casting
    protected State state;
    /**
     * Incremented every tick. Nothing in this class resets it, setState included.
     */
    protected int stateTime;
    /**
     * Ticks spent in the current cast, compared in tick against the cast time adjusted for cast
     * speed.
     */
    protected int castTimeElapsed = 0;
    protected Spell spell = null;
    protected Attackable castTargetAttackable;
    protected Vector2 castTargetPosition;
    /**
     * Starts true so onCastStarted does not fire before any cast. startCast sets it false, and
     * tick sets it true again once the hook has run.
     */
    protected boolean onCastStartCalled = true;
    
    // listeners
    protected ActionListener actionListener;

    public enum State {
        IDLE,
        WALK,
        ATTACK,
        CASTING
    }    
    
    public Unit(Vector2 position, Vector2 size, int maxHealth, int defence, float speed, Loot loot, Behaviour behaviour, Engine.Controls controls) {
        super(position, size, maxHealth, defence, loot, controls);
        this.speed = speed;
        this.acceleration = new Vector2();
        this.velocity = new Vector2();
        this.direction = new Vector2(0, 1);
        this.behaviour = behaviour;
        this.state = State.IDLE;
        this.stateTime = 0;
    }
    
    public abstract void attack(Attackable attackable);
    
    protected abstract void doAttack(int attackDamage, Attackable animationAttackable2);
    
    /**
     * Mana change hook, given a negative amount for a cost. It does nothing here.
     */
    public void changeMana(int manaCost) {};

    /**
     * Returns true when blocked. The detailed check tests eight offsets around (x, y), on the axes
     * and diagonals, at size / 2.5. A 1 x 1 unit is therefore probed at ±0.4. tick uses only the
     * single-point check.
     */
    public boolean collides(boolean detailed, float x, float y) {
        if(detailed) {
            float sx = size.x / 2.5f;
            float sy = size.y / 2.5f;

            float arrx[] = { sx, -sx, 0, 0, sx, -sx, sx, -sx };
            float arry[] = { 0, 0, sy, -sy, sy, sy, -sy, -sy };
            for(int i = 0; i < arrx.length; i++) {
                if(engineControls.getCollisionMap().isWalkable(x + arrx[i], y + arry[i]) == false) {
                    return true;
                }
            }
            return false;
        } else {
            if(engineControls.getCollisionMap().isWalkable(x, y) == false) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same as the full overload, with a spell power multiplier of 1.
     */
    public int dealDamageTo(int baseDamage, Attackable attackable, DamageSource damageSource, boolean allowCrits) {
        return dealDamageTo(baseDamage, attackable, damageSource, allowCrits, 1);
    }

    public int dealDamageTo(int baseDamage, Attackable attackable, DamageSource damageSource, boolean allowCrits, float spMultiplier) {
        // The crit chance is 5 percent plus the CRIT_CHANCE modifier, so a modifier of 0.1 gives
        // 15 percent.
        boolean crit = (MathUtils.random(0f, 1f) < getPercentualCritChance() && allowCrits); 
       
        // count spell damage
        if(damageSource == DamageSource.SPELL) {
            // Spell power is added before the crit multiplier. Base 10 with spell damage 8 at
            // spMultiplier 0.5 gives 10 + 4 = 14, and a crit turns that into (int)(14 * 1.5) = 21.
            int spellDamage = (int)(getSpellDamage() * spMultiplier);
            baseDamage = baseDamage + spellDamage;
        }
        
        // count crit
        if(crit) {
            baseDamage = (int)(baseDamage * 1.5f);
        }

        // deal damage
        boolean alive = (!attackable.isDead());
        int hit = attackable.getHit(baseDamage, crit, this);
        if(actionListener != null && alive) {
            switch(damageSource) {
            case ATTACK:
                actionListener.damageDealtAttack(hit, crit, attackable);
                break;
            case SPELL:
                actionListener.damageDealtSpell(hit, crit, attackable);
                break;
            case ENCHANT:
                actionListener.damageDealtEnchant(hit, crit, attackable);
                break;
            }
        }
        // A negative result tells the caller the hit was a crit: 21 critical damage returns -21.
        return (crit ? hit * -1 : hit);
    }
    

    public Vector2 getAcceleration() {
        return acceleration;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public Vector2 getCastTargetPosition() {
        return castTargetPosition;
    }

    public int getCastTimeElapsed() {
        return castTimeElapsed;
    }

    public Spell getCastedSpell() {
        return spell;
    }

    public Vector2 getDirection() {
        return direction;
    }

    @Override
    public int getHit(int damage, boolean crit, Attackable source) {
        // The damage actually taken comes from the base getHit. The behaviour reacts to the source
        // on every hit, with or without a listener.
        int hit = super.getHit(damage, crit, source);
        
        // AI reaction on hit
        behaviour.getHit(engineControls, this, source);

        // event for combat log
        if(actionListener != null) {
            actionListener.damageRecieved(hit, crit, source);
        }
        return hit;
    }

    public Array<Vector2> getPath() {
        return path;
    }

    public float getPercentualCastSpeed() {
        // Fraction added to cast speed. tick divides the cast time by 1 plus this value.
        float castSpeed = getPercentualModifier(Buff.Stat.CAST_SPEED);
        return castSpeed;
    }

    public float getPercentualCritChance() {
        float critChance = 0.05f + getPercentualModifier(Buff.Stat.CRIT_CHANCE);
        return critChance;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Spell power that dealDamageTo adds for SPELL damage. It is zero unless a subclass overrides
     * it.
     */
    public int getSpellDamage() {
        return 0;
    }

    public State getState() {
        return state;
    }

    public int getStateTime() {
        return stateTime;
    }

    public Vector2 getVelocity() {
        return velocity;
    }
    
    /**
     * A cast is in progress exactly while spell is set, and stopCasting clears it.
     */
    public boolean isCasting() {
        return (spell != null);
    }
    
    public abstract boolean isInRangeForAttack(Attackable attackable);
    
    /**
     * Steering toward (x, y). The desired velocity is the unit direction times speed, and its
     * difference from the current velocity is added to acceleration. From (0, 0) toward (3, 4), at
     * speed 1 and zero velocity, this adds (0.6, 0.8). Calls are ignored during the attack
     * animation, and several calls in one tick add up.
     */
    public void moveTo(float x, float y) {
        if(currentAction != Action.ATTACK) {
            final Vector2 target = tmp2.set(x, y).sub(position);
            target.nor().scl(getSpeed()).sub(velocity);
            acceleration.add(target);
        }
    }
    
    /**
     * Hook run right after a cast that passed canCast, once mana has been charged. It is empty
     * here.
     */
    public void onSpellCast() {
    }
    
    /**
     * Hook run once per cast, on the first tick that does not yet complete the cast. It is empty
     * here.
     */
    public void onCastStarted() {
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        // The unit owns its behaviour and releases it on removal.
        behaviour.dispose();
    }
      
    @Override
    public void renderHighlight() {
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Restarts the step counter only when the action changes, so repeating the same action keeps
     * its animation running.
     */
    protected void setAnimation(Action action) {
        if(this.currentAction != action) {
            animationStep = 0;
        }
        this.currentAction = action;
    }
    
    /**
     * Ignored while an attack animation is already running. An attack cannot be restarted or
     * replaced until the animation goes back to STAND.
     */
    protected void setAttack(int animationAttackSteps, int animationAttackDelay, Attackable animationAttackable, int animationAttackDamage) {
        if(currentAction != Action.ATTACK) {
            this.animationAttackSteps = animationAttackSteps;
            this.animationAttackDelay = animationAttackDelay;
            this.animationAttackable = animationAttackable;
            this.animationAttackDamage = animationAttackDamage;
            setAnimation(Action.ATTACK);
        }
    }
    
    public void setBehaviour(Behaviour ai) {
        // Disposes the previous behaviour unless the same object is being set again.
        if(this.behaviour != null && this.behaviour != ai) {
            this.behaviour.dispose();
        }
        this.behaviour = ai;
    }

    public void setPath(Array<Vector2>  path) {
        this.path = path;
    }

    public void setState(State state) {
        this.state = state;
    }
    
    /**
     * Begins a cast and checks range at once for TARGET and POSITION spells. If out of range,
     * stopCasting clears the cast and spellOutOfRangeFailed follows its resetCastBar. SELF spells
     * get no range check. A TARGET spell needs a non-null target.
     */
    public void startCast(Spell spell, Attackable target, Vector2 targetPos) {
        this.spell = spell;
        castTargetAttackable = target;
        castTargetPosition = targetPos;
        onCastStartCalled = false;
        if(actionListener != null) {
            actionListener.resetCastBar();
        }
        if(this.spell.getType() == Spell.Type.TARGET) {
            if(spell.inRange(getPosition(), target.getPosition()) == false) {
                stopCasting();
                if(actionListener != null) {
                    actionListener.spellOutOfRangeFailed();
                }
            }
        } else if(this.spell.getType() == Spell.Type.POSITION) {
            if(spell.inRange(getPosition(), targetPos) == false) {
                stopCasting();
                if(actionListener != null) {
                    actionListener.spellOutOfRangeFailed();
                }
            }
        }
    }

    public void stopCasting() {
        // Clears the spell and elapsed time but leaves state alone, so state stays CASTING until
        // something calls setState.
        castTimeElapsed = 0;
        spell = null;
        if(actionListener != null) {
            actionListener.resetCastBar();
        }
    }
    
    @Override
    public void tick() {
        super.tick();
        stateTime++;
        
        // AI
        behaviour.tick(engineControls, this);
        
        // casting
        if(spell != null) {
            castTimeElapsed++;
            setState(State.CASTING);
            // The cast resolves once castTimeElapsed exceeds castTime / (1 + cast speed),
            // truncated. A 60-tick cast at 0.2 cast speed has a limit of 50 and resolves on the
            // 51st tick. With a limit of 0 it resolves on the first tick, and onCastStarted never
            // runs.
            if(castTimeElapsed > (int)(spell.getCastTime() / (1f + getPercentualCastSpeed()))) {
                if(spell.getType() == Spell.Type.SELF) {
                    if(spell.canCast(engineControls, this, null, null)) {
                        spell.cast(engineControls, this);
                        // Mana is charged only when canCast allows the cast, but the cast ends
                        // either way.
                        changeMana(-spell.getManaCost());
                        // cast is successful
                        onSpellCast();
                    }
                    // spell is casted, even if fail
                    stopCasting();
                } else if(spell.getType() == Spell.Type.TARGET) {
                    // Range is checked again on completion, because either side may have moved
                    // during the cast.
                    if(spell.inRange(getPosition(), castTargetAttackable.getPosition()) == false) {
                        if(actionListener != null) {
                            actionListener.spellOutOfRangeFailed();
                        }
                    } else {
                        if(spell.canCast(engineControls, this, null, castTargetAttackable)) {
                            spell.cast(engineControls, this, castTargetAttackable);
                            changeMana(-spell.getManaCost());
                            // cast is successful
                            onSpellCast();
                        }
                    }
                    // spell is casted, even if fail
                    stopCasting();
                } else if(spell.getType() == Spell.Type.POSITION) {
                    if(spell.inRange(getPosition(), castTargetPosition) == false) {
                        if(actionListener != null) {
                            actionListener.spellOutOfRangeFailed();
                        }
                    } else {
                        if(spell.canCast(engineControls, this, castTargetPosition, null)) {
                            spell.cast(engineControls, this, castTargetPosition);
                            changeMana(-spell.getManaCost());
                            // cast is successful
                            onSpellCast();
                        }
                    }
                    // spell is casted, even if fail
                    stopCasting();
                }
            } else if(onCastStartCalled == false) {
                onCastStartCalled = true;
                onCastStarted();
            }
        }
        
        // apply acceleration
        velocity.x += acceleration.x;
        velocity.y += acceleration.y;

        // check speed
        if (velocity.len2() > speed * speed) {
            // Clamps to speed and keeps the direction: at speed 0.1, velocity (0.3, 0.4) becomes
            // (0.06, 0.08).
            velocity.nor().scl(speed);
        }

         // collide left/right
        if (!collides(false, position.x + velocity.x, position.y)) {
            position.x += velocity.x;
        }
        
        // collide above/below
        if (!collides(false, position.x, position.y + velocity.y)) {
            position.y += velocity.y;
        }

        // rotate
        if (velocity.len2() != 0) {
            // Facing follows motion only while the unit moves, so a stopped unit keeps its last
            // direction.
            direction.set(velocity).nor();
        }   

        // reset acceleration
        acceleration.set(0, 0);

        // Damping. Outside WALK the velocity keeps a thirtieth of itself each tick, and IDLE stops
        // it outright. In WALK it carries over whole to the next tick.
        if (state != State.WALK) {
            velocity.scl(1f / 30f);
        }
        if (state == State.IDLE) {
            velocity.set(0, 0);
        }
        // face the cast target while casting
        if(state == State.CASTING) {
            // CAST replaces any running animation, an attack included, and the attack timing below
            // does not run during a cast.
            setAnimation(Action.CAST);
            // Self-targeted casts face (0, 1). Otherwise the unit faces the cast position, and a
            // target unit overrides that when present.
            if(castTargetAttackable == this || castTargetPosition == position) {
                direction.set(0, 1);
            } else {
                if(castTargetPosition != null) {
                    direction.set(castTargetPosition).sub(position).nor();
                }
                if(castTargetAttackable != null) {
                    direction.set(castTargetAttackable.getPosition()).sub(position).nor();
                }
            }
        } else {
            if(currentAction != Action.ATTACK) {
                // Leftover velocity from damping at or below 0.001 counts as standing.
                if(velocity.len() > 0.001f) {
                    setAnimation(Action.WALK);
                } else {
                    setAnimation(Action.STAND);
                }
            } else {
                // doAttack fires only on the tick where the step equals the delay, so at most once
                // per attack. The animation goes back to STAND once the step reaches
                // animationAttackSteps.
                if(animationStep == animationAttackDelay && animationAttackable != null) {
                    doAttack(animationAttackDamage, animationAttackable);
                }
                if(animationStep >= animationAttackSteps) {
                    setAnimation(Action.STAND);
                }
            }
        }
        animationStep++;
    }
    
}
