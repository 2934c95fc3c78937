/*
 * Confirms a wipe of saved progress from the main menu. "No" returns to a settings window; "Yes"
 * replaces the persistent data with a fresh copy, carries over a few values, saves, resets Level's
 * random state and then returns to settings.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.screens.MainMenuScreen;

public class ConfirmResetProgressWindow extends MainMenuScreen.MenuWindow {

    public ConfirmResetProgressWindow(MainMenuScreen $o, MainApplicationListener.Controls $c) {
        super($o, $c);
        // The "No" and "Yes" buttons share the Y4 row, at x 0 and x 66.
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "No", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                ((MainMenuScreen) owner).setWindow(new SettingsMenuWindow(((MainMenuScreen) owner), mainControls));
            }
        }));
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, "Yes", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // keep display settings and bought currency across the reset
                PersistentData old = PersistentData.get();
                // These values must be read from the old object before loadNew runs. They are then
                // copied onto the fresh object it returns, before save is called.
                float x = old.actionBarScale;
                float y = old.textEffectsScale;
                int bought = old.premiumCurrencyBought;

                PersistentData data = PersistentData.loadNew();


                data.actionBarScale = x;
                data.textEffectsScale = y;
                data.premiumCurrencyBought = bought;
                PersistentData.save();

                Level.resetRandom();
                ((MainMenuScreen) owner).setWindow(new SettingsMenuWindow((MainMenuScreen) owner, mainControls));
            }
        }));
    }

    @Override
    public void renderUI() {
        super.renderUI();
        // The message is wrapped and centred (halign 1) in a band 220 panel pixels wide that
        // starts 46 pixels left of the window, so it can extend past both sides of the button row.
        DrawableData.font.draw(DrawableData.spriteBatch, "You will loose all of your progress. Are you sure?", getWindowTopLeftX() - sizeScale * 46,
                Y1 * sizeScale + getWindowTopLeftY(), sizeScale * 220, 1, true);
    }
}
