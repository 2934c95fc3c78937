/*
 * Adds a billboard decal and a tick counter on top of Projectile. Subclasses create the decal and
 * choose animation frames from the counter. A debug view draws a red square outline of the
 * collision size.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public abstract class DecalProjectile extends Projectile {

    protected Decal decal;
    /**
     * Counts ticks since creation; subclasses divide it to pace their frame changes.
     */
    protected int animationStep = 0;

    public DecalProjectile(Vector2 targetPosition, Vector2 position, float diameter, float speed, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, diameter, speed, engineControls, callback);
    }

    @Override
    public void debugRender() {
        // draw collision boxes
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        // The square is centred on position, with sides equal to the diameter.
        DrawableData.shapeRenderer.rect(position.x - diameter/2, position.y - diameter/2, diameter, diameter);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public void tick() {
        // The base movement runs first, so the counter advances even on the tick the projectile
        // hits.
        super.tick();
        animationStep++;
    }

}
