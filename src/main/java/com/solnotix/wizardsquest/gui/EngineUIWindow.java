/*
 * Base class for windows drawn over a running game. It keeps the Player and Engine.Controls for
 * subclasses and picks an integer pixel scale from the screen size at construction, reserving a
 * bottom margin on large screens.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;

public abstract class EngineUIWindow extends UIWindow implements Disposable {

    protected Player player;
    protected Engine.Controls engineControls;

    public EngineUIWindow(Player $p, Engine.Controls $screen, int x, int y) {
        super(x, y);
        player = $p;
        engineControls = $screen;
        sizeScale = findScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Does nothing by default; subclasses that register input processors override it.
     */
    @Override
    public void dispose() {
    }

    @Override
    protected int findScale(int screenx, int screeny) {
        // The first scale only tests how much room is left below the window; the final scale fits
        // into the height minus deltaY, and neither result goes below 1. Example: a 128×159 window
        // on 1280×720 at density 1 gets a first scale of min(10, 4) = 4. That leaves 84 pixels,
        // which is less than 200, so deltaY becomes 100 and the scale drops to min(10, 620/159 =
        // 3) = 3.
        int scale = Math.min(Math.max(screenx / windowSizeX, 1), Math.max(screeny / windowSizeY, 1));
        float density = Gdx.graphics.getDensity();
        // on large screens with little room left below the window, reserve a bottom margin
        if (screenx >= 800 && screeny >= 480 && screeny - windowSizeY * scale < 200f * density) {
            deltaY = (int) (100 * density);
        } else {
            deltaY = 0;
        }
        scale = Math.min(Math.max(screenx / windowSizeX, 1), Math.max((screeny - deltaY) / windowSizeY, 1));
        return scale;
    }

}
