/*
 * Goblin arrow that flies straight through Projectile's logic, turning its sprite toward the
 * target each frame. It has no arrival effect and, like the other arrows, leaves an arrow-destroy
 * particle on removal.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Goblin arrow projectile.
 */
public class GoblinArrow extends DecalProjectile {

    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-goblin-arrow", 0, 9, 8, 4);
    public static final float DIAMETER = .5f;
    public static final float SPEED = 1F / 6F;

    public GoblinArrow(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create(){
        // The first frame is only a placeholder until getDecal selects the direction frame.
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        tmp.set(targetPosition).sub(position);
        // The direction toward the target selects the frame; the sprite does not animate over
        // time.
        int directionIndex = Animation.getDirectionIndex(tmp);
        decal.setTextureRegion(texture[directionIndex]);
        // The existing decal height is kept, and ground x/y become decal x/z.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void onRemove() {
        // The same destroy particle as the plain arrow is placed at the final position, sized by
        // the diameter.
        engineControls.addEntity(Particle.ARROW_DESTROY.get(position, diameter, engineControls));
    }

}
