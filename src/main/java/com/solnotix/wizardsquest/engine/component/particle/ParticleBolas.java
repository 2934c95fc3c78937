/*
 * Shows a single-frame bolas image as a decal at a position until other code calls setForRemoval.
 * It has no lifetime of its own and does nothing when removed.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBolas extends Entity {

    protected Decal decal;
    protected boolean remove = false;
    protected float diameter = 1;
    protected int life = 0;
    protected Vector2 position;
    protected ManagedRegion[] texture = Animation.cutRow("particles/particle-bolas", 0, 17, 16, 1);

    public ParticleBolas(Vector2 position, float diameter, Engine.Controls engineControls) {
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
        // With one frame in the sheet the index is always 0, though the life counter still
        // advances each tick.
        decal.setTextureRegion(texture[((life/5) % texture.length)]);
        // The decal keeps its current Y and is shifted 0.1091 along z from the position's y.
        decal.setPosition(position.x, decal.getY(), position.y + 0.1091f);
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
