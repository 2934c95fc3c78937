/*
 * Poison arrow that moves straight via Projectile and shows a direction-dependent frame of its
 * sprite sheet. Arrival triggers nothing of its own. Removal spawns the arrow-destroy particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Poison arrow projectile.
 */
public class PoisonArrow extends DecalProjectile {

    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-poison-arrow", 0, 9, 8, 4);
    public static final float DIAMETER = .5f;
    public static final float SPEED = 1F / 6F;

    public PoisonArrow(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create(){
        // Created with frame 0; the correct direction frame is set on each getDecal call.
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        tmp.set(targetPosition).sub(position);
        // The frame index depends only on the vector toward the target, not on elapsed ticks.
        int directionIndex = Animation.getDirectionIndex(tmp);
        decal.setTextureRegion(texture[directionIndex]);
        // Only the ground position is updated; the decal's height is left as created.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void onRemove() {
        // The arrow-destroy particle is used here too, at the final position and scaled by the
        // diameter.
        engineControls.addEntity(Particle.ARROW_DESTROY.get(position, diameter, engineControls));
    }

}
