/*
 * Runs the player's inventory window: a 24-slot item grid (six columns by four rows) plus four
 * equipment slots, restored from and written back to PersistenceData, drawn by renderUI and driven
 * by an input processor placed first in the engine's multiplexer. Touching an occupied slot opens
 * an InventoryPopup, and its callbacks equip, unequip, use or transmute the picked item through
 * the shared picked field. Transmuting credits gold at once, but the displayed gold rises only
 * when each FlyingItem animation, advanced in tick, reaches the coin icon. tick also pushes
 * equipment stat totals into the player's StatsPack on every call.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.DynamicEquipment;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.KeyGold;
import com.solnotix.wizardsquest.engine.player.inventory.KeyOoze;
import com.solnotix.wizardsquest.engine.player.inventory.KeySilver;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.gui.popup.InventoryPopup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Position, scale and visibility come from EngineUIWindow; dispose releases the input processor
 * and any open popup.
 */
public class InventoryWindow extends EngineUIWindow implements Disposable {

    /**
     * Count of equipment slots; indexes 0 to 3 are shared by equipmentSlots, textureSlotEqType,
     * tmpEquipment and the Equipment.Slot indices used when equipping.
     */
    public static final int EQUIPMENT_SLOTS = 4;

    /**
     * Up and down sprites for the window's menu button, cut from the same atlas region as the
     * window background; 48x14 matches MenuButton's size.
     */
    private static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-inventory"), 197, 0, 48, 14);
    private static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-inventory"), 197, 15, 48, 14);
    /**
     * Placeholder icons drawn in an empty equipment slot, indexed by that slot's position in
     * equipmentSlots.
     */
    private static ManagedRegion[] textureSlotEqType = new ManagedRegion[]{
            new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-inventory"), 197, 30, 14, 14),
            new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-inventory"), 227, 30, 14, 14),
            new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-inventory"), 212, 30, 14, 14),
            new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-inventory"), 197, 45, 14, 14),
    };

    /**
     * Detail popup for the last touched item; each new pick disposes it and builds a new one.
     */
    private InventoryPopup popup = null;
    private ManagedRegion textureInventoryWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-inventory"), 0, 0, 196, 82);
    private ButtonHandler handler = new ButtonHandler();
    /**
     * Both loot flags default to true and are overwritten only from saved data or the setters.
     */
    private boolean lootFromBoss = true;
    private boolean lootFromChest = true;
    /**
     * Slot the current popup's callbacks act on; renderUI clears it whenever it runs while the
     * window is hidden.
     */
    private ItemSlot picked = null;
    /**
     * Gold amount drawn on screen; it trails the stats pack while transmuted items are still
     * flying and is resynced on every visibility change.
     */
    private int goldShowed = 0;
    private ArrayList<FlyingItem> flyingItems = new ArrayList<FlyingItem>();
    private InputHandler inputHandler = new InputHandler();
    private StatsPack statsPack;

    // Player equipped items.
    private ItemSlot[] equipmentSlots;
    /**
     * Buffer filled and returned by getEquipment, so every caller receives this same array.
     */
    private Equipment[] tmpEquipment;

    /**
     * Indexed [column][row]: the first index picks one of six columns, the second one of four
     * rows, as the slot positions built in the constructor show.
     */
    private ItemSlot[][] inventory;

    /**
     * Null data means a new game: both loot flags stay true, the grid starts empty and only the
     * starting weapon is equipped.
     */
    public InventoryWindow(Player player, Engine.Controls engineControls, PersistenceData data) {
        super(player, engineControls, 196, 82);
        setInputHandler();
        statsPack = player.getStatsPack();

        if (data != null) {
            lootFromBoss = data.lootFromBoss;
            lootFromChest = data.lootFromChest;
        }

        // Equipment slots
        final int TMP_X[] = new int[] {6,6,64,64};
        // Window-space positions of the four equipment slots in slot-index order; slot i sits at
        // (TMP_X[i], TMP_Y[i]).
        final int TMP_Y[] = new int[] {6,27,6,27};
        equipmentSlots = new ItemSlot[EQUIPMENT_SLOTS];
        for (int i = 0; i < equipmentSlots.length; i++) {
            equipmentSlots[i] = new ItemSlot(TMP_X[i], TMP_Y[i]);

            if (data != null) {
                if (data.equipment[i] != null) {
                    try {
                        // Items are rebuilt by reflection from the fully qualified class name
                        // written by getPersistenceData, so each saved class needs a public
                        // no-argument constructor; load then restores its fields from the string
                        // map.
                        Class<?> loadingClass = Class.forName(data.equipment[i].className);
                        equipmentSlots[i].item = (Item) loadingClass.newInstance();
                        equipmentSlots[i].item.load(data.equipment[i].data);
                    } catch (Exception ex) {
                        // A failed equipment load is only logged; that slot stays empty and the
                        // remaining slots still load.
                        System.err.println("Loading an item (" + data.equipment[i] + ") has failed.");
                        ex.printStackTrace(System.err);
                    }

                }
            }
        }

        // Give player initial weapon.
        if (data == null) {
            // Starting weapon, given only when there was no saved data.
            equipmentSlots[Equipment.Slot.WEAPON.getIndex()].item = new DynamicEquipment(Equipment.Slot.WEAPON, 2, 0, 0, "equipments/equip-staff-leather", "items/item-staff-leather", Item.GREEN, 4, "Tutorial staff", "Cannot be found anywhere else! YAY!");
        }

        tmpEquipment = new Equipment[EQUIPMENT_SLOTS];

        // Inventory slots
        final int X = 4;
        // X sets the grid's second dimension (four rows) and Y its first (six columns).
        final int Y = 6;

        // Inventory
        inventory = new ItemSlot[Y][X];
        for (int i = 0; i < Y; i++) {
            for (int j = 0; j < X; j++) {
                // Slots are 18 window pixels apart (16-pixel cell plus a gap) starting at (84, 6);
                // for example column 2, row 1 lands at (120, 24).
                inventory[i][j] = new ItemSlot(i*18+84, j*18+6);

                if (data != null) {
                    try {
                        if (data.inventory[i][j] != null) {
                            try {
                                Class<?> loadingClass = Class.forName(data.inventory[i][j].className);
                                inventory[i][j].item = (Item) loadingClass.newInstance();
                                inventory[i][j].item.load(data.inventory[i][j].data);
                            } catch (Exception ex) {
                                System.err.println("Loading an item (" + data.inventory[i][j] + ") has failed.");
                                ex.printStackTrace(System.err);
                                // Grid load failures are also reported to the analytics client as
                                // non-fatal, and the slot stays empty.
                                GoogleAnalyticsHandler.getClient().trackException("Inventory item loading", ex, false);
                            }

                        }
                    } catch (ArrayIndexOutOfBoundsException ex) {}
                }
            }
        }

        // Resume button at (19, 61); clicking it closes the UI through the player.
        handler.buttons.add(new MenuButton(this, 19, 61, "Resume Game", new Button.ButtonCallback() {

            @Override
            public void onClick() {
                player.hideUI();
            }
        }));

        // Stack items
        HashMap<Item, Item> tmp = new HashMap<Item, Item>();
        for (int i = 0; i < inventory.length; i++) {
            for (int j = 0; j < inventory[i].length; j++) {
                if (inventory[i][j].item != null && inventory[i][j].item.isStackable()) {
                    Item item = inventory[i][j].item;
                    if (tmp.containsKey(item)) {
                        tmp.get(item).addToStack(item.getCount());
                    } else {
                        tmp.put(item, item);
                    }
                }
            }
        }

        // Second pass in the same order keeps the first instance of each equal stackable item and
        // empties later slots, whose counts were already added; two equal stacks of 3 and 2 become
        // one stack of 5 in the first slot.
        HashSet<Item> visited = new HashSet<Item>();
        for (int i = 0; i < inventory.length; i++) {
            for (int j = 0; j < inventory[i].length; j++) {
                if (inventory[i][j].item != null && inventory[i][j].item.isStackable()) {
                    if (visited.contains(inventory[i][j].item)) {
                        inventory[i][j].item = null;
                    } else {
                        visited.add(inventory[i][j].item);
                    }
                }
            }
        }

        // The display starts at the player's actual gold, with nothing in flight.
        goldShowed = statsPack.getGold();
    }

    /**
     * A stackable item first merges into an equal existing stack; otherwise it takes the first
     * empty slot. Returns false, leaving the grid unchanged, when neither exists.
     */
    public boolean addItemToInventory(Item item) {
        boolean ret = true;

        if (item.isStackable()) {
            // Row outer and column inner, so the top row fills left to right before the next row.
            for (int j = 0; j < inventory[0].length; j++) {
                for (int i = 0; i < inventory.length; i++) {
                    if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
                        inventory[i][j].item.addToStack(item.getCount());

                        return ret;
                    }
                }
            }
        }

        for (int j = 0; j < inventory[0].length; j++) {
            for (int i = 0; i < inventory.length; i++) {
                if (inventory[i][j].item == null) {
                    inventory[i][j].item = item;

                    return ret;
                }
            }
        }

        return false;
    }

    @Override
    public void dispose() {
        // Reverses setInputHandler so a discarded window stops receiving input.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);

        if (popup != null) {
            popup.dispose();
        }
    }

    /**
     * Sums the counts of every slot holding an item equal to the argument; 0 when none match.
     */
    public int getCount(Item item) {
        int count = 0;
        for (int j = 0; j < inventory[0].length; j++) {
            for (int i = 0; i < inventory.length; i++) {
                if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
                    count += inventory[i][j].item.getCount();
                }
            }
        }

        return count;
    }

    public Equipment[] getEquipment() {
        // Slots that are empty or hold a non-Equipment item give null at that index.
        for (int i = 0; i < equipmentSlots.length; i++) {
            if (equipmentSlots[i].item instanceof Equipment) {
                tmpEquipment[i] = (Equipment) equipmentSlots[i].item;
            } else {
                tmpEquipment[i] = null;
            }
        }

        return tmpEquipment;
    }

    /**
     * Adds the stat from each equipped item and from its enchant when it has one; tick calls this
     * for attack, agility and vitality.
     */
    public int getEquipmentStatModifier(Equipment.StatType type) {
        int ret = 0;

        for (ItemSlot slot : equipmentSlots) {
            if (slot.item instanceof Equipment) {
                Equipment item = (Equipment) slot.item;
                ret += item.getStatModifier(type);
                if (item.getEnchant() != null) {
                    ret += item.getEnchant().getStatModifier(type);
                }
            }
        }

        return ret;
    }

    public Item getItem(int x, int y) {
        // x is the column (0 to 5) and y the row (0 to 3); indexes outside those ranges throw
        // ArrayIndexOutOfBoundsException.
        return inventory[x][y].item;
    }

    /**
     * Matches on the simple class name, not the fully qualified one used for saving, and returns
     * the first match in column-by-column order, or null.
     */
    public Item getItem(String clazz) {
        for (int j = 0; j < inventory.length; j++) {
            for (int i = 0; i < inventory[j].length; i++) {
                if (inventory[j][i].item != null && inventory[j][i].item.getClass().getSimpleName().equals(clazz)) {
                    return inventory[j][i].item;
                }
            }
        }

        return null;
    }

    public ItemSlot[][] getItemSlots() {
        // The live array is returned, so changes through it alter the inventory directly.
        return inventory;
    }

    /**
     * Compares by identity, not equals, so only that exact instance is found; returns its column
     * index, or -1.
     */
    public int getItemX(Item item) {
        for (int j = 0; j < inventory.length; j++) {
            for (int i = 0; i < inventory[j].length; i++) {
                if (inventory[j][i].item == item) {
                    return j;
                }
            }
        }

        return -1;
    }

    /**
     * Same identity search as getItemX, returning the row index, or -1.
     */
    public int getItemY(Item item) {
        for (int j = 0; j < inventory.length; j++) {
            for (int i = 0; i < inventory[j].length; i++) {
                if (inventory[j][i].item == item) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Builds the snapshot the constructor reads back; empty slots become null entries.
     */
    public PersistenceData getPersistenceData() {
        PersistenceData data = new PersistenceData();

        data.lootFromBoss = lootFromBoss;
        data.lootFromChest = lootFromChest;

        data.equipment = new PersistentItem[equipmentSlots.length];
        for (int i = 0; i < equipmentSlots.length; i++) {
            if (equipmentSlots[i].item != null) {
                data.equipment[i] = new PersistentItem();
                data.equipment[i].className = equipmentSlots[i].item.getClass().getName();
                // The item writes its own fields into the map; the class name beside it lets the
                // constructor recreate it.
                equipmentSlots[i].item.save(data.equipment[i].data);
            }
        }

        // The grid shape mirrors the current inventory, and the constructor reads it index by
        // index.
        data.inventory = new PersistentItem[inventory.length][inventory[0].length];
        for (int j = 0; j < inventory.length; j++) {
            for (int i = 0; i < inventory[j].length; i++) {
                if (inventory[j][i].item != null) {
                    // Keys of these three kinds are never written, so a reload leaves their slots
                    // empty.
                    if (inventory[j][i].item instanceof KeyOoze || inventory[j][i].item instanceof KeyGold
                            || inventory[j][i].item instanceof KeySilver) {
                        // Discard keys.
                        data.inventory[j][i] = null;
                    } else {
                        data.inventory[j][i] = new PersistentItem();
                        data.inventory[j][i].className = inventory[j][i].item.getClass().getName();
                        inventory[j][i].item.save(data.inventory[j][i].data);
                    }
                }
            }
        }

        return data;
    }

    /**
     * Two passes keyed by simple class name: the first counts distinct classes to size the array,
     * the second fills it with the first instance met of each class. Two slots of one usable class
     * plus one of another give an array of 2.
     */
    public Usable[] getUniqueUsableItems() {
        Set<String> usedClasses = new TreeSet<String>();
        int size = 0;

        for (ItemSlot[] array : inventory) {
            for (ItemSlot slot : array) {
                if (slot.item != null && slot.item instanceof Usable) {
                    if (!usedClasses.contains(slot.item.getClass().getSimpleName())) {
                        usedClasses.add(slot.item.getClass().getSimpleName());

                        size++;
                    }
                }
            }
        }

        // Emptied so the second pass treats each class as unseen again and fills exactly size
        // entries.
        usedClasses.clear();
        Usable[] ret = new Usable[size];

        int i = 0;
        for (ItemSlot[] array : inventory) {
            for (ItemSlot slot : array) {
                if (slot.item != null && slot.item instanceof Usable) {
                    if (!usedClasses.contains(slot.item.getClass().getSimpleName())) {
                        usedClasses.add(slot.item.getClass().getSimpleName());
                        ret[i++] = (Usable) slot.item;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Every slot holding a Usable, equal stacks included, in column-by-column order; empty array
     * when there are none.
     */
    public Usable[] getUsableItems() {
        int size = 0;
        for (ItemSlot[] array : inventory) {
            for (ItemSlot slot : array) {
                if (slot.item != null && slot.item instanceof Usable) {
                    size++;
                }
            }
        }

        Usable[] ret = new Usable[size];

        int i = 0;
        for (ItemSlot[] array : inventory) {
            for (ItemSlot slot : array) {
                if (slot.item != null && slot.item instanceof Usable) {
                    ret[i++] = (Usable) slot.item;
                }
            }
        }

        return ret;
    }

    /**
     * True when the total count across equal slots reaches the argument's count; wanting 3 with
     * stacks of 2 and 1 gives true.
     */
    public boolean has(Item item) {
        int count = 0;
        for (int j = 0; j < inventory[0].length; j++) {
            for (int i = 0; i < inventory.length; i++) {
                if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
                    count += inventory[i][j].item.getCount();
                }
            }
        }

        return count >= item.getCount();
    }

    /**
     * True only when every slot is occupied; stacks that could still grow are not considered.
     */
    public boolean isFull() {
        boolean ret = false;

        for (int j = 0; j < inventory[0].length; j++) {
            for (int i = 0; i < inventory.length; i++) {
                if (inventory[i][j].item == null) {
                    return ret;
                }
            }
        }

        return true;
    }

    /**
     * False when there is an empty slot or an equal stackable item to merge into, the same two
     * cases addItemToInventory accepts.
     */
    public boolean isFullFor(Item item) {
        boolean ret = false;

        for (int j = 0; j < inventory[0].length; j++) {
            for (int i = 0; i < inventory.length; i++) {
                if (inventory[i][j].item == null
                        || inventory[i][j].item.isStackable() && inventory[i][j].item.equals(item)) {
                    return ret;
                }
            }
        }

        return true;
    }

    public boolean isLootFromBoss() {
        return lootFromBoss;
    }

    public boolean isLootFromChest() {
        return lootFromChest;
    }

    /**
     * A count of zero or less empties the first equal slot outright; a positive count takes units
     * one by one across equal slots. Returns true only when the count ends at exactly zero, so a
     * count of 0 also returns true when nothing matched.
     */
    public boolean removeItem(Item item) {
        boolean ret = true;

        int count = item.getCount();
        if (count <= 0) {
            for (int j = 0; j < inventory[0].length; j++) {
                for (int i = 0; i < inventory.length; i++) {
                    if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
                        inventory[i][j].item = null;

                        return ret;
                    }
                }
            }
        } else {
            for (int j = 0; j < inventory[0].length; j++) {
                for (int i = 0; i < inventory.length; i++) {
                    if (inventory[i][j].item != null && inventory[i][j].item.equals(item)) {
                        // Each pass takes one unit; when removeFromStack reports false the slot is
                        // emptied and the remaining count carries over to the next equal slot.
                        while (count > 0) {
                            count--;
                            if (!inventory[i][j].item.removeFromStack()) {
                                inventory[i][j].item = null;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // A count left over means fewer units existed than requested; units already taken are not
        // put back.
        if (count != 0) {
            return false;
        } else {
            return ret;
        }
    }

    @Override
    public void renderUI() {
        // Draw order: background, gold text, hero, slots, buttons, flying items, coin icon, and
        // the popup last so it covers the rest.
        if (visible) {
            RenderUtils.blit(textureInventoryWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);
            DrawableData.font.getData().setScale(sizeScale);
            // Gold text sits at window offset (68, 53), scaled like the window, beside the coin
            // icon.
            RenderUtils.blitText(Integer.toString(goldShowed), getWindowTopLeftX() + sizeScale * 68, getWindowTopLeftY() + sizeScale * 53, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

            player.getHero().renderCharacter2D(getWindowTopLeftX() + sizeScale*29, getWindowTopLeftY() + sizeScale*11, sizeScale*28);

            // Equipment slots.
            for (int i = 0; i < equipmentSlots.length; i++) {
                if (equipmentSlots[i].item == null) {
                    // The 14-pixel placeholder is shifted one pixel in so it sits inside the
                    // 16-pixel slot.
                    RenderUtils.blit(textureSlotEqType[i], getWindowTopLeftX() + (equipmentSlots[i].posx+1)*sizeScale, getWindowTopLeftY() + (equipmentSlots[i].posy+1)*sizeScale, sizeScale*14, sizeScale*14, 0, false);
                }
                equipmentSlots[i].render();
            }

            for (int i = 0; i < inventory.length; i++) {
                for (int j = 0; j < inventory[i].length; j++) {
                    inventory[i][j].render();
                }
            }

            handler.render();

            // Flying items are hidden while a popup is shown, matching tick, which also freezes
            // them then.
            if (popup == null || !popup.isVisible()) {
                for (FlyingItem i : flyingItems) {
                    i.render();
                }
            }

            RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), getWindowTopLeftX() + sizeScale * 18, getWindowTopLeftY() + sizeScale * 49, sizeScale*8, sizeScale*8, 0, false);

            if (popup != null) {
                popup.renderUI();
            }
        } else {
            // Dropping the pick while hidden keeps popup callbacks from acting on a stale slot
            // later.
            picked = null;
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        if (popup != null) {
            popup.resize(width, height);
        }
    }

    public void setInputHandler() {
        // Index 0 puts this processor ahead of the others so it sees input first and can consume
        // it; the constructor calls this and dispose removes it.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    public void setLootFromBoss(boolean lootFromBoss) {
        this.lootFromBoss = lootFromBoss;
    }

    public void setLootFromChest(boolean lootFromChest) {
        this.lootFromChest = lootFromChest;
    }

    @Override
    public void setVisibility(boolean active) {
        super.setVisibility(active);
        if (!active) {
            // Hiding resets the buttons' pointer state.
            handler.clearMouse();
        }
        if (popup != null && !active) {
            popup.setVisibility(active);
        }

        // Every visibility change snaps the shown gold to the real amount and drops unfinished
        // flights, so their value is not added twice.
        goldShowed = statsPack.getGold();
        flyingItems.clear();
    }

    @Override
    public void tick() {
        // Runs even while the window is hidden, so equipment changes always reach the stats pack.
        statsPack.setEquipmentPointsAttack(getEquipmentStatModifier(Equipment.StatType.ATTACK));
        statsPack.setEquipmentPointsAgility(getEquipmentStatModifier(Equipment.StatType.AGILITY));
        statsPack.setEquipmentPointsVitality(getEquipmentStatModifier(Equipment.StatType.VITALITY));

        // Flights advance only while the window is shown and no popup is visible.
        if (visible && (popup == null || !popup.isVisible())) {
            for (FlyingItem i : flyingItems) {
                i.tick();
            }

            // At most one arrived item is collected per tick.
            for (FlyingItem i : flyingItems) {
                if (i.remove()) {
                    goldShowed += i.getValue();
                    // The break right after removal means the iterator is not used again once the
                    // list has changed, which would otherwise throw
                    // ConcurrentModificationException.
                    flyingItems.remove(i);
                    SoundData.playSound("transmute", 0.5f);
                    break;
                }
            }
        }
    }

    /**
     * Saved window state: equipment follows slot-index order, inventory the [column][row] grid,
     * and null entries are empty slots.
     */
    public static class PersistenceData {
        public PersistentItem[] equipment;
        public PersistentItem[][] inventory;
        public boolean lootFromBoss;
        public boolean lootFromChest;
    }

    public static class PersistentItem {
        /**
         * Fully qualified class name, paired with the map filled by Item.save and read back by
         * Item.load.
         */
        public String className;
        public Map<String, String> data = new HashMap<String, String>();
    }

    /**
     * Each handler consumes events only while the window is visible, so a hidden window passes
     * input through to later processors.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean keyDown(int keycode) {
            boolean ret = false;

            if (visible) {
                // Escape or Back only closes an open popup here; otherwise false is returned so
                // other processors can handle the key.
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    if (popup != null && popup.isVisible()) {
                        popup.setVisibility(false);
                        ret = true;
                    }
                }
            }

            return ret;
        }

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            boolean ret;

            if (visible) {
                // A touch on an occupied slot picks it; isEquipment tells the popup whether it
                // came from the equipment column.
                boolean isEquipment = false;
                ItemSlot newPicked = null;

                for (ItemSlot i : equipmentSlots) {
                    if (i.hits(x, y) && i.item != null) {
                        isEquipment = true;
                        newPicked = i;
                    }
                }

                for (int i = 0; i < inventory.length; i++) {
                    for (int j = 0; j < inventory[i].length; j++) {
                        if (inventory[i][j].hits(x, y) && inventory[i][j].item != null) {
                            newPicked = inventory[i][j];
                        }
                    }
                }

                if (newPicked != null) {
                    picked = newPicked;

                    if (popup != null) {
                        // Only one popup exists at a time; the previous one is disposed before it
                        // is replaced.
                        popup.dispose();
                    }

                    popup = new InventoryPopup(player, engineControls, picked.item, isEquipment, new InventoryPopup.Callback() {

                        @Override
                        public void transmute() {
                            // Guards against the slot having been emptied, or the player having
                            // died, while the popup was open.
                            if (picked != null && !player.isDead() && picked.item != null) {
                                if (picked.item.getTransmuteValue() >= 0) {
                                    for (int i = 0; i < 1; i++) {
                                        GoogleAnalyticsHandler.getClient().trackEvent("Item", "Transmute", picked.item.getName(), picked.item.getTransmuteValue());
                                        // Gold is credited here at once; the shown amount rises
                                        // later when the FlyingItem reaches the coin.
                                        statsPack.changeGold(picked.item.getTransmuteValue());
                                        // Flight from the slot's top-left corner to the coin icon
                                        // at (19, 50), shrinking from 16 to 6 window pixels,
                                        // scaled.
                                        flyingItems.add(new FlyingItem(new Vector2(getWindowTopLeftX() + picked.posx * sizeScale, getWindowTopLeftY() + picked.posy * sizeScale),
                                                new Vector2(getWindowTopLeftX() + sizeScale * 19, getWindowTopLeftY() + sizeScale * 50),
                                                16*sizeScale, 16*sizeScale, 6*sizeScale, 6*sizeScale,
                                                picked.item.getTransmuteValue(), picked.item.getTexture()));

                                        // One unit is transmuted per call; when removeFromStack
                                        // reports false the slot is emptied and nothing more
                                        // happens.
                                        if (!picked.item.removeFromStack()) {
                                            picked.item = null;
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void use() {
                            if (picked != null && !player.isDead() && picked.item != null) {
                                // Equipment picked from an equipment slot is unequipped; picked
                                // from the grid it is equipped.
                                if (picked.item instanceof Equipment) {
                                    boolean equip = true;
                                    // Unequip.
                                    for (ItemSlot slot : equipmentSlots) {
                                        if (slot == picked) {
                                            equip = false;
                                            // The unequipped item returns to the grid, or is
                                            // dropped as a pickup at the hero's position when the
                                            // grid has no room.
                                            if (!addItemToInventory(slot.item)) {
                                                engineControls.addEntity(new PickableItem(player.getHero().getPosition().cpy(), slot.item, engineControls));
                                            }
                                            slot.item = null;
                                        }
                                    }
                                    // Equip.
                                    if (equip) {
                                        Equipment item = (Equipment) picked.item;
                                        // The target slot comes from the item's own slot type, and
                                        // the grid slot receives whatever was equipped there, so
                                        // equipping a weapon while one is worn swaps the two.
                                        int idx = item.getSlot().getIndex();
                                        Item tmpItem = picked.item;

                                        if (equipmentSlots[idx].item != null) {
                                            picked.item = equipmentSlots[idx].item;
                                        } else {
                                            picked.item = null;
                                        }

                                        equipmentSlots[idx].item = tmpItem;

                                        GoogleAnalyticsHandler.getClient().trackEvent("Equip", item.getSlot().toString(), item.getName(), 0);
                                    }

                                    SoundData.playSound("equip", 1.0f);
                                }

                                if (picked.item instanceof Usable) {
                                    Usable item = (Usable) picked.item;
                                    // One unit leaves the stack before use; the local reference
                                    // keeps use working when this empties the slot.
                                    if (!picked.item.removeFromStack()) {
                                        picked.item = null;
                                    }

                                    item.use(player.getHero());
                                }
                            }
                        }
                    });

                    ret = true;
                } else { //if button, forward event to buttonHandler
                    // Touches that miss every occupied slot go to the buttons, and a visible
                    // window consumes the touch either way.
                    handler.touchDown(x, y, pointer, button);
                    ret = true;
                }
            } else {
                ret = false;
            }

            return ret;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            boolean ret;

            if (visible) {
                // Button releases go to the button handler; consumed while visible.
                handler.touchUp(x, y, pointer, button);
                ret = true;
            } else {
                ret = false;
            }

            return ret;
        }

    }

    /**
     * Icon animated from a slot to the coin icon along a quadratic Bezier curve, carrying the gold
     * value added to the display on arrival.
     */
    private static class FlyingItem {

        /**
         * Per-tick speed is drawn between 1/60 and 1/42, so a flight lasts about 42 to 60 ticks.
         */
        private static final float MAX_STEPPING = 1f/60f;
        private static final float MIN_STEPPING = 1f/42f;

        private Vector2 start;
        private Vector2 end;
        private Vector2 curvePoint;
        private float step = 0;
        private float sizeX, sizeY;
        private float targetSizeX, targetSizeY;
        private int value;
        private TextureRegion itemTexture;
        private float steppingSpeed;

        private FlyingItem(Vector2 start, Vector2 end, float sizeX, float sizeY, float targetSizeX, float targetSizeY, int value, TextureRegion itemTexture) {
            this.start = start;
            this.end = end;
            this.value = value;
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.targetSizeX = targetSizeX;
            this.targetSizeY = targetSizeY;
            this.itemTexture = itemTexture;

            // Control point of a quadratic Bezier curve, randomly offset sideways from the midpoint.
            Vector2 diff = end.cpy().sub(start);
            // Half the start-to-end distance, the largest sideways offset of the control point;
            // diff.nor() then normalises diff in place, which is why the midpoint uses a fresh
            // copy.
            float dist = diff.len()/2f;
            // (-y, x) is the unit vector perpendicular to the path, scaled by a random factor in
            // [-1, 1] times half the distance; from (0, 0) to (100, 0) the control point is (50,
            // y) with y between -50 and 50.
            Vector2 offset = diff.nor().set(-diff.y, diff.x).scl(MathUtils.random(-1f, 1f)*dist);
            curvePoint = end.cpy().sub(start).scl(0.5f).add(start).add(offset);

            // Each flight gets its own speed, so items transmuted together arrive on different
            // ticks.
            steppingSpeed = MathUtils.random(MIN_STEPPING, MAX_STEPPING);
        }

        public int getValue() {
            return value;
        }

        public boolean remove() {
            // True once step reaches 1, where tick clamps it.
            return step >= 1f;
        }

        public void render() {
            // Quadratic Bezier (1-t)²·start + 2(1-t)t·control + t²·end with t = step; t = 0 gives
            // start and t = 1 gives end.
            float posx = (1f-step)*(1f-step)*start.x + (1f-step)*2f*step*curvePoint.x + step*step*end.x;
            float posy = (1f-step)*(1f-step)*start.y + (1f-step)*2f*step*curvePoint.y + step*step*end.y;
            // Linear shrink toward the target size; at scale 1 and step 0.5 the width is 16 -
            // 0.5·(16 - 6) = 11.
            float sizex = sizeX - step*(sizeX - targetSizeX);
            float sizey = sizeY - step*(sizeY - targetSizeY);
            RenderUtils.blit(itemTexture, posx, posy, sizex, sizey, 0, false);
        }

        public void tick() {
            step += steppingSpeed;
            // Clamping lands the last frame exactly on end and makes remove() true.
            if (step > 1f) {
                step = 1f;
            }
        }
    }

    /**
     * Window button at a fixed 48x14 size, using this window's up and down sprites.
     */
    private static class MenuButton extends GameButton {

        public MenuButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
            super(window, x, y, 48, 14, text, callback);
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

    /**
     * One grid or equipment cell: a window-relative position and the held item, null when empty;
     * as an inner class it reads the window's position and scale.
     */
    protected class ItemSlot {

        public Item item = null;
        public int posx;
        public int posy;

        public ItemSlot(int posx, int posy) {
            this.posx = posx;
            this.posy = posy;
        }

        /**
         * Screen-space test against a scaled 16x16 square with strict comparisons, so edge pixels
         * miss; at scale 2 and posx 84, x must lie strictly between left+168 and left+200.
         */
        public boolean hits(float x, float y) {
            int absx = getWindowTopLeftX() + posx*sizeScale;
            int absy = getWindowTopLeftY() + posy*sizeScale;
            int slotSize = 16*sizeScale;

            return x > absx && x < absx + slotSize && y > absy && y < absy + slotSize;
        }

        public void render() {
            if (item != null) {
                int absx = getWindowTopLeftX() + posx*sizeScale;
                int absy = getWindowTopLeftY() + posy*sizeScale;
                int slotSize = 16*sizeScale;
                item.render(absx, absy, slotSize);

                // Counts show only for stacks above one, at the slot's bottom-right corner, drawn
                // black one pixel offset under the white text as a shadow.
                if (item.getCount() > 1) {
                    DrawableData.font.getData().setScale(getFontScale());
                    RenderUtils.blitText(item.getCount() + "x", absx + 16*sizeScale + 1, absy + 16*sizeScale + 1, Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                    RenderUtils.blitText(item.getCount() + "x", absx + 16*sizeScale, absy + 16*sizeScale, Color.WHITE, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
                }
            }
        }
    }
}
