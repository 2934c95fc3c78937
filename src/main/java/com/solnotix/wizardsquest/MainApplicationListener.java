/*
 * Drives the game's lifecycle. create loads drawable and sound data, builds a y-down UI camera and
 * picks the first screen. render advances screens in fixed 1/60 s ticks, draws the active screen,
 * then draws its UI through the shared sprite batch. Screens switch through the inner Controls
 * object, which records the outgoing and incoming screen and starts a 0.25 s transition: during
 * the first half the old screen keeps running under a fade to black, and during the second half
 * the new one fades in. Screens are created lazily by screenCreatedCheck, which also installs each
 * screen's input multiplexer.
 */
package com.solnotix.wizardsquest;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.solnotix.google.analytics.GoogleAnalyticsClient;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.PickModeScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.util.RenderUtils;

/**
 * Handles platform independed Wizards Quest. Calls from ApplicationListener are delegated from here.
 * 
 *
 */
public class MainApplicationListener implements ApplicationListener {
    
    /**
     * Inner, non-static class handed to screens; it reads and writes this listener's fields
     * (uiCamera, showInterstitial, phasing), so each instance is tied to the listener that made
     * it.
     */
    public class Controls {
        
        public OrthographicCamera getUICamera() {
            return uiCamera;
        }
        
        public void stopMusic() {
            SoundData.stopEngineMusic();
            SoundData.stopMenuMusic();
        }
        
        /**
         * When sound is off the track is stopped rather than left alone, so turning sound off
         * takes effect on the next call.
         */
        public void playMenuMusic() {
            if(SoundData.SOUND_IS_ON) {
                SoundData.playMenuMusic();
            } else {
                SoundData.stopMenuMusic();
            }
        }
        
        public void playGameMusic() {
            if(SoundData.SOUND_IS_ON) {
                SoundData.playEngineMusic();
            } else {
                SoundData.stopEngineMusic();
            }
            
        }
        
        /**
         * Only raises a flag; the ad is requested inside render's tick loop, on a step that ticks
         * the current screen.
         */
        public void showInterstitialAd() {
            showInterstitial = true;
        }
        
        public void setScreen(Screen screen) {
            // Input is cleared so no screen receives events during the fade; the new screen's
            // multiplexer is installed when screenCreatedCheck first creates it.
            Gdx.input.setInputProcessor(null);

                // The screen that was still fading out from an earlier switch is disposed here,
                // because its slot is about to be overwritten by the screen being left.
                if(lastScreen != null && lastScreen.created) {
                    lastScreen.created = false;
                    lastScreen.dispose();
                }
                lastScreen = currentScreen;
                currentScreen = screen;
                phasing = true;
                phasingTimeElapsed = 0.0f;
                Gdx.input.setOnscreenKeyboardVisible(false);
        }
    }
    
    /**
     * Fixed simulation step; render runs one tick for each full step of accumulated frame time.
     */
    private static final float STEP_TIME = 1f / 60f;
    
    //IN APP BILLING
    public static String SKU_CURRENCY_20000 = "premium_currency_20000";
    public static String SKU_CURRENCY_50000 = "premium_currency_50000";
    public static String SKU_CURRENCY_100000 = "premium_currency_100000";
    public static String SKU_CURRENCY_250000 = "premium_currency_250000";
    public static String SKU_CURRENCY_1000000 = "premium_currency_1000000";
    
    /**
     * Static, so the screens outlive a listener instance and a later create can rebuild the
     * existing screen instead of starting over.
     */
    private static Screen currentScreen = null;    
    private static Screen lastScreen = null;
    private Rectangle glViewport;
    
    /**
     * Length of a whole transition: 0.125 s of fade-out over the old screen, then 0.125 s of
     * fade-in over the new one.
     */
    private static final float PHASING_TIME = 0.25f;
    private boolean phasing = false;
    private float phasingTimeElapsed = 0.0f;
    
    /**
     * Frame time not yet consumed by ticks, carried over between frames.
     */
    private float accum = 0.0f;
    
    private boolean showInterstitial = false;
    
    private OrthographicCamera uiCamera;
    
    /**
     * Registers the platform and analytics clients with their static handlers, which dispose and
     * render later use.
     */
    public MainApplicationListener(PlatformSpecificControls client, GoogleAnalyticsClient analytics) {
        PlatformSpecificControlsHandler.setClient(client);
        GoogleAnalyticsHandler.setClient(analytics);
    }
    
    /**
     * The created flag is set before create runs, and the screen's input multiplexer becomes the
     * active input processor.
     */
    private void screenCreatedCheck(Screen screen) {
        if(!screen.created) {
            screen.created = true;
            screen.create();
            Gdx.input.setInputProcessor(screen.getInputMultiplexer());
        }
    }
   
    public void addCoinsBought(final int count) {
        // Posted to the render thread, so the analytics event, the currency increase and the save
        // run together there rather than on the caller's thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Finished", Integer.toString(count), count);
                PersistentData.get().premiumCurrencyBought += count;
                PersistentData.save();
            }
        });
    }
    
    @Override
    public void create() {        
        // Back and menu keys are caught so the app receives them instead of the platform handling
        // them.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        
        DrawableData.loadData();
        SoundData.loadData();
        
        glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Passing true puts the origin at the top-left with y growing downward; the position
        // centres the camera on the window.
        uiCamera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
        
        Controls createControls = new Controls();
        if(currentScreen == null) {
            // Desktop starts on the mode picker, other platforms on the main menu.
            createControls.setScreen(Gdx.app.getType() == Application.ApplicationType.Desktop ? new PickModeScreen(createControls) : new MainMenuScreen(createControls));
            // No old screen exists yet, so the transition starts at its midpoint: elapsed time
            // 0.125 gives full black, which then fades in over the first screen.
            phasingTimeElapsed += PHASING_TIME/2f;
        } else {
            // A screen kept from an earlier listener is disposed and created again against the
            // freshly loaded data. It is given the new Controls, since its old one belongs to the
            // previous listener.
            currentScreen.dispose();
            currentScreen.create();
            Gdx.input.setInputProcessor(currentScreen.getInputMultiplexer());
            currentScreen.updateMainControls(createControls);
        }
    }
    
    @Override
    public void dispose() {
        // Only a created screen is disposed, and its flag is cleared so it is not disposed twice.
        if(currentScreen.created) {
            currentScreen.dispose();
            currentScreen.created = false;
        }
               
        DrawableData.dispose();
        SoundData.dispose();
        PlatformSpecificControlsHandler.disposeClient();
        GoogleAnalyticsHandler.disposeClient();
    }
    
    @Override
    public void pause() {
        // The screen is created first if needed, so pause, resume and resize can arrive before any
        // frame has been rendered.
        screenCreatedCheck(currentScreen);
        currentScreen.pause();
    }
    
    @Override
    public void render() {               
        accum += Gdx.graphics.getDeltaTime();
        // The cap limits catch-up to 0.5 s, at most 30 ticks in one frame, after a long stall.
        if(accum > 0.5f) {
            accum = 0.5f;
        }
        if(phasing) {
            // The transition ends on the frame where the elapsed time would reach 0.25 s; on that
            // frame the elapsed time is not advanced.
            if(phasingTimeElapsed + Gdx.graphics.getDeltaTime() >= PHASING_TIME) {
                phasing = false;
            } else {
                phasingTimeElapsed += Gdx.graphics.getDeltaTime();
            }
        }
        boolean renderLastScreen = false;
        // While the fade-out half runs and an old screen exists, ticks and drawing go to the old
        // screen.
        if(phasing && lastScreen != null) {
            if(phasingTimeElapsed < PHASING_TIME/2f) {
                renderLastScreen = true;
            } else {
                renderLastScreen = false;
            }
        }
        // Runs as many steps as fit: with 0.01 s carried and a 0.05 s frame, accum is 0.06, three
        // ticks consume about 0.05 s, and about 0.01 s carries over.
        while(accum >= STEP_TIME) {
            if(renderLastScreen) {
                screenCreatedCheck(lastScreen);
                lastScreen.tick();
            } else {
                // Once past the midpoint, the old screen is disposed and dropped on the first
                // step, so only the new screen ticks from then on.
                if(lastScreen != null) {
                    if(lastScreen.created) {
                        lastScreen.created = false;
                        lastScreen.dispose();
                    }
                    lastScreen = null;
                }
                screenCreatedCheck(currentScreen);
                // The interstitial request runs only on a step that ticks the current screen, so
                // it waits until any fade-out half has passed.
                if(showInterstitial) {
                    showInterstitial = false;
                    PlatformSpecificControlsHandler.getClient().requestInterstitialAd();
                }
                currentScreen.tick();
            }
            accum -= STEP_TIME;
        }
        
        //RENDER
        renderLastScreen = false;
        // Recomputed because the tick loop may have released the old screen.
        if(phasing && lastScreen != null) {
            if(phasingTimeElapsed < PHASING_TIME/2f) {
                renderLastScreen = true;
            } else {
                renderLastScreen = false;
            }
        }
        // The clear uses the colour set on an earlier frame; the colour chosen below applies to
        // the next clear. The game screen gets black, and every other screen grey.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        if(!renderLastScreen) {
            if(!(currentScreen instanceof MainGameScreen)) {
                Gdx.gl.glClearColor(0.647f, 0.647f, 0.647f, 1);
            } else {
                Gdx.gl.glClearColor(0f, 0f, 0f, 1);
            }
        } else {
            if(lastScreen != null && !(lastScreen instanceof MainGameScreen)) {
                Gdx.gl.glClearColor(0.647f, 0.647f, 0.647f, 1);
            } else {
                Gdx.gl.glClearColor(0f, 0f, 0f, 1);
            }
        }
        Gdx.gl.glViewport((int)glViewport.x, (int)glViewport.y,
                (int)glViewport.width, (int)glViewport.height);
        if(!renderLastScreen) {
            screenCreatedCheck(currentScreen);
            currentScreen.render();
        } else {
            lastScreen.render();
        }
        uiCamera.update();
        // Both shared renderers take the y-down UI projection for the UI pass that follows the
        // screen's own render.
        DrawableData.spriteBatch.setProjectionMatrix(uiCamera.combined);
        DrawableData.shapeRenderer.setProjectionMatrix(uiCamera.combined);
        
        //UI
        DrawableData.spriteBatch.begin();
        if(!renderLastScreen) {
            currentScreen.renderUI();
        } else {
            lastScreen.renderUI();
        }
        // The font scale is set back to 3 on every frame, after the UI has drawn.
        DrawableData.font.getData().setScale(3.0f);
        
        //RENDER PHASING SQUARE
        if(phasing) {
        // Overlay alpha ramps linearly. In the first half it is elapsed / 0.125, so 0.0625 s gives
        // 0.5. In the second half it is 1 - (elapsed - 0.125) / 0.125, so 0.1875 s gives 0.5.
        boolean in = false;
        if(phasingTimeElapsed < PHASING_TIME/2f) {
            in = true;
        }
        float timeRescaled = 0.0f;
        if(in) {
            timeRescaled = phasingTimeElapsed;
        } else {
            timeRescaled = phasingTimeElapsed-PHASING_TIME/2f;
        }
        if(in) {
            DrawableData.spriteBatch.setColor(1, 1, 1, (1/(PHASING_TIME/2f))*timeRescaled);
        } else {
            DrawableData.spriteBatch.setColor(1, 1, 1, 1-(1/(PHASING_TIME/2f))*timeRescaled);
        }
        // A solid-black atlas region stretched over the whole window forms the fade; the batch
        // colour is then reset to opaque white so later draws are not tinted.
        RenderUtils.blit(DrawableData.textureAtlas.findRegion("solid-black"), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, false);
        DrawableData.spriteBatch.setColor(1, 1, 1, 1);
        }
        
        DrawableData.spriteBatch.end();
    }
    
    @Override
    public void resize(int width, int height) {
        // A new UI camera is built for the new size, again y-down and centred; the viewport takes
        // the window size reported by Gdx.graphics.
        uiCamera = new OrthographicCamera();
        uiCamera.setToOrtho(true, width, height);
        uiCamera.position.set(width / 2, height / 2, 0);
        
        glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        screenCreatedCheck(currentScreen);
        currentScreen.resize(width, height);
    }
    
    @Override
    public void resume() {
        screenCreatedCheck(currentScreen);
        currentScreen.resume();
    }
}
