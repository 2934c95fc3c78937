/*
 * Builds the main menu's buttons in a layout that depends on whether the platform allows in-app
 * purchases. With purchases allowed, Settings and Sound share one row and a "Premium Version"
 * button takes the next row; otherwise Settings and Sound each take a full-width row. A fan-page
 * button, drawn with an empty label, and, except on iOS, a Quit button share the bottom row.
 * renderUI adds the "Like us" text next to the fan-page button. Navigation buttons replace the
 * owner screen's current window with a new one.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class MainMenuWindow extends MainMenuScreen.MenuWindow{
    
    /**
     * Kept as a field so the click callback can rewrite its own label after toggling sound.
     */
    private GameButton soundButton;
    
    public MainMenuWindow(final MainMenuScreen owner, MainApplicationListener.Controls controls){
        super(owner, controls);
        
        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, "Play Game", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                ((MainMenuScreen)owner).setWindow(new PlayMenuWindow((MainMenuScreen)owner, mainControls));      
            }
        }));
        
        // The purchase flag decides both the button sizes and whether a premium entry exists, so
        // Y3 holds either the premium button or the sound button.
        if (PlatformSpecificControlsHandler.getClient().allowInAppPurchases()){
            handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y2, "Settings", new Button.ButtonCallback(){
                @Override
                public void onClick() {
                    ((MainMenuScreen)owner).setWindow(new SettingsMenuWindow((MainMenuScreen)owner, mainControls));
                }
            }));
            
            // The label names the action the next click will perform: "Sound Off" while sound is
            // on.
            soundButton = new MainMenuScreen.MediumMenuButton(this, 66, Y2, "Sound "+(SoundData.SOUND_IS_ON ? "Off" : "On"), new Button.ButtonCallback(){
                @Override
                public void onClick() {
                    // Flips the global sound flag and updates the label to match; playMenuMusic is
                    // called after the flag changes, so that call sees the new value.
                    if (SoundData.SOUND_IS_ON){
                        SoundData.SOUND_IS_ON = false;
                        soundButton.text = "Sound On";
                    }else{
                        SoundData.SOUND_IS_ON = true;
                        soundButton.text = "Sound Off";
                    }
                    mainControls.playMenuMusic();
                }
            });
            handler.buttons.add(soundButton);
            
            handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y3, "Premium Version", new Button.ButtonCallback(){
                @Override
                public void onClick() {
                    ((MainMenuScreen)owner).setWindow(new BuyPremiumWindow((MainMenuScreen)owner, mainControls));
                }
            }));
            
        }else{
            
            handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y2, "Settings", new Button.ButtonCallback(){
                @Override
                public void onClick() {
                    ((MainMenuScreen)owner).setWindow(new SettingsMenuWindow((MainMenuScreen)owner, mainControls));
                }
            }));
            
            soundButton = new MainMenuScreen.LargeMenuButton(this, 0, Y3, "Sound "+(SoundData.SOUND_IS_ON ? "Off" : "On"), new Button.ButtonCallback(){
                @Override
                public void onClick() {
                    if (SoundData.SOUND_IS_ON){
                        SoundData.SOUND_IS_ON = false;
                        soundButton.text = "Sound On";
                    }else{
                        SoundData.SOUND_IS_ON = true;
                        soundButton.text = "Sound Off";
                    }
                    mainControls.playMenuMusic();
                }
            });
            handler.buttons.add(soundButton);
            
        }
        
        // The button has no label of its own; the text pointing at it is drawn in renderUI, 16
        // units below Y4.
        handler.buttons.add(new MainMenuScreen.FacebookMenuButton(this, 16, Y4+1, "", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                GoogleAnalyticsHandler.getClient().trackEvent("Facebook", "MainMenuWindow", "Click", 0L);
                PlatformSpecificControlsHandler.getClient().requestShowFacebookFanPage();
            }
        }));
        
        // Quit is left out only on iOS; every other application type gets it.
        if (Gdx.app.getType() != Application.ApplicationType.iOS){
            handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, "Quit", new Button.ButtonCallback(){
                @Override
                public void onClick() {
                    Gdx.app.exit();
                }
            }));
        }
        
    }
    
    @Override
    public void renderUI() {
        super.renderUI();
        
        if (visible){
            // Drawn after the base render and only while visible, at x 12 to the left of the
            // fan-page button at x 16.
            RenderUtils.blitText("Like us ->", getWindowTopLeftX() + 12*sizeScale, getWindowTopLeftY()+(Y4+16)*sizeScale, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
        }
    }
    
}
