/*
 * Shows the mode-selection menu through one PickModeWindow, which is built and made visible on
 * every create. tick, renderUI, resize and dispose are passed straight to that window, and render
 * draws nothing outside the UI layer. Menu music starts on resume and stops on pause, but create
 * starts no music.
 */
package com.solnotix.wizardsquest.screens;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.PickModeWindow;

public class PickModeScreen extends Screen {
    private PickModeWindow menu;

    public PickModeScreen(MainApplicationListener.Controls controls) {
        super(controls);
    }

    public void create() {
        this.menu = new PickModeWindow(this, this.mainControls);
        this.menu.setVisibility(true);
    }

    public void tick() {
        // menu is null until create runs, so tick, renderUI, resize and dispose all need create
        // first.
        this.menu.tick();
    }

    public void render() {
    }

    public void renderUI() {
        this.menu.renderUI();
    }

    public void pause() {
        this.mainControls.stopMusic();
    }

    public void resume() {
        this.mainControls.playMenuMusic();
    }

    public void dispose() {
        this.menu.dispose();
    }

    public void resize(int width, int height) {
        this.menu.resize(width, height);
    }

    public void updateMainControls(MainApplicationListener.Controls mainControls) {
        super.updateMainControls(mainControls);
    }
}
