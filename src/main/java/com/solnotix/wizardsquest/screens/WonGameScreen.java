/*
 * Shows the victory screen through one WonGameWindow. create starts menu music, builds and shows
 * the window, then asks the platform layer for a rating request. tick, renderUI, resize and
 * dispose go to that window, and each tick also calls showAds. A page view is logged once per
 * instance, at construction.
 */
package com.solnotix.wizardsquest.screens;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.WonGameWindow;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

public class WonGameScreen extends Screen {
    private WonGameWindow menu;

    public WonGameScreen(MainApplicationListener.Controls controls) {
        super(controls);
        GoogleAnalyticsHandler.getClient().trackPageView(this.getClass().getSimpleName());
    }

    public void tick() {
        PlatformSpecificControlsHandler.getClient().showAds(true, false);
        // menu is set only in create, so the first tick must come after create.
        this.menu.tick();
    }

    public void render() {
    }

    public void renderUI() {
        this.menu.renderUI();
    }

    public void resize(int width, int height) {
        this.menu.resize(width, height);
    }

    public void create() {
        this.mainControls.playMenuMusic();
        this.menu = new WonGameWindow(this, this.mainControls);
        this.menu.setVisibility(true);
        // The rating request is made after the window is shown and repeats on each create call.
        PlatformSpecificControlsHandler.getClient().showRatingRequest();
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

    public void updateMainControls(MainApplicationListener.Controls mainControls) {
        super.updateMainControls(mainControls);
    }
}
