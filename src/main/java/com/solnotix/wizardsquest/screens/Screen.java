/*
 * Base for each screen. It holds the application controls and one input multiplexer of its own,
 * and declares the lifecycle and per-frame methods each subclass implements.
 */
package com.solnotix.wizardsquest.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.solnotix.wizardsquest.MainApplicationListener;

public abstract class Screen {
    public boolean created = false;
    protected MainApplicationListener.Controls mainControls;
    /**
     * Each screen owns a separate multiplexer. Menu windows add their touch handlers to the screen
     * that owns them.
     */
    protected InputMultiplexer inputMultiplexer = new InputMultiplexer();

    public abstract void create();

    public abstract void dispose();

    public abstract void pause();

    public abstract void render();

    public abstract void renderUI();

    public abstract void resize(int width, int height);

    public abstract void resume();

    public abstract void tick();

    public Screen(MainApplicationListener.Controls controls) {
        this.mainControls = controls;
    }

    public InputMultiplexer getInputMultiplexer() {
        return this.inputMultiplexer;
    }

    public void updateMainControls(MainApplicationListener.Controls mainControls) {
        // Later calls through mainControls, such as music changes, use the controls given here.
        this.mainControls = mainControls;
    }
}
