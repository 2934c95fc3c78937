/*
 * Shows a small in-game window for paying premium currency to finish the running craft at once,
 * beside a "Buy more" button and a "Back" button. The constructor reads the player's stats and the
 * craft window it is opened from, then registers an input handler that takes touches ahead of
 * other processors. Each frame, renderUI compares the instant cost from the craft window's
 * remaining time with the player's balance to grey out the pay button, then draws the balance, the
 * cost line and the buttons. An optional currency popup is drawn, resized, hidden and disposed
 * along with this window, and dispose must run to unregister the input handler.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.BuyCurrencyWindow;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class InstantCraftWindow extends EngineUIWindow implements Disposable{
    
    /**
     * Button art shared by every instance; the up and down states are two 42 by 14 areas of the
     * craft atlas region, matching the size MenuButton passes to GameButton.
     */
    private static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 1, 42, 14);
    private static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 16, 42, 14);
    
    /**
     * Pay button art is 18 tall, matching the size PayButton passes to GameButton.
     */
    private static ManagedRegion textureButtonPayUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 97, 42, 18);
    private static ManagedRegion textureButtonPayDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 116, 42, 18);
    
    private static ManagedRegion currencyLeft = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 82, 78, 14);
    
    /**
     * Null until "Buy more" is clicked, so every use of it checks for null first.
     */
    private EngineUIWindow popup;
    
    private ManagedRegion textureEmptyWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-empty-window"), 0, 0, 196, 81);
    
    private ButtonHandler handler = new ButtonHandler();
    private InputHandler inputHandler = new InputHandler();
    
    private StatsPack statsPack;
    
    private CraftWindow craftWindow;
    
    private MenuButton instantCraftButton;
    private PayButton payButton; 
    
    /**
     * Registers the input handler and shows the window before the buttons are built; the window
     * does not call the craft window's crafting methods until the pay button is pressed.
     */
    public InstantCraftWindow(final Player player, final Engine.Controls engineControls, final CraftWindow craftWindow){
        super(player, engineControls, 196, 81);
        
        setInputHandler();
        this.statsPack = player.getStatsPack();
        this.craftWindow = craftWindow;
                
        setVisibility(true);
        
        instantCraftButton = new MenuButton(this, 114, 5, "Buy more", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                popup = new BuyCurrencyWindow(player, engineControls);
            }
        });
        handler.buttons.add(instantCraftButton);
        
        handler.buttons.add(new MenuButton(this, 35, 61, "Back", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                visible = false;
            }
        }));
        
        payButton = new PayButton(this, 113, 57, "Finish", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                // The cost and the balance are checked again here, at click time, rather than
                // relying on the disabled flag set during the last render, because the remaining
                // craft time may have changed since then.
                int instantCost = Recipe.getInstantCost(craftWindow.getCraftTimeLeft());
                if (craftWindow.isCrafting() && statsPack.getPremiumCurrency() >= instantCost){
                    GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Instant Craft Finish", craftWindow.getCraftingRecipe().getEnumKey().name(), instantCost);
                    // Currency is taken from the player first, and the same cost is then passed to
                    // the craft window so it knows what was paid.
                    player.substractPremiumCurrency(instantCost);
                    craftWindow.instantFinishCraft(instantCost);
                }
            }   
        });
        handler.buttons.add(payButton);
        
    }
    
    @Override
    public void dispose(){
        // Undoes the processor added in setInputHandler; without it the handler would keep taking
        // touches after the window is gone.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        if (popup != null){
            popup.dispose();
        }
    }
    
    @Override
    public void renderUI() {
        if (visible){
            
            // Recomputed every frame because the cost follows the craft's remaining time and the
            // balance can change through the popup.
            if (statsPack.getPremiumCurrency() >= Recipe.getInstantCost(craftWindow.getCraftTimeLeft())){
                payButton.disabled = false;
            }else{
                payButton.disabled = true;
            }
            
            RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);
            
            // Window coordinates are computed again here, after the background blit, and reused
            // for every element below; each offset is in window units times sizeScale.
            int windowTopLeftX = getWindowTopLeftX();
            int windowTopLeftY = getWindowTopLeftY();
            
            // Draw the currency left
            RenderUtils.blit(currencyLeft, windowTopLeftX+sizeScale * 34, windowTopLeftY+sizeScale * 5, sizeScale * 78, sizeScale * 14, 0, false);
            
            // Draw premium icon
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-premium-currency"), windowTopLeftX+sizeScale * 36, windowTopLeftY+sizeScale * 7, sizeScale * 10, sizeScale * 10, 0, false);
            
            // The font is scaled before the balance text because the other blitText calls in this
            // method rely on the same scale.
            DrawableData.font.getData().setScale(sizeScale);
            RenderUtils.blitText(""+statsPack.getPremiumCurrency(), windowTopLeftX+sizeScale * 110, windowTopLeftY+sizeScale * 12, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
            
            int instantCost = Recipe.getInstantCost(craftWindow.getCraftTimeLeft());
            
            // Draw the description of instant buy
            float descY = windowTopLeftY + sizeScale * 27;
            // blitText returns the drawn text's bounds, so the cost line is placed below the
            // description by that height plus 8 scaled units.
            descY += RenderUtils.blitText("Finish your craft for ", windowTopLeftX + sizeScale * 95, (int)descY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 8;
            
            RenderUtils.GL.setText(DrawableData.font, ""+instantCost);
            // The group being centred is the cost text plus the 10-unit icon; for example, with
            // sizeScale 2 and a text 20 pixels wide, width is 40 and x is the left edge plus 190
            // minus 20, that is plus 170.
            float width = RenderUtils.GL.width + sizeScale * 10;
            float x = windowTopLeftX+sizeScale * 95 - width/2; 
            
            // The icon starts where the drawn cost text ends, using the width that blitText
            // returns.
            float iconX = x + RenderUtils.blitText(""+instantCost, (int)x, (int)descY+sizeScale * 5, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-premium-currency"), iconX, descY, sizeScale * 10, sizeScale * 10, 0, false);
            
            // Buttons are drawn after the text, and the popup after them, so the popup appears on
            // top.
            handler.render();
            
            if (popup != null){
                popup.renderUI();
            }
        }
    }
    
    @Override
    public void resize(int sX, int sY){
        super.resize(sX, sY);
        if (popup != null){
            popup.resize(sX, sY);
        }
    }
    
    public void setInputHandler(){
        // Index 0 puts this handler ahead of processors already in the multiplexer, so this window
        // sees input first.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }
    
    @Override
    public void setVisibility(boolean v){
        super.setVisibility(v);
        
        // Hiding clears the button handler's mouse state so no button stays pressed, and it also
        // hides the popup; showing the window leaves the popup as it was.
        if (!v){
            handler.clearMouse();
        }
        
        if (popup != null && !v){
            popup.setVisibility(v);
        }
    }
    
    @Override
    public void tick(){
        if (visible){
        }
    }
    
    private static class MenuButton extends GameButton{
        public MenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback){
            super(window, x, y, 42, 14, text, callback);
        }
        
        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonDown;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonUp;
        }
    }
    
    private static class PayButton extends GameButton{
        /**
         * Separate from the disabled flag: a hidden button neither draws nor accepts hits, while a
         * disabled one still draws, greyed out.
         */
        public boolean visible = true;
        
        public PayButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback){
            super(window, x, y, 42, 18, text, callback);
        }
        
        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonPayDown;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonPayUp;
        }
        
        @Override
        public boolean hits(float x, float y){
            return visible && super.hits(x, y);
        }
        
        @Override
        public void render(){
            if (visible){
                int sizeScale = parent.getSizeScale();
                int scaleSizeX = originalSizeX * sizeScale;
                int scaleSizeY = originalSizeY * sizeScale;
                int finalPosx = parent.getWindowTopLeftX()+posx*sizeScale;
                int finalPosy = parent.getWindowTopLeftY()+posy*sizeScale;
                
                // The shared sprite batch is tinted grey for the disabled look, so the tint is
                // reset to white at the end of this method; otherwise every later draw would stay
                // grey.
                if (disabled){
                    DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1.0f);
                }
                
                // A disabled button always shows the pressed image, whatever the click state.
                if (clicked || disabled){
                    RenderUtils.blit(getButtonManagedRegionDown(), finalPosx, finalPosy, scaleSizeX, scaleSizeY, 0, false);
                }else{
                    RenderUtils.blit(getButtonManagedRegionUp(), finalPosx, finalPosy, scaleSizeX, scaleSizeY, 0, false);
                }
                
                DrawableData.font.getData().setScale(parent.getFontScale());
                RenderUtils.GL.setText(DrawableData.font, text);
                // Adds 16 scaled units for the 14-unit craft icon and a gap. For example, with
                // sizeScale 2, a button 84 wide and text 40 wide, textWidth is 72, the icon goes
                // at finalPosx+6 and the text anchor at finalPosx+38.
                int textWidth = (int)(RenderUtils.GL.width + 8 * sizeScale * 2);
                RenderUtils.blitText(text, (scaleSizeX/2)+finalPosx - textWidth/2 + 8 * sizeScale * 2, scaleSizeY/2+finalPosy, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                
                RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-craft"), (scaleSizeX/2)+finalPosx - textWidth/2, finalPosy +2*sizeScale, 14*sizeScale, 14*sizeScale, 0, false);
                
                DrawableData.spriteBatch.setColor(1, 1, 1, 1);
            }
        }
    }
    
    private class InputHandler extends InputAdapter {
        @Override
        public boolean keyDown (int keycode) {
            // Escape or back is consumed only when an open popup is closed by it; otherwise the
            // key passes on to later processors.
            boolean resp = false;
            
            if (visible){
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK){
                    if (popup != null && popup.isVisible()){
                        popup.setVisibility(false);
                        resp = true;
                    }
                }
            }
            
            return resp;
        }
        
        @Override
        public boolean touchDown (int x, int y, int pointer, int button) {
            boolean resp = false;
            
            // While visible, every touch is reported as handled, so processors added after this
            // one never see it, even when no button is hit.
            if (visible){
                handler.touchDown(x, y, pointer, button);
                resp = true;
            }
            
            return resp;
        }
        
        @Override
        public boolean touchUp (int x, int y, int pointer, int button) {
            boolean resp = false;
            
            if (visible){
                handler.touchUp(x, y, pointer, button);
                resp = true;
            }
            
            return resp;
        }
    }
}
