/*
 * Floating damage label that lives for 180 ticks, following a world position while drifting
 * further from it each tick. tick recomputes the screen position from the camera, so offsets
 * applied through setCameraPos last only until the next tick. renderUI then draws a black copy and
 * the coloured text at that position.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public class DamageText extends TextEffect {

    private static final int lifeLength = 180;
    protected Vector3 cameraPos = new Vector3();
    protected int life = 0;
    protected float deltaY = 0;
    protected Color color;

    public DamageText(Engine.Controls engineControls, Vector3 gamePosition, String text, Color color, float scale) {
        super(engineControls, gamePosition, text, scale);
        this.color = color;
    }

    @Override
    public Vector3 getCameraPosition() {
        return cameraPos;
    }

    @Override
    public void onRemove() {
        // do nothing
    }

    @Override
    public boolean remove() {
        return life >= lifeLength;
    }

    @Override
    public void renderUI() {
        DrawableData.font.getData().setScale(engineControls.getTextEffectScale() * 2 * scale);
        DrawableData.font.setColor(Color.BLACK);
        // The black copy is drawn first and offset on y by the current font scale, so the coloured
        // text drawn next covers it and it shows as a shadow.
        DrawableData.font.draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y + engineControls.getTextEffectScale() * 2 * scale);
        DrawableData.font.setColor(color);
        DrawableData.font.draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y);
    }

    @Override
    public void setCameraPos(float x, float y) {
        cameraPos.set(x, y, cameraPos.z);
    }

    @Override
    public boolean shouldCheckCollision() {
        return true;
    }

    @Override
    public void tick() {
        life++;
        // update text position
        deltaY += 0.5f * engineControls.getTextEffectScale();
        // Projects the world position to screen space, mirrors y against the screen height, then
        // centres on the measured text and applies the drift. With effect scale 1 the drift
        // reaches 90 by the 180th tick.
        cameraPos.set(gamePosition);
        engineControls.getCamera().project(cameraPos);
        cameraPos.set(cameraPos.x, Gdx.graphics.getHeight() - cameraPos.y, 0);
        cameraPos.sub(layout.width / 2, layout.height / 2 + deltaY, 0);
    }

}
