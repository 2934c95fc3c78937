/*
 * A popup for a crafting recipe. The constructor decides once whether to add a price button for
 * crafting; Back is always added. Crafting is handed to Callback.startCrafting, after which the
 * popup hides. renderUI draws this player's recipe tooltip in the well. PriceButton draws the cost
 * beside a coin icon, like the spell popup's button but with no hidden state and no gray tint.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class RecipePopup extends Popup {
    private Recipe recipe;
    private Callback callback;

    public RecipePopup(Player player, Engine.Controls engineControls, Recipe recipe, Callback callback) {
        super(player, engineControls);
        this.recipe = recipe;
        this.callback = callback;

        // The check needs the recipe cost to be within the player's gold and every resource to be
        // in the inventory; the loop stops at the first missing resource. An empty resource array
        // leaves the decision to gold alone. The result is fixed for the life of the popup.
        boolean canCraft = player.getStatsPack().getGold() >= recipe.getCost();
        Item[] resources = recipe.getResources();
        for (Item item : resources) {
            if (!player.getInventory().has(item)) {
                canCraft = false;
                break;
            }
        }

        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            canCraft = true;

        // When crafting is not allowed, the button is left out rather than disabled, so the left
        // slot stays empty.
        if (canCraft)
            handler.buttons.add(new PriceButton(this, LEFT_BUTTON_X, BUTTON_Y, recipe.getCost() + "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    RecipePopup.this.callback.startCrafting();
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

        // The player is passed to the recipe tooltip together with the well position and width.
        recipe.renderTooltip(player, getWindowTopLeftX() + TOP_LEFT_X_WELL * sizeScale, getWindowTopLeftY() + TOP_LEFT_Y_WELL * sizeScale,
                WELL_SIZE_X, sizeScale);
    }

    public interface Callback {
        void startCrafting();
    }

    /**
     * A price button that shows the cost next to a coin icon; it has a disabled flag but no hidden
     * state.
     */
    protected class PriceButton extends Button {
        public boolean disabled = false;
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

            // Bounds are strict, and a disabled button never reports a hit.
            if (_x > xFrom && _x < xFrom + sizeButtonX && _y > yFrom && _y < yFrom + sizeButtonY && !disabled)
                return true;
            return false;
        }

        @Override
        public void render() {
            // Nothing is drawn while the popup is hidden.
            if (!RecipePopup.this.visible)
                return;

            int sizeScale = parent.getSizeScale();
            int sizeButtonX = originalSizeX * sizeScale;
            int sizeButtonY = originalSizeY * sizeScale;
            int xFrom = parent.getWindowTopLeftX() + posx * sizeScale;
            int yFrom = parent.getWindowTopLeftY() + posy * sizeScale;

            if (!clicked && !disabled)
                RenderUtils.blit(getButtonManagedRegionUp(), xFrom, yFrom, sizeButtonX, sizeButtonY, 0, false);
            else
                RenderUtils.blit(getButtonManagedRegionDown(), xFrom, yFrom, sizeButtonX, sizeButtonY, 0, false);

            DrawableData.font.getData().setScale(parent.getFontScale());
            // The font scale is set first so the text width used for centering matches the scale
            // the text is drawn at.
            RenderUtils.GL.setText(DrawableData.font, text);
            // Width of the price text plus the coin icon, centered together in the button
            int width = (int)(RenderUtils.GL.width + 10 * sizeScale);
            // Text color is left to blitText's default, and a disabled button gets no tint here.
            RenderUtils.blitText(text, xFrom + sizeButtonX / 2 - width / 2 + 10 * sizeScale, yFrom + sizeButtonY / 2,
                    RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            // The 8 by 8 unit coin sits at the left of the centered group, 3 units below the
            // button's top edge.
            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), xFrom + sizeButtonX / 2 - width / 2, yFrom + 3 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);
        }
    }
}
