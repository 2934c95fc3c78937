/*
 * Shows the main menu: the current MenuWindow drawn over two halves of a randomly chosen unit
 * sprite, one at each side of the screen. MenuWindow subclasses draw the title and their buttons.
 * They send touches to their ButtonHandler through an InputAdapter placed at the front of the
 * screen's input multiplexer. setWindow swaps the current window, hiding, unregistering and
 * disposing the old one. The static regions cut the shared atlas into the title and the up and
 * down images of four button sizes, which the button subclasses hand to GameButton.
 */
package com.solnotix.wizardsquest.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.MainMenuWindow;
import com.solnotix.wizardsquest.gui.ScreenUIWindow;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class MainMenuScreen extends Screen {
    /**
     * These regions are cut from DrawableData.textureAtlas when the class loads, so the atlas must
     * be loaded before this class is first used. In every up/down pair the down image's y offset
     * is the up image's height plus one: large 32 to 33, medium 32 to 33, square 23 to 24, and the
     * 29-high pair 29 to 30.
     */
    public static ManagedRegion textureTitle = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-title"), 0, 0, 128, 28);
    public static ManagedRegion textureButtonLargeUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 0, 0, 128, 32);
    public static ManagedRegion textureButtonLargeDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 0, 33, 128, 32);
    public static ManagedRegion textureButtonMediumUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 153, 0, 62, 32);
    public static ManagedRegion textureButtonMediumDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 153, 33, 62, 32);
    public static ManagedRegion textureButtonSquareUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 129, 0, 23, 23);
    public static ManagedRegion textureButtonSquareDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 129, 24, 23, 23);
    public static ManagedRegion textureButtonFacebookUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 216, 0, 29, 29);
    public static ManagedRegion textureButtonFacebookDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-menu-button"), 216, 30, 29, 29);
    /**
     * Null until the first create; afterwards it is replaced only through setWindow.
     */
    private MenuWindow window;
    /**
     * Atlas region name of the unit sprite drawn beside the menu, fixed for this instance by the
     * constructor.
     */
    private String texture;

    /**
     * Base for menu pages. It is visible from construction, draws the title above its handler's
     * buttons, and feeds touches to that handler only while visible.
     */
    public static abstract class MenuWindow extends ScreenUIWindow implements Disposable {
        /**
         * Row offsets are 37 apart (37, 74, 111, 148). In the default 128x180 window, a 32-high
         * large button at row 148 ends exactly at 180.
         */
        protected static int Y1 = 37;
        protected static int Y2 = 74;
        protected static int Y3 = 111;
        protected static int Y4 = 148;
        protected ButtonHandler handler = new ButtonHandler();
        protected LargeMenuButton soundButton;
        protected InputHandler inputHandler;

        private class InputHandler extends InputAdapter {
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Returning false while hidden lets the multiplexer pass the event to the next
                // processor instead of consuming it.
                return !MenuWindow.this.visible ? false : MenuWindow.this.handler.touchDown(x, y, pointer, button);
            }

            public boolean touchUp(int x, int y, int pointer, int button) {
                return !MenuWindow.this.visible ? false : MenuWindow.this.handler.touchUp(x, y, pointer, button);
            }
        }

        public float getFontScale() {
            // Text size follows the window's size scale, so fonts grow with the window.
            return sizeScale;
        }

        public MenuWindow(Screen owner, MainApplicationListener.Controls mainControls) {
            // The 128 width matches the title and large-button width, so both span the full
            // window.
            this(owner, mainControls, 128, 180);
        }

        public MenuWindow(Screen owner, MainApplicationListener.Controls mainControls, int sizeX, int sizeY) {
            // The handler is registered in the constructor, so a new window already takes touches
            // before setWindow makes it current.
            super(owner, mainControls, sizeX, sizeY);
            setVisibility(true);
            this.inputHandler = new InputHandler();
            setInputHandler();
        }

        public void tick() {
            if (this.visible) {
            }
        }

        public void dispose() {
        }

        public void renderUI() {
            if (this.visible) {
                // The title is its 128x28 size scaled by sizeScale, placed 4 scaled units from the
                // window's top-left Y and drawn before the buttons.
                RenderUtils.blit(MainMenuScreen.textureTitle, getWindowTopLeftX(), getWindowTopLeftY() + (sizeScale * 4), sizeScale * 128, sizeScale * 28, 0.0f, false);
                this.handler.render();
            }
        }

        public void setInputHandler() {
            // Index 0 puts this handler ahead of every processor already in the multiplexer, so
            // menu buttons see touches first.
            this.owner.getInputMultiplexer().addProcessor(0, this.inputHandler);
        }
    }

    /**
     * The four button classes differ only in the fixed size passed to GameButton and the region
     * pair they return. Each size equals its region's width and height, e.g. 128x32 here.
     */
    public static class LargeMenuButton extends GameButton {
        public LargeMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
            super(window, x, y, 128, 32, text, callback);
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return MainMenuScreen.textureButtonLargeUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return MainMenuScreen.textureButtonLargeDown;
        }
    }

    public static class MediumMenuButton extends GameButton {
        public MediumMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
            super(window, x, y, 62, 32, text, callback);
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return MainMenuScreen.textureButtonMediumUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return MainMenuScreen.textureButtonMediumDown;
        }
    }

    public static class SquareMenuButton extends GameButton {
        public SquareMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
            super(window, x, y, 23, 23, text, callback);
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return MainMenuScreen.textureButtonSquareUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return MainMenuScreen.textureButtonSquareDown;
        }
    }

    public static class FacebookMenuButton extends GameButton {
        public FacebookMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
            super(window, x, y, 29, 29, text, callback);
        }

        protected ManagedRegion getButtonManagedRegionUp() {
            return MainMenuScreen.textureButtonFacebookUp;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return MainMenuScreen.textureButtonFacebookDown;
        }
    }

    public MainMenuScreen(MainApplicationListener.Controls controls) {
        super(controls);
        String[] textures = new String[]{"units/unit-zombie", "units/unit-vampire", "units/unit-troll", "units/unit-skeleton", "units/unit-skeleton-mage", "units/unit-skeleton-archer", "units/unit-mummy", "units/unit-minigolem", "units/unit-imp", "units/unit-goblin-warrior", "units/unit-goblin-mage", "units/unit-goblin-archer", "units/unit-battlegrounds-mage", "units/unit-battlegrounds-knight", "units/unit-battlegrounds-cleric"};
        // MathUtils.random(n) includes n, so passing length - 1 gives an index from 0 to 14 across
        // the 15 names.
        this.texture = textures[MathUtils.random(textures.length - 1)];
    }

    public void create() {
        // The first create builds a MainMenuWindow and logs its page view. A later create reuses
        // the current window and only registers its input handler again.
        this.mainControls.playMenuMusic();
        if (this.window == null) {
            this.window = new MainMenuWindow(this, this.mainControls);
            GoogleAnalyticsHandler.getClient().trackPageView(this.window.getClass().getSimpleName());
            return;
        }
        this.window.setInputHandler();
    }

    public void tick() {
        // Called on every tick, not once in create.
        PlatformSpecificControlsHandler.getClient().showAds(true, false);
        this.window.tick();
    }

    public void render() {
    }

    public void renderUI() {
        int size;
        int i;
        // Space left beside the menu window, snapped to a multiple of 8
        int margin = (Gdx.graphics.getWidth() - (this.window.getWindowTopLeftX() + this.window.getWindowSizeX() * this.window.getSizeScale()) - 80) / 8;
        margin *= 8;
        // Example: width 1280 and a 128-wide window at x 448 with scale 3 give (1280 - 832 - 80) /
        // 8 = 46, so margin is 368. size is half the sprite's side and is capped at half the
        // screen height, so with height 720, 736 > 720 gives size 360.
        if (margin * 2 > Gdx.graphics.getHeight()) {
            size = Gdx.graphics.getHeight() / 2;
        } else {
            size = margin;
        }
        for (i = 0; i < 2; i++) {
            // With i = 0 the square spans -size to size, centred on the left edge. With i = 1 it
            // is centred on the right edge, so only half of each copy is on screen. Both are
            // centred vertically, and the last argument is true only for the left copy.
            RenderUtils.blit(DrawableData.textureAtlas.findRegion(this.texture), (Gdx.graphics.getWidth() * i) - size, (Gdx.graphics.getHeight() / 2) - size, size * 2, size * 2, 0.0f, 0.0f, 16.0f, 16.0f, 0.0f, i == 0);
        }
        // The window is drawn after the sprites so it stays on top of them.
        this.window.renderUI();
    }

    public void pause() {
        this.mainControls.stopMusic();
    }

    public void resume() {
        this.mainControls.playMenuMusic();
    }

    public void dispose() {
        // dispose and resize use window without a check, so they need create to have run first.
        this.window.dispose();
    }

    public void resize(int width, int height) {
        this.window.resize(width, height);
    }

    public void setWindow(MenuWindow window) {
        // Replacing with the same window does nothing. The old window is hidden and its handler is
        // removed from the multiplexer. The new window is already visible and
        // registered from its constructor.
        if (this.window != window) {
            // this.window must already exist, so setWindow cannot come before the first create.
            this.window.setVisibility(false);
            getInputMultiplexer().removeProcessor(this.window.inputHandler);
            // The old window is disposed here, so callers must not show it again.
            this.window.dispose();
            this.window = window;
            // Each real switch logs one page view, named after the new window's class.
            GoogleAnalyticsHandler.getClient().trackPageView(window.getClass().getSimpleName());
        }
    }

    public void updateMainControls(MainApplicationListener.Controls mainControls) {
        super.updateMainControls(mainControls);
    }
}
