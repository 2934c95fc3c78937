/*
 * Runs the game itself by forwarding each per-frame and lifecycle call to one Engine, which is
 * built on the first create and reused after that. The screen itself handles only music: game
 * music on create and resume, and music stopped on pause. An analytics page view is logged once
 * per instance, when the screen is constructed.
 */
package com.solnotix.wizardsquest.screens;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.Engine;

public class MainGameScreen extends Screen {
    private Engine engine;

    public MainGameScreen(MainApplicationListener.Controls controls) {
        super(controls);
        // The page view is logged here rather than in create, so a create that reuses the engine
        // does not log a second view.
        GoogleAnalyticsHandler.getClient().trackPageView(this.getClass().getSimpleName());
    }

    public void create() {
        this.mainControls.playGameMusic();
        // The null check keeps the existing engine across repeated create calls, but engine.create
        // still runs every time.
        if (this.engine == null) {
            this.engine = new Engine(this, this.mainControls);
        }
        this.engine.create();
    }

    /**
     * tick, render, renderUI, dispose and resize all use engine without a check, so create must
     * have run first.
     */
    public void tick() {
        this.engine.tick();
    }

    public void render() {
        this.engine.render();
    }

    public void renderUI() {
        this.engine.renderUI();
    }

    public void pause() {
        this.mainControls.stopMusic();
    }

    public void resume() {
        this.mainControls.playGameMusic();
    }

    public void dispose() {
        this.engine.dispose();
    }

    public void resize(int width, int height) {
        this.engine.resize(width, height);
    }

    public void updateMainControls(MainApplicationListener.Controls mainControls) {
        super.updateMainControls(mainControls);
    }
}
