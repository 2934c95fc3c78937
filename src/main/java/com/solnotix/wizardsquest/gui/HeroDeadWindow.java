/*
 * Shows the death screen for a normal level: a title, notes about reloading and a damage reduction
 * that grows with deaths in the level, a hint, an optional refund line with a currency icon, and a
 * revive button that calls engineControls.reload(). The constructor puts an input adapter at the
 * front of the engine's input multiplexer, and dispose removes it and also disposes the popup. An
 * optional popup shares this screen: while it is visible, renderUI draws only the popup, touches
 * are consumed without reaching the buttons, and Back or Escape hides it. Hiding this window also
 * hides the popup.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class HeroDeadWindow extends EngineUIWindow implements Disposable {
    private ButtonHandler handler = new ButtonHandler();
    private MenuButton buyMoreButton;
    /**
     * These static regions are created when the class loads, so DrawableData.textureAtlas must be
     * ready before the class is first used. The 42 by 14 pair belongs to MenuButton and the 42 by
     * 18 pair to InstantReviveButton.
     */
    private static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 1, 42, 14);
    private static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 16, 42, 14);
    private static ManagedRegion textureButtonPayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 97, 42, 18);
    private static ManagedRegion textureButtonPayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 116, 42, 18);
    private StatsPack statsPack;

    private InputHandler inputHandler = new InputHandler();

    private EngineUIWindow popup;

    private Button instantReviveButton;
    private Button freeReviveButton;

    public HeroDeadWindow(final Player player, final Engine.Controls engineControls) {
        super(player, engineControls, 196, 70);
        // This call comes after super(...) has set engineControls and after the field initializers
        // have created inputHandler. Index 0 lets this window see input before any other
        // processor.
        setInputHandler();
        statsPack = player.getStatsPack();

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
        if (popup != null) {
            popup.dispose();
        }
    }

    public void renderUI() {
        if (visible) {
            // A visible popup replaces the whole screen for the frame, and the revive button is
            // neither laid out nor drawn.
            if (popup != null && popup.isVisible()) {
                popup.renderUI();
            } else {
                DrawableData.font.getData().setScale(getFontScale());
                // at is a running y offset. Each line's measured height plus a gap of 2 or 4 times
                // sizeScale is added so the next line starts below it.
                int at = getWindowTopLeftY() + sizeScale * 4;
                at += RenderUtils.blitText("You are dead!", Gdx.graphics.getWidth() / 2, at, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 4;

                DrawableData.font.getData().setScale(getFontScale());
                at += RenderUtils.blitText("Game will be loaded again from start of the level.", Gdx.graphics.getWidth() / 2, at, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 2;
                // The percentage shown is five per death in this level, capped at 50: 3 deaths
                // give 15%, and 10 or more give 50%. Only the text is computed here.
                at += RenderUtils.blitText("You will be granted " + Math.min(50, PersistentData.get().diedInLevelTimes * 5) + "% damage reduction for this level.", Gdx.graphics.getWidth() / 2, at, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 4;
                at += RenderUtils.blitText("Having trouble going further? Teleport to base and try crafting potions.", Gdx.graphics.getWidth() / 2, at, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 4;

                // The refund line appears only when premium currency was spent in this level.
                if (player.getPremiumCurrencySpentThisLevel() > 0) {
                    RenderUtils.GL.setText(DrawableData.font, "You will be refunded spent coins this level " + player.getPremiumCurrencySpentThisLevel());
                    // The string is measured first so the text and a 5*sizeScale icon can be
                    // centered together. With a screen width of 800, a 200-pixel string and
                    // sizeScale 2, the group is 210 wide, the text starts at 295 and the icon at
                    // 495, right after the text's drawn width.
                    int bottomLocation = (int) RenderUtils.GL.width + sizeScale * 5;
                    int beginLocation = Gdx.graphics.getWidth() / 2 - bottomLocation / 2;
                    int currencyLocation = (int) (beginLocation + RenderUtils.blitText("You will be refunded spent coins this level " + player.getPremiumCurrencySpentThisLevel(), beginLocation, at + sizeScale * 2, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width);
                    RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-premium-currency"), currencyLocation, at + 1f * sizeScale, sizeScale * 5, sizeScale * 5, 0, false);
                }
                // at advances by a fixed 14*sizeScale whether or not the refund line was drawn, so
                // the button sits in the same place either way.
                at += sizeScale * 14;

                // Centering works because the button is 42*sizeScale wide and 21*sizeScale is half
                // of that.
                freeReviveButton.posx = Gdx.graphics.getWidth() / 2 - sizeScale * 21;
                freeReviveButton.posy = at;
                handler.render();
            }
        }
    }

    public void resize(int width, int height) {
        super.resize(width, height);
        // The popup is resized along with this window so it is laid out for the new size when it
        // is shown.
        if (popup != null) {
            popup.resize(width, height);
        }
    }

    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    public void setVisibility(boolean visible) {
        super.setVisibility(visible);

        if (!visible) {
            handler.clearMouse();
        }
        // Hiding this window also hides the popup and clears the button handler's mouse state.
        // Showing this window leaves the popup's visibility unchanged.
        if (popup != null && !visible) {
            popup.setVisibility(visible);
        }
    }

    public void tick() {
        if (visible) {

        }
    }

    /**
     * Each event handled while the window is visible returns true, which stops the multiplexer
     * from passing it on, so the screen blocks input to anything behind it.
     */
    private class InputHandler extends InputAdapter {
        public boolean keyDown(int keycode) {
            boolean res = false;

            if (visible) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    // Back or Escape only closes a visible popup. With no popup open, the key is
                    // still swallowed and nothing else happens.
                    if (popup != null && popup.isVisible()) {
                        popup.setVisibility(false);
                    }
                    res = true;
                }
            }
            return res;
        }

        public boolean touchDown(int x, int y, int pointer, int button) {
            boolean res = false;

            if (visible) {
                // While a popup is visible, touches are consumed but not forwarded, so the revive
                // button cannot be pressed behind it.
                if (popup == null || !popup.isVisible()) {
                    handler.touchDown(x, y, pointer, button);
                }
                res = true;
            }
            return res;
        }

        public boolean touchUp(int x, int y, int pointer, int button) {
            boolean res = false;

            if (visible) {
                if (popup == null || !popup.isVisible()) {
                    handler.touchUp(x, y, pointer, button);
                }
                res = true;
            }
            return res;
        }
    }

    /**
     * Draws a 42 by 18 button scaled by the parent's sizeScale, with a revive icon and a label
     * grouped and centered over it. hits ignores an invisible or disabled button and excludes the
     * edges.
     */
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

                // The grey tint applies to everything drawn until the color is reset to white at
                // the end of render.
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
                // textWidth adds 16*sizeScale for the 14*sizeScale icon plus a gap. The icon
                // starts at the center minus textWidth/2, and the label starts 16*sizeScale
                // further right. With sizeScale 1, posx 100, sizeX 42 and a 30-pixel label,
                // textWidth is 46, the icon sits at 98 and the label anchor at 114, so the group
                // spans 98 to 144 around the center at 121.
                int textWidth = (int) (RenderUtils.GL.width + sizeScale * 16);
                RenderUtils.blitText(text, sizeX / 2 + posx - textWidth / 2 + sizeScale * 16, sizeY / 2 + posy, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

                RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-revive"), sizeX / 2 + posx - textWidth / 2, sizeScale * 2 + posy, sizeScale * 14, sizeScale * 14, 0, false);

                DrawableData.spriteBatch.setColor(Color.WHITE);
            }
        }
    }


    /**
     * Draws a 42 by 14 button scaled by sizeScale using the textureButtonUp and textureButtonDown
     * pair, with its label centered on the button. It has no visible flag, so hits checks only the
     * bounds and disabled.
     */
    private static class MenuButton extends Button {
        public boolean disabled = false;
        public UIWindow parent;

        public String text;

        public int originalSizeX;
        public int originalSizeY;

        public MenuButton(UIWindow parent, int posx, int posy, String text, ButtonCallback callback) {
            super(posx, posy, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;

            originalSizeX = 42;
            originalSizeY = 14;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }

        public boolean hits(float x, float y) {
            int sizeScale = parent.getSizeScale();

            int sizeX = originalSizeX * sizeScale;
            int sizeY = originalSizeY * sizeScale;
            int posx = this.posx;
            int posy = this.posy;

            return x > posx && x < posx + sizeX && y > posy && y < posy + sizeY && !disabled;
        }

        public void render() {
            int sizeScale = parent.getSizeScale();

            int sizeX = originalSizeX * sizeScale;
            int sizeY = originalSizeY * sizeScale;
            int posx = this.posx;
            int posy = this.posy;

            // A pressed button and a disabled button both use the down region.
            if (!clicked && !disabled) {
                RenderUtils.blit(this.getButtonManagedRegionUp(), posx, posy, sizeX, sizeY, 0, false);
            } else {
                RenderUtils.blit(this.getButtonManagedRegionDown(), posx, posy, sizeX, sizeY, 0, false);
            }
            DrawableData.font.getData().setScale(parent.getFontScale());
            RenderUtils.blitText(text, sizeX / 2 + posx, sizeY / 2 + posy, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }

}
