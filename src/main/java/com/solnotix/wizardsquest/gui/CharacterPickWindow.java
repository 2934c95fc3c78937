/*
 * Lets the player choose what fills one of the five action-bar slots: a learned spell, or a usable
 * item from the inventory. Spells appear three rows at a time with "Pick" and "More" buttons, and
 * items appear in a 3x3 grid; each list has its own scrollbar. updateSpellBar and updateItemBar
 * turn scrollbar positions into the first visible index and cache on-screen coordinates, so they
 * must run again after scrolling, resizing or changing slots. Touches reach a private InputHandler
 * placed first in the engine's input multiplexer. That handler tries the scrollbars, then the
 * visible item icons, then the ButtonHandler holding every button. dispose takes the handler back
 * out.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.SpellsPack;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.popup.MoreInfoSpellPopup;
import com.solnotix.wizardsquest.gui.popup.Popup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.Scrollbar;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class CharacterPickWindow extends EngineUIWindow implements Disposable {
    /**
     * Horizontal offsets, in unscaled window units, of a spell row's icon and buttons;
     * spellPackPosY holds the three row heights.
     */
    public static final int spellPackIconX = 7;
    public static final int spellPackUpgradeButtonPosX = 64;
    public static final int spellPackUseButtonPosX = 85;
    /**
     * Static regions of the shared atlas page, used by every BigButton and SpellButton.
     */
    private static ManagedRegion textureButtonBigUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-character-pick"), 197, 12, 29, 16);
    private static ManagedRegion textureButtonBigDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-character-pick"), 197, 29, 29, 16);
    private static ManagedRegion textureButtonSpellUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-character-pick"), 197, 46, 20, 16);
    private static ManagedRegion textureButtonSpellDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-character-pick"), 197, 63, 20, 16);
    public static final int[] spellPackPosY = {25, 42, 59};
    /**
     * Index into the action bar's slots; the Pick button and item clicks write into this slot.
     */
    private int actionBarSlotIndex; //0-4
    private ItemPack[] items;
    /**
     * Index of the first visible item, always a multiple of 3, so the grid scrolls by whole rows.
     */
    private int itemsCurrentTop;
    private SpellPack[] spells;
    /**
     * Index of the first of the three visible spell rows.
     */
    private int spellsCurrentTop;
    private CharacterWindow.SquareButton[] actionBarButtons;
    private ManagedRegion textureCharacterPickWindow =
            new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-character-pick"),
                    0, 0, 196, 82);


    private ButtonHandler handler = new ButtonHandler();

    private InputHandler inputHandler;

    /**
     * Scrollbar grabbed in touchDown; drags go to it until touchUp clears it.
     */
    private Scrollbar lockedScrollBar = null;

    private Scrollbar spellScrollBar;
    private Scrollbar itemScrollBar;
    private StatsPack statsPack;
    /**
     * Popup from the most recent "More" click; each click replaces it, and it is drawn over the
     * window.
     */
    private Popup popup;

    public CharacterPickWindow(final int acionBarSlotIndex, Player player, Engine.Controls engineControls) {
        super(player, engineControls, 196, 82);

        this.actionBarSlotIndex = acionBarSlotIndex;

        inputHandler = new InputHandler();
        // Inserting at index 0 lets this window see touches before every other processor.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);


        statsPack = player.getStatsPack();
        SpellsPack spellsPack = player.getSpellsPack();


        spellScrollBar = new Scrollbar(this, 110, 24, 52);
        itemScrollBar = new Scrollbar(this, 180, 24, 52);


        // The item list is built once here and does not change afterwards.
        Usable[] uniqueUsableItems = player.getInventory().getUniqueUsableItems();

        items = new ItemPack[uniqueUsableItems.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ItemPack(uniqueUsableItems[i]);
        }
        updateItemBar();

        int spellCount = spellsPack.getSpells().length;
        spells = new SpellPack[spellCount];

        for (int i = 0; i < spellCount; i++) {
            spells[i] = new SpellPack(spellsPack.getSpells()[i]);
        }
        updateSpellBar();

        // The buttons of every spell are registered, and their visible flags decide which ones
        // render and react.
        for (SpellPack spellPack : spells) {
            handler.buttons.add(spellPack.useButton);
            handler.buttons.add(spellPack.upgradeButton);
        }

        handler.buttons.add(new BigButton(this, 163, 5, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                CharacterPickWindow.this.setVisibility(false);
            }
        }));

        actionBarButtons = new CharacterWindow.SquareButton[5];

        for (int i=0; i < 5; i++){
            final int index = i;
            // index is a final copy of i, so each callback selects its own slot instead of the
            // loop's final value.
            actionBarButtons[i] = new CharacterWindow.SquareButton(this, 65 + i*19, 4, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    actionBarSlotIndex = index;
                }
            });

            handler.buttons.add(actionBarButtons[i]);
        }

    }

    private void updateItemBar() {
        // With no items this divides by zero, giving Infinity, and every position maps to 0. With
        // 10 items, each item is 10%; a position of 45% gives sq 4, which rounds down to a top of
        // 3.
        float percentPerItem = (100) / (float) items.length; //100% / item count
        int sq = (int) ((itemScrollBar.getPercentualPosition()) / percentPerItem); //position / % per item, round by 3
        itemsCurrentTop = (sq / 3) * 3;

        // Only hit when the bar is at 100% and the item count is a multiple of 3. For example, 6
        // items give top 6, which falls back to 3 so the last row stays visible.
        if(itemsCurrentTop == items.length && items.length > 0){
            itemsCurrentTop = items.length-3;
        }

        int[] xx = new int[]{125 * sizeScale, 142 * sizeScale, 159 * sizeScale};
        int[] yy = new int[]{25 * sizeScale, 42 * sizeScale, 59 * sizeScale};

        for (int i = 0; i < items.length; i++) {
            int ii = i - itemsCurrentTop;

            // Only the nine visible items get fresh coordinates. The others keep stale ones, but
            // render and touchDown only loop over the visible range.
            if (ii >= 0 && ii < 9) {

                items[i].itemPosX = getWindowTopLeftX() + xx[ii % 3];
                items[i].itemPosY = getWindowTopLeftY() + yy[ii / 3];
                // An item counts as used if any slot holds an item of the same simple class name;
                // used items are dimmed and cannot be clicked.
                items[i].used = false;
                for (ActionBar.ActionBarSlot slot: player.getActionBar().getSlots()){
                    if (slot.item != null){
                        if (items[i].item != null && slot.item.getClass().getSimpleName().equals(items[i].item.getClass().getSimpleName())){
                            items[i].used = true;
                            break;
                        }

                    }
                }
            }
        }

    }

    private void updateSpellBar() {
        float percentPerSpell = (100) / (float) spells.length; //100% / spell count
        // With 5 spells, each spell is 20%, so a position of 50% makes rows 2 to 4 visible.
        spellsCurrentTop = (int) ((spellScrollBar.getPercentualPosition()) / percentPerSpell);


        // At 100% the top would equal the count, so it falls back to the last spell and one row
        // shows.
        if(spellsCurrentTop == spells.length && spells.length > 0){
            spellsCurrentTop = spells.length-1;
        }


        for (int i = 0; i < spells.length; i++) {
            int ii = i - spellsCurrentTop;

            if (ii >= 0 && ii < 3) {

                // Button positions are in window units, while the icon position below is absolute
                // and scaled; that absolute position is why resize must rerun this.
                spells[i].useButton.posx = spellPackUseButtonPosX;
                spells[i].useButton.posy = spellPackPosY[ii];

                spells[i].upgradeButton.posx = spellPackUpgradeButtonPosX;
                spells[i].upgradeButton.posy = spellPackPosY[ii];

                spells[i].spellPosX = getWindowTopLeftX() + spellPackIconX * sizeScale;
                spells[i].spellPosY = getWindowTopLeftY() + spellPackPosY[ii] * sizeScale;

                // Pick appears only once the spell has a level. More shows on every visible row.
                // Rows scrolled out of view hide both buttons so they cannot be clicked.
                spells[i].useButton.visible = spells[i].spell.getLevel() > 0;
                spells[i].upgradeButton.visible = true;


            } else {
                spells[i].useButton.visible = false;
                spells[i].upgradeButton.visible = false;
            }
        }
    }


    @Override
    public void dispose() {
        if (popup != null) {
            popup.dispose();
        }

        // Removes the processor added in the constructor so hidden windows stop receiving touches.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }


    @Override
    public void renderUI() {
        if (visible) {
            int posx = getWindowTopLeftX();
            int posy = getWindowTopLeftY();

            ActionBar.ActionBarSlot[] slots = player.getActionBar().getSlots();

            RenderUtils.blit(textureCharacterPickWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);
            DrawableData.font.getData().setScale(getFontScale());
            // Preview of the target slot. A spell is checked before an item, though picks always
            // clear the other field.
            ActionBar.ActionBarSlot currentSlot = slots[actionBarSlotIndex];
            if (currentSlot.spell != null) {
                currentSlot.spell.render(getWindowTopLeftX() + sizeScale * 5, getWindowTopLeftY() + sizeScale * 5, 16 * sizeScale);
                RenderUtils.blitText(currentSlot.spell.getName(), posx + 22 * sizeScale, posy + 10 * sizeScale, Color.YELLOW, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText(currentSlot.spell.getManaCost() + " mana", posx + 22 * sizeScale, posy + 15 * sizeScale, ActionBar.SPELL_COST_COLOR, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

            } else if (currentSlot.item != null) {
                currentSlot.item.render(getWindowTopLeftX() + sizeScale * 5, getWindowTopLeftY() + sizeScale * 5, 16 * sizeScale);

                DrawableData.font.setColor(currentSlot.item.getNameColor());


                GlyphLayout b = RenderUtils.GL;
                // Wraps the item name to 43 scaled units; the wrapped height then centres the text
                // vertically around 13 units.
                b.setText(DrawableData.font, currentSlot.item.getName(), Color.WHITE, 43 * sizeScale, 1, true);
                float offsetx = b.height;
                DrawableData.font.draw(DrawableData.spriteBatch, currentSlot.item.getName(), posx + 22 * sizeScale, posy + 13 * sizeScale - offsetx / 2, 43 * sizeScale, Align.left, true);

                // The font is shared, so its colour is restored to white for later text.
                DrawableData.font.setColor(Color.WHITE);

            } else {
                RenderUtils.blitText("<Empty>", posx + 22 * sizeScale, posy + 11 * sizeScale, Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
            }


            for (int i = spellsCurrentTop; i < spellsCurrentTop + 3 && i < spells.length; i++) {
                int ii = i - spellsCurrentTop;
                spells[i].render();
                RenderUtils.blitText(spells[i].spell.getName(), posx + 24 * sizeScale, (spellPackPosY[ii] + 6) * sizeScale + posy, Color.YELLOW, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
                int spellLevel = spells[i].spell.getLevel();

                if (spellLevel > 0) {
                    // Green when the player's level meets the requirement and the spell is below
                    // its max level; gold is not checked here.
                    RenderUtils.blitText("Level: " + spellLevel, posx + 24 * sizeScale, (spellPackPosY[ii] + 10) * sizeScale + posy, spells[i].spell.getRequiredLevel() <= player.getStatsPack().getLevel() && spells[i].spell.getLevel() < spells[i].spell.getMaxLevel() ? Color.GREEN : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                } else {
                    RenderUtils.blitText("Requires: " + spells[i].spell.getRequiredLevel(), posx + 24 * sizeScale, (spellPackPosY[ii] + 10) * sizeScale + posy, spells[i].spell.getRequiredLevel() <= player.getStatsPack().getLevel() ? Color.GREEN : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
                }

            }


            for (int i = itemsCurrentTop; i < itemsCurrentTop + 9 && i < items.length; i++) {
                items[i].render();
                int c = items[i].item.getCount();
                // The count is drawn in black one pixel down-right, then in white, giving a drop
                // shadow.
                RenderUtils.blitText(c + "x", items[i].itemPosX + 15 * sizeScale + 1, items[i].itemPosY + 15 * sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                RenderUtils.blitText(c + "x", items[i].itemPosX + 15 * sizeScale, items[i].itemPosY + 15 * sizeScale, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
            }


            // Renders every registered button; hidden spell buttons skip themselves.
            handler.render();
            spellScrollBar.render();
            itemScrollBar.render();


            // Each slot's current spell or item is drawn inside its selector button, one window
            // unit in, with the slot number centred on top.
            for (int i=0; i < actionBarButtons.length; i++){
                int x = posx + (actionBarButtons[i].posx + 1 )*sizeScale;
                int y = posy + (actionBarButtons[i].posy + 1)*sizeScale;
                int size = 16* sizeScale;

                if (slots[i].item != null) {
                    slots[i].item.render(x, y, size);
                }

                if (slots[i].spell != null) {
                    slots[i].spell.render(x, y,size);
                }

                // Reset each pass because item and spell renders may leave the shared font at
                // another scale.
                DrawableData.font.getData().setScale(getFontScale());

                RenderUtils.blitText(Integer.toString(i+1),  x + size / 2, y + size / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            }

            // Drawn last so the popup covers the window.
            if(popup != null){
                popup.renderUI();
            }
        }

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Cached absolute coordinates depend on window origin and scale, so they are recomputed
        // for the new size.
        updateSpellBar();
        updateItemBar();

        if(popup != null){
            popup.resize(width, height);
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);

        if (visibility) {
            // Slots may have changed while the window was hidden, so the used flags and positions
            // are refreshed.
            updateItemBar();
        } else { //on close
            // Drops pressed-button state and any drag lock so a reopened window starts without
            // stale input.
            handler.clearMouse();
            lockedScrollBar = null;
        }


    }

    @Override
    public void tick() {

        if (visible){
            for (int i=0; i < actionBarButtons.length; i++){
                // The selector of the currently targeted slot is disabled, which marks it as the
                // active one.
                actionBarButtons[i].disabled = i == actionBarSlotIndex;
            }
        }

    }

    /**
     * 29x16 button whose visible flag gates both drawing and hit testing.
     */
    private static class BigButton extends GameButton {
        public boolean visible = true;

        public BigButton(UIWindow window, int posx, int posy, String text, Button.ButtonCallback buttonCallback) {
            super(window, posx, posy, 29, 16, text, buttonCallback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonBigDown;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonBigUp;
        }

        @Override
        public boolean hits(float mouseX, float mouseY) {
            return visible && super.hits(mouseX, mouseY);
        }

        @Override
        public void render() {
            if (visible) {
                super.render();
            }
        }
    }

    /**
     * 20x16 variant used for the Pick and More buttons of spell rows.
     */
    private static class SpellButton extends GameButton {
        public boolean visible = true;

        public SpellButton(UIWindow window, int posx, int posy, String text, Button.ButtonCallback buttonCallback) {
            super(window, posx, posy, 20, 16, text, buttonCallback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureButtonSpellDown;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureButtonSpellUp;
        }

        @Override
        public boolean hits(float mouseX, float mouseY) {
            return visible && super.hits(mouseX, mouseY);
        }

        @Override
        public void render() {
            if (visible) {
                super.render();
            }
        }
    }

    /**
     * One item in the grid, with its cached screen position and whether some slot already holds
     * it.
     */
    private class ItemPack {
        public int itemPosX;
        public int itemPosY;
        public Usable item;
        public boolean used = false;

        public ItemPack(Usable item) {
            this.item = item;
        }

        public boolean hits(float mouseX, float mouseY) {
            // Strict bounds, so the icon's edge pixels do not count; used items never hit.
            return mouseX > itemPosX && mouseX < itemPosX + 16 * sizeScale && mouseY > itemPosY && mouseY < itemPosY + 16 * sizeScale && !used;
        }

        public void render() {
            //draw icon

            if (used) {
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1.0f);
            }

            int s = 16 * sizeScale;
            item.render(itemPosX, itemPosY, s);

            // The sprite batch tint affects every later draw, so it is reset to white after the
            // possibly dimmed icon.
            DrawableData.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    private class SpellPack {
        public int spellPosX;
        public int spellPosY;

        public UpgradableSpell spell;
        public SpellButton useButton;
        public SpellButton upgradeButton;

        public SpellPack(final UpgradableSpell spell) {
            this.spell = spell;

            // Clearing the item before setting the spell keeps a single thing in the slot;
            // updateItemBar then refreshes used flags, since an item may have been freed.
            useButton = new SpellButton(CharacterPickWindow.this, 0, 0, "Pick", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    player.getActionBar().getSlots()[actionBarSlotIndex].item = null;
                    player.getActionBar().getSlots()[actionBarSlotIndex].spell = spell;
                    updateItemBar();
                }
            });

            upgradeButton = new SpellButton(CharacterPickWindow.this, 0, 0, "More", new Button.ButtonCallback() {
                @Override
                public void onClick() {

                    popup = new MoreInfoSpellPopup(spell, player, engineControls, new MoreInfoSpellPopup.Callback() {
                        @Override
                        public void upgrade() {

                            // Upgrades only when gold and level both suffice. It deducts the cost
                            // and records the new level in the stats pack, keyed by the spell's
                            // class name; updateSpellBar runs either way so Pick visibility
                            // follows the level.
                            if (spell.getUpgradeCost() <= statsPack.getGold() && spell.getRequiredLevel() <= statsPack.getLevel()) {
                                statsPack.changeGold(- spell.getUpgradeCost());

                                spell.upgrade();

                                statsPack.getSpellLevels().put(spell.getClass().getName(), spell.getLevel());
                            }

                            updateSpellBar();
                        }
                    });
                }
            });


        }

        public boolean hits(float mouseX, float mouseY) {
            return mouseX > spellPosX && mouseX < spellPosX + 16 * sizeScale && mouseY > spellPosY && mouseY < spellPosY + 16 * sizeScale;
        }

        public void render() {
            //draw icon

            if (spell.getLevel() == 0) {
                DrawableData.spriteBatch.setColor(0.3f, 0.3f, 0.3f, 1.0f);
            }


            int s = 16 * sizeScale;
            spell.render(spellPosX, spellPosY,s);

            DrawableData.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    private class InputHandler extends InputAdapter {


        @Override
        public boolean touchDown(int mouseX, int mouseY, int pointer, int button) {

            // Returning false while hidden lets later processors handle the touch.
            if (!visible) {
                return false;
            } else {


                // Scrollbars take priority; a hit only locks the bar, and movement comes from
                // touchDragged.
                if (spellScrollBar.hits(mouseX, mouseY)) {
                    lockedScrollBar = spellScrollBar;
                    return true;
                } else if (itemScrollBar.hits(mouseX, mouseY)) {
                    lockedScrollBar = itemScrollBar;
                    return true;
                } else {

                    // Only the visible grid range is tested. A click puts the item in the target
                    // slot, clears its spell and refreshes the used flags.
                    for (int i = itemsCurrentTop; i < itemsCurrentTop + 9 && i < items.length; i++) {
                        if (items[i].hits(mouseX, mouseY) && !items[i].used) {
                            player.getActionBar().getSlots()[actionBarSlotIndex].spell = null;
                            player.getActionBar().getSlots()[actionBarSlotIndex].item = items[i].item;
                            updateItemBar();
                            return true;
                        }
                    }

                }

                // Anything else goes to the buttons, and returning true consumes every touch while
                // the window is visible.
                handler.touchDown(mouseX, mouseY, pointer, button);
                return true;
            }
        }


        @Override
        public boolean touchDragged(int mouseX, int mouseY, int pointer) {
            if (visible) {

                if (lockedScrollBar != null) {
                    // Moves the locked bar, then recomputes only the list that bar controls.
                    lockedScrollBar.handleMouseY(mouseY);

                    if (lockedScrollBar == spellScrollBar) {
                        updateSpellBar();
                    }

                    if (lockedScrollBar == itemScrollBar) {
                        updateItemBar();
                    }
                }


                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean touchUp(int mouseX, int mouseY, int pointer, int button) {
            if (visible) {
                // After a scrollbar drag the buttons never saw the press, so the release is kept
                // from them.
                if (lockedScrollBar == null) {
                    handler.touchUp(mouseX, mouseY, pointer, button);
                }
                lockedScrollBar = null;
                return true;

            } else {
                return false;
            }
        }
    }

}
