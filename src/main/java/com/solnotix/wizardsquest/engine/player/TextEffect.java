/*
 * Base for floating text labels positioned in screen space. The constructor sets the shared font
 * to twice the effect scale times the label scale and measures the text once. The resulting layout
 * width and height are reused by subclasses for centring and by the manager for overlap checks.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public abstract class TextEffect {

    protected Vector3 gamePosition;
    protected Engine.Controls engineControls;
    protected GlyphLayout layout = new GlyphLayout();
    protected String text;
    protected float scale;

    public TextEffect(Engine.Controls engineControls, Vector3 gamePosition, String text, float scale) {
        this.engineControls = engineControls;
        this.gamePosition = gamePosition;
        this.text = text;
        this.scale = scale;
        DrawableData.font.getData().setScale(2 * engineControls.getTextEffectScale() * scale);
        layout.setText(DrawableData.font, text);
    }

    public abstract Vector3 getCameraPosition();

    public GlyphLayout getGlyphLayout() {
        return layout;
    }

    public abstract void onRemove();

    public abstract boolean remove();

    public abstract void renderUI();

    public abstract void setCameraPos(float x, float y);

    public abstract boolean shouldCheckCollision();

    public abstract void tick();

}
