/*
 * Shows a notice window while an ad is on screen, with three centred lines of text and a Resume
 * button that clears Player.AD_IN_PROGRESS. The constructor puts an input processor at the front
 * of the engine's multiplexer, so while the window is visible it catches touches and Escape/Back
 * before any other processor; dispose removes it again. renderUI lays the text out from the top,
 * adding each line's height to a running y, then puts the button under the last line and has the
 * ButtonHandler draw it. Showing the window stops the music and hiding it restarts the game music.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class AdInProgressWindow extends EngineUIWindow implements Disposable {

    /**
     * The same instance is added in setInputHandler and removed in dispose, so removal depends on
     * keeping this reference.
     */
    private InputHandler inputHandler = new InputHandler();
    private Button resumeGameButton;
    private ButtonHandler handler = new ButtonHandler();

    /**
     * Both textures are 42x18 cells of one atlas region, up at y 97 and down at y 116, matching
     * ResumeGameButton's originalSizeX and originalSizeY so scaling keeps their shape.
     */
    private static ManagedRegion textureButtonPayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 97,
            42, 18);
    private static ManagedRegion textureButtonPayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0,
            116, 42, 18);

    public AdInProgressWindow(Player player, Engine.Controls engineControls) {
        super(player, engineControls, 196, 70);
        setInputHandler();
        // renderUI overwrites posx and posy every frame, so these starting coordinates never reach
        // the screen.
        resumeGameButton = new ResumeGameButton(this, 0, 0, "Resume", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                Player.AD_IN_PROGRESS = false;
            }
        });
        handler.buttons.add(resumeGameButton);
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    @Override
    public void tick() {

    }

    @Override
    public void renderUI() {
        if (visible) {
            DrawableData.font.getData().setScale(getFontScale());

            // Start four scaled units below the window top; with sizeScale 3 the gaps after the
            // three lines are 12, 6 and 42 pixels.
            int y = getWindowTopLeftY() + sizeScale * 4;

            y = (int) (y + RenderUtils.blitText("There should be an ad visible on the screen.",
                    Gdx.graphics.getWidth()/2, y, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height)
                    + sizeScale * 4;

            DrawableData.font.getData().setScale(getFontScale());
            y = (int) (y + RenderUtils.blitText("Because we don't want you dead in the meantime, we have paused the game.",
                    Gdx.graphics.getWidth()/2, y,
                    RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height)
                    + sizeScale * 2;

            y = (int) (y + RenderUtils.blitText("Game should resume automatically, but in case it doesn't, do it yourself!",
                    Gdx.graphics.getWidth()/2, y,
                    RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height)
                    + sizeScale * 14;

            // Half of the 42-unit button width is 21, so subtracting sizeScale*21 from the screen
            // middle centres the button horizontally.
            resumeGameButton.posx = Gdx.graphics.getWidth()/2 - sizeScale * 21;
            resumeGameButton.posy = y;

            handler.render();

        }
    }

    public void setInputHandler() {
        // Index 0 makes this processor see events first; since it consumes every touch while
        // visible, processors behind it get none.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

    }
    private class InputHandler extends InputAdapter {

        @Override
        public boolean keyDown(int keycode) {
            boolean consume = false;
            if (visible) {
                // Escape or Back does the same as the Resume button; other keys return false and
                // pass through.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    Player.AD_IN_PROGRESS = false;
                    consume = true;
                }
            }

            return consume;
        }

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            boolean consume = false;
            if (visible) {
                // A touch is consumed even when it misses the button, so nothing under the window
                // reacts.
                handler.touchDown(x, y, pointer, button);
                consume = true;
            }
            return consume;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            boolean consume = false;
            if (visible) {
                handler.touchUp(x, y, pointer, button);
                consume = true;
            }
            return consume;
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        // Acting only on a real change keeps repeated calls from restarting or stopping the music
        // again.
        if (this.visible != visible) {
            if (visible) {
                engineControls.getMainControls().stopMusic();
            } else {
                engineControls.getMainControls().playGameMusic();
            }
            super.setVisibility(visible);
            // The handler's pointer state is cleared only when hiding, after the parent has
            // updated visibility.
            if (!visible)
                handler.clearMouse();
        }
    }

    private static class ResumeGameButton extends Button {

        /**
         * Within the shown code these keep their initial values, so hits and render depend only on
         * position and scale.
         */
        public boolean visible = true;
        public boolean disabled = false;

        public UIWindow parent;
        public String text;
        public int originalSizeX;
        public int originalSizeY;

        public ResumeGameButton(UIWindow parent, int posx, int posy, final String text, ButtonCallback callback) {
            super(posx, posy, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            originalSizeX = 42;
            originalSizeY = 18;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonPayDown;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonPayUp;
        }

        @Override
        public boolean hits(float x, float y) {
            int sizeScale = parent.getSizeScale();
            int sx = originalSizeX * sizeScale;
            int sy = originalSizeY * sizeScale;
            int fx = this.posx;
            int fy = this.posy;
            // Strict comparisons leave the border pixels outside the button.
            return visible && x > fx && x < fx + sx && y > fy && y < fy + sy && !disabled;
        }

        @Override
        public void render() {
            if (!visible) return;

            int sizeScale = parent.getSizeScale();
            int sx = originalSizeX * sizeScale;
            int sy = originalSizeY * sizeScale;
            int fx = this.posx;
            int fy = this.posy;
            
            if (disabled) {
                DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1.0f);
            }

            // The down texture is used while clicked or when disabled.
            if (!clicked && !disabled) {
                RenderUtils.blit(getButtonManagedRegionUp(), fx, fy, sx, sy, 0, false);
            } else {
                RenderUtils.blit(getButtonManagedRegionDown(), fx, fy, sx, sy, 0, false);
            }

            DrawableData.font.getData().setScale(parent.getFontScale());
            RenderUtils.GL.setText(DrawableData.font, text);
            // The measured text width centres the label: with sizeScale 2, sx is 84, so for fx 100
            // and width 40 the x is 42 + 100 - 20 = 122.
            int font_offset_x = (int) (RenderUtils.GL.width);
            RenderUtils.blitText(text, (int) (sx / 2 + fx - font_offset_x / 2), (int) (sy / 2 + fy),
                    disabled ? Color.GRAY : Color.WHITE,
                    RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            // Resets the tint so a grey colour set for a disabled button does not affect later
            // drawing.
            DrawableData.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        }
    }
}
