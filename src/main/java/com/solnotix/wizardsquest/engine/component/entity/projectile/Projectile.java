/*
 * Base for entities that travel in a straight line toward a fixed target, moving a fixed distance
 * per tick. Each tick checks the collision map. The Callback receives a crash report at a blocked,
 * non-debris cell, or an arrival report once the projectile is within half its diameter of the
 * target. Either report sets hit, and remove() returns hit. Subclasses add their own arrival
 * effect through onProjectileArrived.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

/**
 * Parent of all projectiles
 */
public abstract class Projectile extends Entity {

    /**
     * Within one tick, a crash suppresses the arrival report, because remove() already returns
     * true.
     */
    public interface Callback {
        void onProjectileArrived(Vector2 targetPos);

        void onProjectileCrashed(Vector2 crashedAt);
    }

    protected Vector2 targetPosition;
    protected Vector2 position;
    protected float diameter;
    protected float speed;
    protected Callback callback;
    /**
     * A single scratch vector is shared by every projectile and subclass. It only holds a value
     * inside one call, so nothing may keep it between calls.
     */
    protected static final Vector2 tmp = new Vector2();
    protected float angle;
    protected boolean hit = false;

    public Projectile(Vector2 targetPosition, Vector2 position, float diameter, float speed,
            Engine.Controls engineControls, Callback callback) {
        super(engineControls);
        this.targetPosition = targetPosition;
        this.position = position;
        this.diameter = diameter;
        this.speed = speed;
        this.callback = callback;
    }

    /**
     * Returns an offset relative to position, not an absolute point, using whole-number steps. For
     * size (2,2), startPos is position minus (1,1), MathUtils.random picks 0..2 per axis, and each
     * axis of the result is -1, 0 or 1. Fractional sizes are truncated by the int casts.
     */
    public static Vector2 offsetRandomPos(Vector2 position, Vector2 size) {
        Vector2 startPos = position.cpy().sub(size.cpy().scl(.5f));
        int offsetX = MathUtils.random((int)size.x);
        int offsetY = MathUtils.random((int)size.y);
        Vector2 newPos = new Vector2(startPos.x + offsetX, startPos.y + offsetY);
        newPos.sub(position);
        return newPos;
    }

    protected abstract void onProjectileArrived();

    @Override
    public boolean remove() {
        return hit;
    }

    @Override
    public void tick() {
        tmp.set(targetPosition);
        tmp.sub(position);
        angle = tmp.angle();
        // When more than one step away, the projectile advances exactly speed units. For example,
        // at speed 1/6 and distance 1, it moves 1/6.
        if (tmp.len() > speed) {
            tmp.nor();
            tmp.scl(speed);
            tmp.add(position);
            // The next point is tested before moving. On a crash, position stays at the last valid
            // point, and that point is reported.
            if (!engineControls.getCollisionMap().isWalkable(tmp) && !engineControls.getCollisionMap().isDebris(tmp)) {
                hit = true;
                callback.onProjectileCrashed(position);
            } else {
                position.set(tmp);
            }
        } else if (!engineControls.getCollisionMap().isWalkable(targetPosition)&& !engineControls.getCollisionMap().isDebris(targetPosition)) {
            hit = true;
            callback.onProjectileCrashed(position);
        }else{
            position.set(targetPosition);
        }

        // Arrival needs the distance to fall below half the diameter. For diameter 0.5, that is
        // within 0.25.
        if (!remove() && targetPosition.dst(position) < diameter/2) {
            if (!hit) {
                callback.onProjectileArrived(targetPosition);
                onProjectileArrived();
                hit = true;
            }
        }
    }
}
