/*
 * Straight-flying arrow that uses Projectile's movement, crash and arrival handling. Each frame,
 * its sprite is picked from the direction toward its target. It does nothing extra on arrival and
 * leaves an arrow-destroy particle when removed.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Arrow projectile.
 */
public class Arrow extends DecalProjectile {

    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-arrow", 0, 9, 8, 4);
    public static final float DIAMETER = .5f;
    public static final float SPEED = 1F / 6F;

    public Arrow(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create(){
        // The decal starts with the first frame; getDecal replaces the frame before every draw.
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        tmp.set(targetPosition).sub(position);
        // The sprite has one frame per direction index and no animation, so animationStep is not
        // read here.
        int directionIndex = Animation.getDirectionIndex(tmp);
        decal.setTextureRegion(texture[directionIndex]);
        // The decal keeps the height it was created with; only the ground x/y are copied into
        // decal x/z.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void onRemove() {
        // The particle appears at the final position, scaled to the arrow's diameter.
        engineControls.addEntity(Particle.ARROW_DESTROY.get(position, diameter, engineControls));
    }

}
