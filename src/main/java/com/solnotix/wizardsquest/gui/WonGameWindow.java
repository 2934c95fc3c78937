/*
 * A menu window shown when the game is won. Its constructor adds one medium button that replaces
 * the current screen with a new main menu. renderUI first draws the base window, then a
 * congratulation line, three credit lines and a wrapped paragraph about replay options. Every
 * offset is in window units multiplied by sizeScale, so the whole layout grows with the window.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class WonGameWindow extends MainMenuScreen.MenuWindow {
    public WonGameWindow(Screen screen, MainApplicationListener.Controls controls) {
        super(screen, controls);
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "Menu", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // A new MainMenuScreen instance is built each time, rather than returning to an
                // earlier one.
                mainControls.setScreen(new MainMenuScreen(mainControls));
            }
        }));
    }

    @Override
    public void renderUI() {
        super.renderUI();
        // The base window is drawn first; once the window is hidden, none of the text below is
        // drawn.
        if (!visible)
            return;

        // Y1 is the top of the text block and each credit line adds 12 units, so at sizeScale 3
        // the lines sit 36 pixels apart.
        int i = Y1;

        PersistentData.get();
        DrawableData.font.getData().setScale(sizeScale);
        // Each line is anchored at 64 units with MIDDLE alignment, which centers all the lines on
        // one column.
        RenderUtils.blitText("Congratulations! You've won the game!", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + i * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Programming & Design: Jan Novak", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (i + 12) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Pixel Artist: Eva Horak", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (i + 24) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Level Design & Sound: Peter Kral", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (i + 36) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

        // Drawn with the font directly so it can wrap: it starts 46 units left of the window edge,
        // wraps within 220 units and uses libGDX alignment 1, which is centered.
        DrawableData.font.draw(DrawableData.spriteBatch, "You can now replay parts from Play->Select with levels of enemies adjusted to yours. Part III is completely random generated.", getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + (i + 62) * sizeScale, 220 * sizeScale, 1, true);
    }
}
