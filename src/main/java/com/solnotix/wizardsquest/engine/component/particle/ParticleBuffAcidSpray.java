/*
 * Shows a looping three-frame acid spray image as a decal at a position. It stays until
 * setForRemoval is called, since remove only reports that flag and onRemove does nothing.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBuffAcidSpray extends Entity {

    protected Decal decal;
    protected boolean remove = false;
    protected float diameter = 1;
    protected int life = 0;
    protected Vector2 position;
    /**
     * The frame count of 3 here must match the hard-coded modulus in getDecal.
     */
    protected ManagedRegion[] texture = Animation.cutRow("particles/particle-acid-spray-buff", 0, 17, 16, 3);

    public ParticleBuffAcidSpray(Vector2 position, float diameter, Engine.Controls engineControls) {
        super(engineControls);
        this.position = position;
        this.diameter = diameter;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // Frames change every 5 ticks, so life 0-4 shows frame 0, 5-9 frame 1 and 10-14 frame 2,
        // and 15 wraps back to frame 0.
        decal.setTextureRegion(texture[((life/5) % 3)]);
        // The decal keeps its Y; the 2D y maps to decal z plus 0.0095.
        decal.setPosition(position.x, decal.getY(), position.y + 0.0095f);
        return decal;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public boolean remove() {
        return remove;
    }

    @Override
    public void tick() {
        life++;
    }

    public void setForRemoval() {
        remove = true;
    }
}
