/*
 * Straight-line projectile drawn from a direction-indexed sprite sheet, looping three frames per
 * direction. Speed is either passed in or defaults to SPEED. Movement, crash and arrival reports
 * all come from Projectile, and this class adds no effect on arrival or removal. Its debug outline
 * is the same red square as DecalProjectile's.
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
 * Mummy tangled hands projectile
 */
public class ProjectileMummyTangledHands extends DecalProjectile {

    /**
     * Indexed first by direction, then by animation frame.
     */
    protected static ManagedRegion[][] texture = Animation.cutAnimation4way("projectiles/projectile-mummy", 0, 17, 17, 3);
    public static final float DIAMETER = .75f;
    public static final float SPEED = 1F / 12F;

    public ProjectileMummyTangledHands(Vector2 targetPosition, Vector2 position, float speed, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, speed, engineControls, callback);
    }

    public ProjectileMummyTangledHands(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        // Delegates with the default speed of 1/12 units per tick.
        this(targetPosition, position, SPEED, engineControls, callback);
    }

    @Override
    public void create(){
        // Starts on the first frame of the first direction until getDecal picks the real one.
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
        // The frame advances every 5 ticks and cycles through 3 frames. At step 14, 14/5=2 gives
        // frame 2; at step 15, 3%3 wraps back to frame 0.
        decal.setTextureRegion(texture[directionIndex][(animationStep / 5) % 3]);
        // Only the ground x/y are updated; the height set at creation is kept.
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
