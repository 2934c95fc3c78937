/*
 * Shows a looping four-frame shield image as a decal at a position until setForRemoval is called.
 * There is no lifetime: remove only reports that flag and onRemove does nothing.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBuffShield extends Entity {

    protected Decal decal;
    protected boolean remove = false;
    protected float diameter;
    protected int life = 0;
    protected Vector2 position;
    protected ManagedRegion[] texture = Animation.cutRow("particles/particle-spell-shield", 0, 21, 20, 4);

    public ParticleBuffShield(Vector2 position, float diameter, Engine.Controls engineControls) {
        super(engineControls);
        // Kept as passed, not copied, so moving that vector moves the shield.
        this.position = position;
        this.diameter = diameter;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // Each frame lasts 8 ticks and the index wraps by the array length, so the four frames
        // cycle every 32 ticks: life 8-15 shows frame 1 and 32 returns to frame 0.
        decal.setTextureRegion(texture[((life/8) % texture.length)]);
        // The decal keeps its Y; the 2D y maps to decal z plus 0.0092.
        decal.setPosition(position.x, decal.getY(), position.y + 0.0092f);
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
