/*
 * Slow straight-moving fire that damages the area around it on a fixed timer while travelling.
 * After each base tick, a countdown runs, and each time it reaches zero the RollingFireDamager is
 * called with the current position. Frames come from a direction-indexed sheet with three looping
 * frames. The constructor always takes an explicit speed, so SPEED is only a value for callers to
 * pass.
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
 * Slow rolling fire projectile that periodically deals damage at its position.
 */
public class ProjectileSpellRollingFire extends DecalProjectile {

    protected static ManagedRegion[][] texture = Animation.cutAnimation3way("projectiles/projectile-rolling-fire", 0, 25, 25, 3);
    public static final float DIAMETER = 1.5f;
    public static final float SPEED = 1F / 60F;
    /**
     * First damage comes after 30 ticks, then every 60. The damage lands at ticks 30, 90, 150, and
     * so on.
     */
    private static final int TICK_COUNT = 60;
    private int ticksLeft = 30;
    private RollingFireDamager ticker;

    /**
     * Supplied by the creator to apply the damage; this class only decides when and where.
     */
    public interface RollingFireDamager {
        void dealDamage(Vector2 position);
    }

    public ProjectileSpellRollingFire(Vector2 targetPosition, Vector2 position, float speed, Engine.Controls engineControls,
            Callback callback, RollingFireDamager ticker) {
        super(targetPosition, position, DIAMETER, speed, engineControls, callback);
        this.ticker = ticker;
    }

    @Override
    public void create(){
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
        // Frames advance every 5 ticks over 3 frames, so step 12 shows frame 2.
        decal.setTextureRegion(texture[directionIndex][(animationStep / 5) % 3]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void tick(){
        // Movement runs before the countdown, so damage uses the position after this tick's move.
        // The countdown also runs on the tick the projectile hits.
        super.tick();
        ticksLeft--;
        if(ticksLeft<=0){
            // Reset before calling the damager, so the next hit is exactly TICK_COUNT ticks later.
            ticksLeft = TICK_COUNT;
            ticker.dealDamage(position);
        }
    }

}
