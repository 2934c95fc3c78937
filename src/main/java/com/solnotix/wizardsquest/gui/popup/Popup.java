/*
 * The base for modal in-game popups: a fixed 106 by 75 unit panel from the gui-popup atlas region,
 * a ButtonHandler for its buttons, and an input processor placed at the front of the engine's
 * input multiplexer. While the popup is visible, that processor consumes touch events and passes
 * presses and releases to the buttons, so nothing underneath reacts. While it is hidden, events
 * pass through. Subclasses add buttons at the shared slot positions in their constructors and draw
 * into the well. dispose must be called to take the processor out of the multiplexer.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.EngineUIWindow;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class Popup extends EngineUIWindow implements Disposable {
    /**
     * The content well in window units, starting 6 units in from the top-left corner; subclasses
     * draw their tooltips here.
     */
    protected static final int WELL_SIZE_X = 94;
    protected static final int WELL_SIZE_Y = 49;
    protected static final int TOP_LEFT_X_WELL = 6;
    protected static final int TOP_LEFT_Y_WELL = 6;

    /**
     * Three 30-unit-wide button slots in one row: the left slot ends at 36, the middle at 68 and
     * the right at 100, with a 2-unit gap between neighbours.
     */
    protected static final int LEFT_BUTTON_X = 6;
    protected static final int MIDDLE_BUTTON_X = 38;
    protected static final int RIGHT_BUTTON_X = 70;
    protected static final int BUTTON_Y = 58;

    /**
     * The button faces share the atlas region with the panel. The panel covers x 0 to 105, and the
     * 30 by 14 button faces sit at x 107, the up face at y 0 and the down face at y 15.
     */
    protected static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-popup"), 107, 0, 30, 14);
    protected static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-popup"), 107, 15, 30, 14);

    private ManagedRegion texturePopup = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-popup"), 0, 0, 106, 75);
    protected ButtonHandler handler = new ButtonHandler();

    private InputHandler inputHandler = new InputHandler();

    public Popup(Player player, Engine.Controls engineControls) {
        super(player, engineControls, 106, 75);
        // Index 0 places this processor before all others, so a visible popup sees touches first.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
        setVisibility(true);
    }

    @Override
    public void dispose() {
        // Without this call, the processor would stay in the multiplexer and keep receiving input.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    @Override
    protected int findScale(int screenWidth, int screenHeight) {
        int excessScreenWidth = (int)(screenWidth / 4f);
        int factorX = Math.max((screenWidth - excessScreenWidth) / windowSizeX, 1);
        int factorY = Math.max(screenHeight / windowSizeY, 1);
        int sizeScale = Math.min(factorX, factorY);
        float density = Gdx.graphics.getDensity();

        // On large screens, keep some vertical room free when the popup would nearly fill the height
        if (screenWidth >= 800 && screenHeight >= 480 && screenHeight - windowSizeY * sizeScale < 200 * density)
            deltaY = (int)(100 * density);
        else deltaY = 0;

        // The width factor is the same as above, but the height factor now subtracts deltaY; the
        // earlier sizeScale only decides deltaY.
        return Math.min(Math.max((screenWidth - excessScreenWidth) / windowSizeX, 1), Math.max((screenHeight - deltaY) / windowSizeY, 1));
    }

    @Override
    public void renderUI() {
        if (!visible)
            return;

        int xFrom = getWindowTopLeftX();
        int yFrom = getWindowTopLeftY();

        RenderUtils.blit(texturePopup, xFrom, yFrom, windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);

        // Buttons are drawn after the panel so they appear on top of it.
        handler.render();
    }

    @Override
    public void tick() {
        if (!visible)
            return;
    }

    /**
     * Returning true marks an event as handled, which stops the multiplexer from passing it to
     * later processors.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Drags are absorbed while the popup is visible but are not sent to the buttons.
            return visible;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (!visible)
                return false;
            handler.touchDown(screenX, screenY, pointer, button);
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (!visible)
                return false;
            handler.touchUp(screenX, screenY, pointer, button);
            return true;
        }
    }

    /**
     * A plain text button on the shared button faces, with a disabled state but no hidden state.
     */
    protected class PopupButton extends Button {
        public boolean disabled = false;
        public UIWindow parent;
        public String text;
        public int originalSizeX;
        public int originalSizeY;

        public PopupButton(UIWindow parent, int _x, int _y, String text, ButtonCallback callback) {
            super(_x, _y, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            this.originalSizeX = 30;
            this.originalSizeY = 14;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return Popup.textureButtonDown;
        }
        protected ManagedRegion getButtonManagedRegionUp() {
            return Popup.textureButtonUp;
        }

        @Override
        public boolean hits(float _x, float _y) {
            int sizeScale = parent.getSizeScale();
            int sizeButtonX = originalSizeX * sizeScale;
            int sizeButtonY = originalSizeY * sizeScale;
            int xFrom = parent.getWindowTopLeftX() + posx * sizeScale;
            int yFrom = parent.getWindowTopLeftY() + posy * sizeScale;

            // Bounds are strict, and a disabled button never reports a hit.
            if (_x > xFrom && _x < xFrom + sizeButtonX && _y > yFrom && _y < yFrom + sizeButtonY && !disabled)
                return true;
            return false;
        }

        @Override
        public void render() {
            int sizeScale = parent.getSizeScale();
            int sizeButtonX = originalSizeX * sizeScale;
            int sizeButtonY = originalSizeY * sizeScale;
            int xFrom = parent.getWindowTopLeftX() + posx * sizeScale;
            int yFrom = parent.getWindowTopLeftY() + posy * sizeScale;

            // A disabled button is drawn with the pressed face.
            if (!clicked && !disabled)
                RenderUtils.blit(getButtonManagedRegionUp(), xFrom, yFrom, sizeButtonX, sizeButtonY, 0, false);
            else
                RenderUtils.blit(getButtonManagedRegionDown(), xFrom, yFrom, sizeButtonX, sizeButtonY, 0, false);

            DrawableData.font.getData().setScale(parent.getFontScale());
            // The text is centered on the button's midpoint at the parent's font scale.
            RenderUtils.blitText(text, xFrom + sizeButtonX / 2, yFrom + sizeButtonY / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }
}
