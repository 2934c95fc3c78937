/*
 * A popup describing an upgradable spell, with a Back button and an upgrade button that shows the
 * cost beside a coin icon. The upgrade itself is left to the Callback. renderUI calls checkButton
 * every frame; it re-reads the spell's level and the player's gold and level to refresh the price,
 * hide the button at max level, or disable it when gold or player level falls short. PriceButton
 * draws and hit-tests itself in window units scaled by the parent's sizeScale.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class MoreInfoSpellPopup extends Popup {
    private UpgradableSpell spell;
    private Callback callback;
    private PriceButton button;

    public MoreInfoSpellPopup(UpgradableSpell spell, Player player, Engine.Controls engineControls, Callback callback) {
        super(player, engineControls);
        this.spell = spell;
        this.callback = callback;

        // The cost becomes the label text; checkButton runs before the button is registered, so
        // the first frame already shows the right state.
        button = new PriceButton(this, LEFT_BUTTON_X, BUTTON_Y, spell.getUpgradeCost() + "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                MoreInfoSpellPopup.this.callback.upgrade();
            }
        });
        checkButton();
        handler.buttons.add(button);

        handler.buttons.add(new PopupButton(this, RIGHT_BUTTON_X, BUTTON_Y, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));
    }

    /**
     * Once the spell reaches max level the button is hidden, and nothing here unhides it. Below
     * max level, the label follows the current cost, which can change after each upgrade.
     */
    public void checkButton() {
        if (spell.getLevel() >= spell.getMaxLevel())
            button.hidden = true;
        else
            button.text = spell.getUpgradeCost() + "";

        // The button is disabled at max level, when the cost exceeds the player's gold, or when
        // the required level exceeds the player's level. For example, cost 50 with gold 40
        // disables it even when the level is enough. Gold is read from the player field, while
        // level comes through engineControls.getPlayer().
        button.disabled = (spell.getLevel() >= spell.getMaxLevel() || !(spell.getUpgradeCost() <= player.getStatsPack().getGold() &&
                spell.getRequiredLevel() <= engineControls.getPlayer().getStatsPack().getLevel()));
    }

    @Override
    public void renderUI() {
        super.renderUI();
        if (!visible)
            return;

        // The player's current level is passed to the spell's tooltip along with the well position
        // and width.
        spell.renderTooltip(getWindowTopLeftX() + TOP_LEFT_X_WELL * sizeScale, getWindowTopLeftY() + TOP_LEFT_Y_WELL * sizeScale,
                WELL_SIZE_X, sizeScale, engineControls.getPlayer().getStatsPack().getLevel());

        // The gold line appears only while an upgrade is still possible: green when the cost is
        // affordable, red otherwise.
        if (spell.getLevel() < spell.getMaxLevel()) {
            int gold = player.getStatsPack().getGold();
            DrawableData.font.getData().setScale(getFontScale());
            if (spell.getUpgradeCost() <= player.getStatsPack().getGold())
                RenderUtils.blitText("Gold: " + gold, getWindowTopLeftX() + 54 * sizeScale, getWindowTopLeftY() + 65 * sizeScale, Color.GREEN, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            else
                RenderUtils.blitText("Gold: " + gold, getWindowTopLeftX() + 54 * sizeScale, getWindowTopLeftY() + 65 * sizeScale, Color.RED, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }

        // Checking on every frame keeps the button in step with gold or level changes made
        // elsewhere, including those made by the upgrade callback.
        checkButton();
    }

    public interface Callback {
        void upgrade();
    }

    /**
     * A button that shows a price with a coin icon, with separate disabled and hidden states.
     */
    protected class PriceButton extends Button {
        public boolean disabled = false;
        public boolean hidden = false;
        public UIWindow parent;
        public String text;
        public int originalSizeX;
        public int originalSizeY;

        public PriceButton(UIWindow parent, int _x, int _y, String text, ButtonCallback callback) {
            super(_x, _y, callback);
            this.parent = parent;
            this.text = text;
            this.callback = callback;
            this.originalSizeX = 30;
            this.originalSizeY = 14;
        }

        protected ManagedRegion getButtonManagedRegionDown() {
            return Popup.textureButtonDown;
        }
        protected ManagedRegion getButtonManagedRegionUp() {
            return Popup.textureButtonUp;
        }

        @Override
        public boolean hits(float _x, float _y) {
            int sizeScale = parent.getSizeScale();
            int sizeButtonX = originalSizeX * sizeScale;
            int sizeButtonY = originalSizeY * sizeScale;
            int xFrom = parent.getWindowTopLeftX() + posx * sizeScale;
            int yFrom = parent.getWindowTopLeftY() + posy * sizeScale;

            // Bounds are strict, so edge pixels miss. A disabled or hidden button never reports a
            // hit, so clicks on it do nothing.
            if (_x > xFrom && _x < xFrom + sizeButtonX && _y > yFrom && _y < yFrom + sizeButtonY && !disabled && !hidden)
                return true;
            return false;
        }

        @Override
        public void render() {
            // Nothing is drawn while the popup or the button is hidden.
            if (!MoreInfoSpellPopup.this.visible || hidden)
                return;

            int sizeScale = parent.getSizeScale();
            int sizeButtonX = originalSizeX * sizeScale;
            int sizeButtonY = originalSizeY * sizeScale;
            int xFrom = parent.getWindowTopLeftX() + posx * sizeScale;
            int yFrom = parent.getWindowTopLeftY() + posy * sizeScale;

            // A gray tint marks the disabled state; the tint is reset to white at the end of
            // render.
            if (disabled)
                DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);

            // The pressed face is used both while the button is held and while it is disabled.
            if (!clicked && !disabled)
                RenderUtils.blit(getButtonManagedRegionUp(), xFrom, yFrom, sizeButtonX, sizeButtonY, 0, false);
            else
                RenderUtils.blit(getButtonManagedRegionDown(), xFrom, yFrom, sizeButtonX, sizeButtonY, 0, false);

            DrawableData.font.getData().setScale(parent.getFontScale());
            RenderUtils.GL.setText(DrawableData.font, text);
            // Width of the price text plus the coin icon, centered together in the button
            int width = (int)(RenderUtils.GL.width + 10 * sizeScale);
            // With a text width of 20 and sizeScale 2, width is 40, so in a 60-pixel button the
            // icon starts 10 pixels in. The text is anchored 20 pixels to the right of that, clear
            // of the 16-pixel icon.
            RenderUtils.blitText(text, xFrom + sizeButtonX / 2 - width / 2 + 10 * sizeScale, yFrom + sizeButtonY / 2, disabled ? Color.GRAY : Color.WHITE,
                    RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), xFrom + sizeButtonX / 2 - width / 2, yFrom + 3 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);
            // Without this reset, everything drawn later by the sprite batch would keep the gray
            // tint.
            DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
        }
    }
}
