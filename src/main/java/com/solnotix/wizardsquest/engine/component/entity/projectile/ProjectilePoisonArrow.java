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
public class ProjectilePoisonArrow extends DecalProjectile {

    /**
     * Shares the poison arrow sheet; one frame per direction index.
     */
    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-poison-arrow", 0, 9, 8, 4);
    public static final float DIAMETER = .5f;
    public static final float SPEED = 1F / 6F;

    public ProjectilePoisonArrow(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create(){
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // The heading is recomputed from the remaining path each render.
        tmp.set(targetPosition).sub(position);
        int directionIndex = Animation.getDirectionIndex(tmp);
        decal.setTextureRegion(texture[directionIndex]);
        // Ground position only; the height stays as created.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    /**
     * The callback handles arrival alone.
     */
    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void onRemove() {
        // Shows the same break particle as the other arrows.
        engineControls.addEntity(Particle.ARROW_DESTROY.get(position, diameter, engineControls));
    }

}
