/*
 * Floating pickup label with the same 180-tick life, drift and shadowed drawing as the damage
 * label, but always at text scale 1. Its position is rebuilt from the camera on every tick, so
 * setCameraPos adjustments hold only until then.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public class PickupText extends TextEffect {

    private static final int lifeLength = 180;
    protected Vector3 cameraPos = new Vector3();
    protected int life = 0;
    protected float deltaY = 0;
    protected Color color;

    public PickupText(Engine.Controls engineControls, Vector3 gamePosition, String text, Color color) {
        super(engineControls, gamePosition, text, 1f);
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
        DrawableData.font.draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y + engineControls.getTextEffectScale() * 2 * scale);
        DrawableData.font.setColor(color);
        DrawableData.font.draw(DrawableData.spriteBatch, text, cameraPos.x, cameraPos.y);
        // Puts the shared font back to white after drawing, so later users of the font do not
        // inherit the label colour.
        DrawableData.font.setColor(Color.WHITE);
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
        // deltaY grows by half the effect scale each tick and is subtracted after centring, so the
        // label moves steadily away from its anchor.
        cameraPos.set(gamePosition);
        engineControls.getCamera().project(cameraPos);
        // Screen y is mirrored against the window height before centring. layout holds the size
        // measured at construction, so subtracting half its width and height centres the text on
        // the projected point.
        cameraPos.set(cameraPos.x, Gdx.graphics.getHeight() - cameraPos.y, 0);
        cameraPos.sub(layout.width / 2, layout.height / 2 + deltaY, 0);
    }

}
