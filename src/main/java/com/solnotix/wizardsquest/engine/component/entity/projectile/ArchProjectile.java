/*
 * Moves a projectile along a straight ground line toward its target while lifting its drawn height
 * along an arc that peaks halfway between launch point and target. Unlike Projectile.tick, it
 * moves first and then checks the collision map at the new spot. A blocked, non-debris cell counts
 * as a crash only while the height is 1 or lower. Subclasses must call setNormalDecalY after
 * creating the decal, since normalY is the arc's floor.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;

public abstract class ArchProjectile extends DecalProjectile {
    protected float currentY;
    protected float normalY;
    protected Vector2 originPos;

    public ArchProjectile(Vector2 targetPosition, Vector2 position, float diameter, float speed, Engine.Controls engineControls, Callback callback) {
        // The caller's vector is copied twice, so moving position never shifts originPos.
        super(targetPosition, position.cpy(), diameter, speed, engineControls, callback);
        this.originPos = position.cpy();
    }

    public void setNormalDecalY(){
        normalY = decal.getY();
    }

    @Override
    public void tick(){
        tmp.set(targetPosition);
        tmp.sub(position);
        angle = tmp.angle();
        if (tmp.len() > speed) {
            tmp.nor();
            tmp.scl(speed);
            position.add(tmp);
        } else {
            position.set(targetPosition);
        }
        // This is a semicircle with radius half the flight length. For a flight of length 4, r=2:
        // at the midpoint dist=0 and newY=2, at either end dist=2 and newY=0.
        float distanceMiddlePoint = originPos.dst(targetPosition)/2f;
        float dist = Math.abs(distanceMiddlePoint - position.dst(targetPosition));
        float newY = (float)Math.sqrt(distanceMiddlePoint*distanceMiddlePoint - dist*dist);
        // Short arcs are squared. For r=2, the peak becomes 4; for r=0.5, the peak becomes 0.25.
        if(distanceMiddlePoint<=2.3f){
            newY = newY*newY;
        }
        if(newY<normalY){
            newY = normalY;
        }
        currentY = newY;
        // Once hit is set here, remove() is true, so the arrival report below is skipped for this
        // tick.
        if (!engineControls.getCollisionMap().isWalkable(position)&& !engineControls.getCollisionMap().isDebris(position)&& currentY<=1) {
            hit = true;
            callback.onProjectileCrashed(position);
        }
        if (!remove() && targetPosition.dst(position) < diameter/2) {
            if (!hit) {
                callback.onProjectileArrived(targetPosition);
                onProjectileArrived();
                hit = true;
            }
        }
        // This class overrides DecalProjectile.tick without calling it, so it must count its own
        // animation step.
        animationStep++;
    }
}
