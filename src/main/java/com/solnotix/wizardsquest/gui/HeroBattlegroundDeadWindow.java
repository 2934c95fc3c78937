/*
 * Shows a modal end-of-run screen for the battlegrounds: centered text lines, a line saying where
 * the reward sack went, and one revive button whose click calls engineControls.reload(). The
 * constructor puts an input adapter at the front of the engine's input multiplexer, and dispose
 * removes it, so the two calls must be paired. setLevel and setFullInventory only store values
 * that renderUI reads on the next frame, so they should be set before the window is shown. Each
 * frame, renderUI places the button and lets the ButtonHandler draw it, and the input adapter
 * forwards touches to that same handler.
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

public class HeroBattlegroundDeadWindow extends EngineUIWindow implements Disposable {
    private ButtonHandler handler = new ButtonHandler();

    private int level = 0;
    private boolean fullInventory = false;

    private InputHandler inputHandler = new InputHandler();
    private Button freeReviveButton;

    /**
     * These static regions are built when the class is first loaded, so DrawableData.textureAtlas
     * must already hold "gui/gui-craft-main" by then. Both are 42 by 18 atlas pixels, which
     * matches the button's unscaled size.
     */
    private static ManagedRegion textureButtonPayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 97, 42, 18);
    private static ManagedRegion textureButtonPayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 116, 42, 18);

    public HeroBattlegroundDeadWindow(final Player player, final Engine.Controls engineControls) {
        super(player, engineControls, 196, 70);
        // This call runs after super(...) and after the field initializers, so engineControls and
        // inputHandler are both set. Index 0 gives this window the first look at every input
        // event.
        setInputHandler();

        freeReviveButton = new InstantReviveButton(this, 0, 0, "Revive!", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                engineControls.reload();
            }
        });
        handler.buttons.add(freeReviveButton);
    }

    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    public void renderUI() {
        if (visible) {

            DrawableData.font.getData().setScale(getFontScale());
            // at is a running y offset. Each blitText returns the drawn bounds, and their height
            // plus a 4*sizeScale gap is added so every line starts below the previous one.
            int at = getWindowTopLeftY() + sizeScale * 4;
            at += RenderUtils.blitText("You are dead!", Gdx.graphics.getWidth() / 2, at, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 4;

            DrawableData.font.getData().setScale(getFontScale());
            at += RenderUtils.blitText("You have reached level " + level + " in the battlegrounds!", Gdx.graphics.getWidth() / 2, at, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 4;
            at += RenderUtils.blitText("For your glorious fighting, you will receive sack of mighty stuff.", Gdx.graphics.getWidth() / 2, at, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 4;
            // This line is drawn vertically centered 2*sizeScale past at. Afterwards at advances
            // by a fixed 14*sizeScale rather than the measured height.
            if (fullInventory) {
                RenderUtils.blitText("Your inventory is full so we've have put the sack into your stash.", Gdx.graphics.getWidth() / 2, at + sizeScale * 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            } else {
                RenderUtils.blitText("You'll find the sack in your inventory.", Gdx.graphics.getWidth() / 2, at + sizeScale * 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            }
            at += sizeScale * 14;

            // The button is 42*sizeScale wide, so subtracting 21*sizeScale centers it. With a
            // screen width of 800 and sizeScale 2, it spans x 358 to 442.
            freeReviveButton.posx = Gdx.graphics.getWidth() / 2 - sizeScale * 21;
            freeReviveButton.posy = at;
            handler.render();
        }
    }

    public void resize(int width, int height) {
        super.resize(width, height);
    }

    public void setFullInventory(boolean fullInventory) {
        this.fullInventory = fullInventory;
    }

    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVisibility(boolean visible) {
        super.setVisibility(visible);

        if (!visible) {
            handler.clearMouse();
        }
    }

    public void tick() {
        if (visible) {

        }
    }

    /**
     * While the window is visible, each handled event returns true, which stops the multiplexer
     * from passing it on, so the screen blocks input to anything behind it. Back and Escape are
     * swallowed without any other action.
     */
    private class InputHandler extends InputAdapter {
        public boolean keyDown(int keycode) {
            boolean res = false;

            if (visible) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    res = true;
                }
            }
            return res;
        }

        public boolean touchDown(int x, int y, int pointer, int button) {
            boolean res = false;

            if (visible) {
                // This returns true even when no button was hit, so taps outside the button are
                // still consumed.
                handler.touchDown(x, y, pointer, button);
                res = true;
            }
            return res;
        }

        public boolean touchUp(int x, int y, int pointer, int button) {
            boolean res = false;

            if (visible) {
                handler.touchUp(x, y, pointer, button);
                res = true;
            }
            return res;
        }
    }

    private static class InstantReviveButton extends Button {
        public boolean visible = true;
        public boolean disabled = false;
        public UIWindow parent;

        public String text;

        public int originalSizeX;
        public int originalSizeY;

        public InstantReviveButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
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

        /**
         * The strict comparisons exclude the edges, and an invisible or disabled button never
         * reports a hit.
         */
        public boolean hits(float x, float y) {
            int sizeScale = parent.getSizeScale();

            int sizeX = originalSizeX * sizeScale;
            int sizeY = originalSizeY * sizeScale;
            int posx = this.posx;
            int posy = this.posy;

            return visible && x > posx && x < posx + sizeX && y > posy && y < posy + sizeY && !disabled;
        }

        public void render() {
            if (visible) {
                int sizeScale = parent.getSizeScale();

                int sizeX = originalSizeX * sizeScale;
                int sizeY = originalSizeY * sizeScale;
                int posx = this.posx;
                int posy = this.posy;

                // A disabled button tints the sprite batch grey. The color is reset to white at
                // the end of render so later draws are not affected.
                if (disabled) {
                    DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);
                }

                if (!clicked && !disabled) {
                    RenderUtils.blit(this.getButtonManagedRegionUp(), posx, posy, sizeX, sizeY, 0, false);
                } else {
                    RenderUtils.blit(this.getButtonManagedRegionDown(), posx, posy, sizeX, sizeY, 0, false);
                }
                DrawableData.font.getData().setScale(parent.getFontScale());
                RenderUtils.GL.setText(DrawableData.font, text);
                // textWidth covers the label plus 16*sizeScale for the 14*sizeScale icon and a
                // gap. With sizeScale 2, posx 358 and a 40-pixel label, textWidth is 72, the icon
                // starts at 364 and the label anchor at 396, so the 364 to 436 group is centered
                // on 400.
                int textWidth = (int) (RenderUtils.GL.width + sizeScale * 16);
                RenderUtils.blitText(text, sizeX / 2 + posx - textWidth / 2 + sizeScale * 16, sizeY / 2 + posy, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

                RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-revive"), sizeX / 2 + posx - textWidth / 2, sizeScale * 2 + posy, sizeScale * 14, sizeScale * 14, 0, false);

                DrawableData.spriteBatch.setColor(Color.WHITE);
            }
        }
    }

}
