/*
 * A popup for one inventory item whose buttons depend on the item's type. Equipment gets Equip or
 * Unequip, a Usable gets Use, any item with a non-negative transmute value gets Transmute, and
 * every item gets Back. The real use and transmute work is handed to a Callback from the caller;
 * the popup itself only hides or relabels the transmute button. Transmuting equipment takes two
 * clicks, and the first click only asks for confirmation.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.gui.support.Button;

public class InventoryPopup extends Popup {
    /**
     * When true, the next Transmute click acts at once; only Equipment starts at false.
     */
    private boolean sureToTransmute = true;
    private Item item;
    private Callback callback;
    private PopupButton transmuteButton;

    public InventoryPopup(Player player, Engine.Controls engineControls, Item item, boolean equipped, Callback callback) {
        super(player, engineControls);
        this.item = item;
        this.callback = callback;

        if (item instanceof Equipment) {
            handler.buttons.add(new PopupButton(this, LEFT_BUTTON_X, BUTTON_Y, equipped ? "Unequip": "Equip", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    // The same use() call serves both equipping and unequipping; the equipped flag
                    // only chooses the label.
                    InventoryPopup.this.callback.use();
                    visible = false;
                }
            }));
            // Equipment asks for confirmation before being transmuted
            sureToTransmute = false;
        }

        if (item instanceof Usable) {
            handler.buttons.add(new PopupButton(this, LEFT_BUTTON_X, BUTTON_Y, "Use", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    InventoryPopup.this.callback.use();
                    visible = false;
                }
            }));
        }

        // A transmute value of 0 still shows the button; only a negative value leaves it out, and
        // then transmuteButton stays null.
        if (item.getTransmuteValue() >= 0) {
            transmuteButton = new PopupButton(this, MIDDLE_BUTTON_X, BUTTON_Y, "Transmute", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    transmute();
                }
            });
            handler.buttons.add(transmuteButton);
        }

        handler.buttons.add(new PopupButton(this, RIGHT_BUTTON_X, BUTTON_Y, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));
    }

    /**
     * For equipment, the first click sets sureToTransmute and relabels the button, and the second
     * click calls the callback. Other items transmute on the first click. The popup stays open
     * while the stack lasts, so a stack of 3 can be transmuted three times and closes once the
     * count falls below 1.
     */
    private void transmute() {
        if (sureToTransmute) {
            callback.transmute();
            if (item.getCount() < 1)
                visible = false;
        }
        else {
            sureToTransmute = true;
            transmuteButton.text = "You sure?";
        }
    }

    @Override
    public void renderUI() {
        super.renderUI();
        if (!visible)
            return;

        // The tooltip is drawn inside the well, the content area above the button row.
        item.renderTooltip(getWindowTopLeftX() + TOP_LEFT_X_WELL * sizeScale, getWindowTopLeftY() + TOP_LEFT_Y_WELL * sizeScale,
                WELL_SIZE_X, WELL_SIZE_Y, sizeScale);
    }

    public interface Callback {
        void use();
        void transmute();
    }
}
