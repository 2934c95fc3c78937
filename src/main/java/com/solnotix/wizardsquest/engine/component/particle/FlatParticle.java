/*
 * Shows a short-lived animated particle as a flat decal, with frames, timing, lifetime and offsets
 * read from a Particle entry. create builds the decal at the given height, and tick counts ticks.
 * getDecal picks the frame and repositions the decal. Once remove reports the life is used up,
 * onRemove hands the position to an optional callback.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class FlatParticle extends Entity {

    protected Decal decal;
    protected float diameter = 1;
    protected int life = 0;
    protected Vector2 position;
    protected Particle particle;
    protected ManagedRegion[] texture;
    protected float height;
    protected Callback callback;

    public FlatParticle(Particle particle, Vector2 position, float diameter, float height, Engine.Controls engineControls,
                        Callback callback) {
        super(engineControls);
        this.particle = particle;
        // The third cutRow argument is one more than the configured X size, the same pattern the
        // fixed-texture particles use, such as 17 for 16.
        this.texture = Animation.cutRow(particle.getTextureName(), 0, particle.getTextureSizeX() + 1, particle.getTextureSizeY(), particle.getTextureCount());
        // Kept as passed, not copied, so later changes to that vector move the particle.
        this.position = position;
        this.diameter = diameter;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void create() {
        decal = engineControls.createFlatDecal(position, diameter, diameter, height, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // With a swap step of 5 and 3 frames, life 0-4 shows frame 0, 5-9 frame 1 and 10-14 frame
        // 2; a step of zero would throw on the division.
        decal.setTextureRegion(texture[((life/particle.getTextureSwapStep()) % texture.length)]);
        // The decal keeps its current Y while the 2D x and y map to decal x and z, each shifted by
        // the entry's offsets.
        decal.setPosition(position.x + particle.getOffsetX(), decal.getY(), position.y + particle.getOffsetY());
        return decal;
    }

    @Override
    public void onRemove() {
        if (callback != null) {
            callback.onRemove(position);
        }
    }

    @Override
    public boolean remove() {
        return life >= particle.getLifeLength();
    }

    @Override
    public void tick() {
        life++;
    }

    public interface Callback {
        void onRemove(Vector2 position);
    }

}
