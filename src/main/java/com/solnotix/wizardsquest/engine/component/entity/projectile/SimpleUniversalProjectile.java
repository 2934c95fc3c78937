/*
 * Generic animated projectile built by SimpleProjectile. The constructor cuts a row of frames from
 * a named atlas image, and getDecal picks the frame from the animation step and follows the ground
 * position. Arrival and removal are forwarded to an optional callback with the projectile's
 * position, diameter and engine controls, and without one both events do nothing.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SimpleUniversalProjectile extends DecalProjectile {

    protected ManagedRegion[] textures;
    private int textureSwapTime;
    private UniversalProjectileCallback callback;

    public SimpleUniversalProjectile(Vector2 position, Vector2 direction, float diameter, float speed, Engine.Controls engineControls, Callback callback, String textureName, int textureSizeX, int textureSizeY, int textureCount, int textureSwapTime, UniversalProjectileCallback universalCallback) {
        super(position, direction, speed, diameter, engineControls, callback);
        // The frame count sets textures.length, so it must be at least 1, because create and
        // getDecal index the array.
        this.textures = Animation.cutRow(textureName, 0, textureSizeX + 1, textureSizeY, textureCount);
        this.textureSwapTime = textureSwapTime;
        this.callback = universalCallback;
    }

    @Override
    public void create() {
        decal = super.engineControls.createDecal(position, diameter, diameter, textures[0]);
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - diameter / 2f, position.y - diameter / 2f, diameter,
                diameter);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public Decal getDecal() {
        // Each frame lasts textureSwapTime steps and the sequence wraps, so textureSwapTime must
        // be positive because it is a divisor. With 2 frames and swap time 20, step 25 gives 25 /
        // 20 = 1, and 1 % 2 selects frame 1.
        decal.setTextureRegion(textures[(animationStep / textureSwapTime) % textures.length]);
        // The height stays as createDecal set it; only x and z track the ground position.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
        if (callback != null) callback.onProjectileArrived(position, diameter, super.engineControls);
    }

    @Override
    public void onRemove() {
        if (callback != null) callback.onRemove(position, diameter, super.engineControls);
    }

    public interface UniversalProjectileCallback {
        void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls);
        void onRemove(Vector2 position, float diameter, Engine.Controls engineControls);
    }
}
