/*
 * Lets the player restart from the first level of one of up to four level packs. The buttons are
 * laid out in a two-column grid over rows Y2 and Y3. A click points the saved progress at that
 * pack's starting level, resets the part timer, saves, resets the level randomness and returns to
 * the play menu. The heading text appears only when saved stats exist.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class PickLevelPackWindow extends MainMenuScreen.MenuWindow{
    
    public PickLevelPackWindow(final MainMenuScreen owner, final MainApplicationListener.Controls controls){
        super(owner, controls);
        
        // Column and row tables for the grid: pack i goes to column i%2 and row i/2, so packs 0 to
        // 3 land at (0,Y2), (66,Y2), (0,Y3) and (66,Y3).
        final int[] x = new int[]{0, 66};
        final int[] y = new int[]{Y2, Y3};
        
        final PersistentData data = PersistentData.get();
        
        // The limit of 4 keeps i/2 within the two-entry row table even if more packs are defined.
        for (int i = 0; i < Level.levelPacks.length && i < 4; ++i){
            // A final copy of the loop counter, so each callback keeps its own pack index.
            final int index = i;
            MainMenuScreen.MediumMenuButton but = new MainMenuScreen.MediumMenuButton(this, x[i%2], y[i/2], Level.levelPacks[i].name, new Button.ButtonCallback(){
                @Override
                public void onClick() {
                    data.currentLevel = Level.levelPacks[index].beginLevel;
                    data.completePartTime = 0;
                    // The new level and the zeroed part time are saved before the random reset and
                    // the window change, so the choice is on disk before the play menu opens.
                    PersistentData.save();
                    Level.resetRandom();
                    ((MainMenuScreen)owner).setWindow(new PlayMenuWindow((MainMenuScreen)owner, mainControls));
                }
            });
            
            handler.buttons.add(but);
        }
        
        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback(){
            @Override
            public void onClick() {
                ((MainMenuScreen)owner).setWindow(new PlayMenuWindow((MainMenuScreen)owner, mainControls));
            }
        }));
    }
    
    @Override 
    public void renderUI(){
        super.renderUI();
        
        
        PersistentData data = PersistentData.get();
        // The explanation about keeping items is shown only when a stats pack is stored.
        if (data.statsPack != null){
            int y = Y1+8;
            
            RenderUtils.blitText("Select part you want to play from beginning", getWindowTopLeftX() + 64*sizeScale, getWindowTopLeftY()+sizeScale*(y), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blitText("(You will keep your items and level)", getWindowTopLeftX() + 64*sizeScale, getWindowTopLeftY()+(y+16)*sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
        
    }
    
}
