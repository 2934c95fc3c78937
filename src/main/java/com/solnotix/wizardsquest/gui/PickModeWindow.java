/*
 * Shows a start-up choice between fullscreen and windowed display, with a rotating line of text at
 * the bottom-left of the screen. The display mode in use when the window is built is kept and
 * applied if fullscreen is chosen; either button then opens the main menu screen. An input handler
 * placed first in the owner's multiplexer forwards touches to the buttons, and dispose removes it.
 * The footer line is timed by counting rendered frames rather than by tick.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.util.HorizontalAlignment;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.VerticalAlignment;

public class PickModeWindow extends ScreenUIWindow implements Disposable{
    
    private ButtonHandler handler = new ButtonHandler();
    private boolean showed = true;
    /**
     * Frame counter for the footer animation, stepped in renderUI together with showed.
     */
    private int step = 0;
    
    private String[] texts = new String[]{"*9 z 10 kucharov odporuca jest varene jedlo", "*9 z 10 pekarov odporuca jest chleba", "*9 z 10 autobusarov odporuca jazdit autobusom", 
            "*9 z 10 ucitelov odporuca byt vzdelany", "*9 z 10 elektrikarov odporuca zaviest si elektriku", "*9 z 10 stolarov odporuca pracovat na stole", 
            "*9 z 10 politikov odporuca platit dane", "*9 z 10 programatorov odporuca kupovat softwarove produkty", "*9 z 10 automechanikov odporuca kupit si auto",
            "*9 z 10 knazov odporuca riadit sa bibliou"};
    
    /**
     * Captured once in the constructor, so fullscreen uses the mode that was active when the
     * window opened.
     */
    private Graphics.DisplayMode best = null;
    
    private InputHandler inputHandler = new InputHandler();
    
    private String text;
    
    public PickModeWindow(Screen owner, MainApplicationListener.Controls controls){
        super(owner, controls, 128, 170);
        
        owner.getInputMultiplexer().addProcessor(0, inputHandler);
        
        best = Gdx.graphics.getDisplayMode();
        
        // The fullscreen mode is set before the screen is switched, so the main menu is created
        // after the mode change has been requested.
        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 58, "Fullscreen*", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                Gdx.graphics.setFullscreenMode(best);
                mainControls.setScreen(new MainMenuScreen(mainControls));
            }
        }));
        
        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 95, "Windowed", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                mainControls.setScreen(new MainMenuScreen(mainControls));
            }
        }));
        
        // MathUtils.random(int) returns 0 to its argument inclusive, so length minus 1 always
        // gives a valid index.
        text = texts[MathUtils.random(texts.length-1)];
    }
    
    @Override
    public void dispose(){
        owner.getInputMultiplexer().removeProcessor(inputHandler);
    }
    
    @Override
    public void renderUI(){
        if (visible){
            // The heading is drawn at twice the window's font scale.
            DrawableData.font.getData().setScale(getFontScale() * 2f);
            RenderUtils.blitText("FULLSCREEN OR WINDOWED?", getWindowTopLeftX() + 64*sizeScale, getWindowTopLeftY()+sizeScale*(42), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            
            handler.render();
            
            // The counter rises by 1 per frame while the line is shown and by 2 while it is
            // hidden. Crossing 120 toggles the state, so a line stays about 120 frames and the gap
            // lasts about 60.
            if (showed){
                step+=1;
            }else{
                step+=2;
            }
            
            if (step > 120){
                // A new line is picked only on the switch from hidden to shown, so it never
                // changes while on screen.
                if (!showed) text = texts[MathUtils.random(texts.length-1)];
                
                // Subtracting 120 instead of zeroing keeps the overshoot, so the hidden phase's
                // 2-step rate does not drift.
                step -= 120;
                showed = !showed;
            }
            
            if (showed){
                RenderUtils.blitText(text, HorizontalAlignment.LEFT, 5, VerticalAlignment.BOTTOM, -8, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            }
        }
    }
    
    @Override
    public void tick(){
        if (visible){
            
        }
    }
    
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown (int x, int y, int pointer, int button) {
            boolean resp = false;
            
            // Touches reach the buttons only while the window is visible, and false is returned
            // either way, so processors after this one still receive every touch.
            if (visible){
                handler.touchDown(x, y, pointer, button);
            }
            
            return resp;
        }
        
        @Override
        public boolean touchUp (int x, int y, int pointer, int button) {
            boolean resp = false;
            
            if (visible){
                handler.touchUp(x, y, pointer, button);
            }
            
            return resp;
        }
    }
    
}
