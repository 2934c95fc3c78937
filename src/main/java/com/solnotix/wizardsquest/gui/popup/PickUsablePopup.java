/*
 * A popup offering to pick up a usable item. Pick calls the Callback's use() and closes the popup,
 * Back only closes it, and renderUI draws the item's tooltip in the well above the buttons.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.gui.support.Button;

public class PickUsablePopup extends Popup {
    private Usable item;
    private Callback callback;

    public PickUsablePopup(Usable item, Player player, Engine.Controls engineControls, Callback callback) {
        super(player, engineControls);
        this.item = item;
        this.callback = callback;

        handler.buttons.add(new PopupButton(this, LEFT_BUTTON_X, BUTTON_Y, "Pick", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // The popup does nothing to the item itself; the callback decides what picking
                // means.
                PickUsablePopup.this.callback.use();
                visible = false;
            }
        }));

        handler.buttons.add(new PopupButton(this, RIGHT_BUTTON_X, BUTTON_Y, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));
    }

    @Override
    public void renderUI() {
        super.renderUI();
        if (!visible)
            return;

        item.renderTooltip(getWindowTopLeftX() + TOP_LEFT_X_WELL * sizeScale, getWindowTopLeftY() + TOP_LEFT_Y_WELL * sizeScale,
                WELL_SIZE_X, WELL_SIZE_Y, sizeScale);
    }

    public interface Callback {
        void use();
    }
}
