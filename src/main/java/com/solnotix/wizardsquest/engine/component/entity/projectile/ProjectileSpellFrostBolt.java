/*
 * Frost bolt travelling straight toward its target using Projectile's step, crash and arrival
 * logic. Its drawn frame comes from the heading and a three-frame loop. Speed may be passed in or
 * defaults to SPEED. Arrival and removal add nothing, and debugRender draws the same red collision
 * square as DecalProjectile.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Frost bolt spell projectile
 */
public class ProjectileSpellFrostBolt extends DecalProjectile {

    /**
     * Frames are grouped by direction first, then by animation step.
     */
    protected static ManagedRegion[][] texture = Animation.cutAnimation4way("projectiles/projectile-spell-frostbolt", 0, 13, 13, 3);
    public static final float DIAMETER = .75f;
    public static final float SPEED = 1F / 12F;

    public ProjectileSpellFrostBolt(Vector2 targetPosition, Vector2 position, float speed, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, speed, engineControls, callback);
    }

    public ProjectileSpellFrostBolt(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        // Convenience constructor using the default speed of 1/12 units per tick.
        this(targetPosition, position, SPEED, engineControls, callback);
    }

    @Override
    public void create(){
        // The initial frame is replaced on the first getDecal call.
        decal = engineControls.createDecal(position, diameter, diameter, texture[0][0]);
    }

    @Override
    public void debugRender() {
        // draw collision boxes
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - diameter/2, position.y - diameter/2, diameter, diameter);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public Decal getDecal() {
        tmp.set(targetPosition).sub(position);
        int directionIndex = Animation.getDirectionIndex(tmp);
        // The frame turns over every 5 ticks across 3 frames. Steps 0–4 show frame 0, 5–9 frame 1,
        // 10–14 frame 2, and step 15 wraps to frame 0.
        decal.setTextureRegion(texture[directionIndex][(animationStep / 5) % 3]);
        // The ground x/y are written into decal x/z while the original height is kept.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void onRemove() {
    }

}
