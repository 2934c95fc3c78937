/*
 * Moves items between the player's inventory and a saved stash list, showing three rows of each
 * side at a time. The constructor rebuilds stash items from PersistenceData by creating each item
 * from its class name and calling Item.load, and getPersistenceData reverses this with class names
 * and Item.save. Each scrollbar's position decides which three items fill inventoryPacks and
 * stashPacks. updateItemBar rebuilds those packs and the row buttons' visibility, and must run
 * after any change to either list, to the scale or to visibility, because renderUI and the click
 * callbacks read the packs directly. The InputHandler sits at the front of the input multiplexer
 * and takes touches while the window is visible, until dispose removes it.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.Scrollbar;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StashWindow extends EngineUIWindow implements Disposable {
	/**
	 * Background region, 196x82, the same size the constructor passes to the base window.
	 */
	private ManagedRegion textureStashWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-stash"), 0, 0, 196, 82);

	/**
	 * Button sprites are cut from the same atlas sheet, to the right of the background (x 197),
	 * with the up and down states stacked vertically; being static, they are shared by every
	 * instance.
	 */
	private static ManagedRegion textureButtonCloseUp = new ManagedRegion(DrawableData.textureAtlas.findRegion(
			"gui/gui-stash"), 197, 0, 27, 10);
	private static ManagedRegion textureButtonCloseDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-stash"), 197, 11, 27, 10);
	private static ManagedRegion textureButtonBigUp = new ManagedRegion(DrawableData.textureAtlas.findRegion(
			"gui/gui-stash"), 197, 22, 77, 20);
	private static ManagedRegion textureButtonBigDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-stash"), 197, 43, 77, 20);

	/**
	 * One saved stash entry: the item's fully qualified class name, used to create it again, and
	 * the key/value map that Item.save fills.
	 */
	public static class PersistentItem {
		public String className;
		public Map<String, String> data = new HashMap<String, String>();
	}

	/**
	 * Saved stash contents; null entries are skipped when the constructor loads them.
	 */
	public static class PersistenceData {
		public PersistentItem[] stashItems;
	}

	/**
	 * 77x20 row button; while visible is false it neither reports hits nor draws, so an empty row
	 * cannot be clicked.
	 */
	private static class BigButton extends GameButton {
		public boolean visible = true;

		public BigButton(final UIWindow boss, final int x, final int y, final String hint,
				final Button.ButtonCallback clickCallback) {
			super(boss, x, y, 77, 20, hint, clickCallback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return StashWindow.textureButtonBigDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return StashWindow.textureButtonBigUp;
		}

		@Override
		public boolean hits(final float x, final float y) {
			// A hidden button never reports a hit, so ButtonHandler cannot fire a callback for a
			// row whose pack is null.
			return this.visible && super.hits(x, y);
		}

		@Override
		public void render() {
			if (this.visible) {
				super.render();
			}
		}
	}

	/**
	 * 27x10 close button with the same visibility gating as BigButton.
	 */
	private static class CloseButton extends GameButton {

		public boolean visible = true;

		public CloseButton(final UIWindow boss, final int x, final int y, final String hint,
				final Button.ButtonCallback clickCallback) {
			super(boss, x, y, 27, 10, hint, clickCallback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return StashWindow.textureButtonCloseDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return StashWindow.textureButtonCloseUp;
		}

		@Override
		public boolean hits(final float x, final float y) {
			return this.visible && super.hits(x, y);
		}

		@Override
		public void render() {
			if (this.visible) {
				super.render();
			}
		}
	}

	/**
	 * Routes touches: a press on a scrollbar locks dragging to that bar, any other press goes to
	 * the button handler; it returns false only while the window is hidden, so later processors
	 * still get input.
	 */
	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
			boolean result = true;
			if (StashWindow.this.visible) {
				// Scrollbars are checked before buttons, and the bar that was hit stays locked
				// until touchUp.
				if (StashWindow.this.stashScrollBar.hits(screenX, screenY)) {
					StashWindow.this.lockedScrollBar = StashWindow.this.stashScrollBar;
				} else if (StashWindow.this.inventoryScrollBar.hits(screenX, screenY)) {
					StashWindow.this.lockedScrollBar = StashWindow.this.inventoryScrollBar;
				} else {
					StashWindow.this.handler.touchDown(screenX, screenY, pointer, button);
				}
			} else {
				result = false;
			}
			return result;
		}

		@Override
		public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
			boolean result = true;
			if (StashWindow.this.visible) {
				if (StashWindow.this.lockedScrollBar != null) {
					// Moves the locked bar to the pointer's Y, then rebuilds the rows; either bar
					// leads to updateItemBar, which refreshes both sides.
					StashWindow.this.lockedScrollBar.handleMouseY(screenY);
					if (StashWindow.this.lockedScrollBar == StashWindow.this.stashScrollBar) {
						StashWindow.this.updateItemBar();
					}
					if (StashWindow.this.lockedScrollBar == StashWindow.this.inventoryScrollBar) {
						StashWindow.this.updateItemBar();
					}
				}
			} else {
				result = false;
			}
			return result;
		}

		@Override
		public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
			boolean result = true;
			if (StashWindow.this.visible) {
				// A press that started on a scrollbar never reached the handler, so its release is
				// not forwarded either; the lock is cleared in both cases.
				if (StashWindow.this.lockedScrollBar == null) {
					StashWindow.this.handler.touchUp(screenX, screenY, pointer, button);
				}
				StashWindow.this.lockedScrollBar = null;
			} else {
				result = false;
			}
			return result;
		}
	}

	/**
	 * One displayed row: the item, the icon's screen position in pixels and where the item came
	 * from. For inventory rows slotIndexX/slotIndexY are grid coordinates; for stash rows
	 * slotIndexX is the list index and slotIndexY stays 0.
	 */
	private class ItemPack {
		public Item item;
		public int itemPosX;
		public int itemPosY;
		public int slotIndexX;
		public int slotIndexY;

		public boolean hits(final float x, final float y) {
			// Square hit box of 16*sizeScale pixels with strict bounds, so the edges do not count.
			return (x > this.itemPosX) && (x < this.itemPosX + StashWindow.this.sizeScale * 16)
					&& (y > this.itemPosY) && (y < this.itemPosY + StashWindow.this.sizeScale * 16);
		}

		public void render() {
			final int size = StashWindow.this.sizeScale * 16;
			this.item.render(this.itemPosX, this.itemPosY, size);
			// Resets the batch tint in case item.render changed it.
			DrawableData.spriteBatch.setColor(1, 1, 1, 1);
		}
	}

	private ButtonHandler handler = new ButtonHandler();

	/**
	 * Scrollbar being dragged, or null when no drag is in progress.
	 */
	private Scrollbar lockedScrollBar = null;
	private InputHandler inputHandler = new InputHandler();
	/**
	 * Index of the first item in the top row, recorded each time the rows are rebuilt.
	 */
	private int inventoryItemsCurrentTop;
	private int stashItemsCurrentTop;
	private ArrayList<Item> stashItems;
	private Scrollbar stashScrollBar;
	private Scrollbar inventoryScrollBar;
	/**
	 * The player's inventory slot grid from getItemSlots; clickedInventoryButton empties slots
	 * directly through it.
	 */
	private InventoryWindow.ItemSlot[][] inventoryItems;
	private ItemPack[] inventoryPacks;
	private BigButton[] inventoryButtons;
	private ItemPack[] stashPacks;
	private BigButton[] stashButtons;

	public StashWindow(final Player player, final Engine.Controls engineControls, final PersistenceData persistentStash) {
		super(player, engineControls, 196, 82);
		// Index 0 puts this handler ahead of the processors already registered.
		engineControls.getInputMultiplexer().addProcessor(0, this.inputHandler);
		this.stashItems = new ArrayList<Item>();
		if (persistentStash != null) {
			// Each saved entry is created through its no-arg constructor and then loaded; a
			// failure is logged and reported to analytics, that item is dropped and loading goes
			// on with the rest.
			for (int i = 0; i < persistentStash.stashItems.length; i++) {
				if (persistentStash.stashItems[i] == null) {
					continue;
				}
				try {
					final Item item = (Item) Class.forName(persistentStash.stashItems[i].className).newInstance();
					item.load(persistentStash.stashItems[i].data);
					this.stashItems.add(item);
				} catch (final Exception e) {
					System.err.println("Loading an item (" + persistentStash.stashItems[i].className + ") has failed.");
					e.printStackTrace(System.err);
					GoogleAnalyticsHandler.getClient().trackException("Inventory item loading", e, false);
				}
			}

		}
		// Stash bar at the left (x 6) and inventory bar at the right (x 180), both at y 16 with
		// length 60 in window units.
		this.stashScrollBar = new Scrollbar(this, 6, 16, 60);
		this.inventoryScrollBar = new Scrollbar(this, 180, 16, 60);
		this.inventoryItems = player.getInventory().getItemSlots();
		this.inventoryPacks = new ItemPack[3];
		this.inventoryButtons = new BigButton[3];
		for (int i = 0; i < 3; i++) {
			final int index = i;
			// Inventory row buttons at x 100 and y 16, 36, 56; index is captured so the callback
			// knows which row was clicked.
			this.inventoryButtons[i] = new BigButton(this, 100, 16 + (i * 20), "", new Button.ButtonCallback() {
				@Override
				public void onClick() {
					StashWindow.this.clickedInventoryButton(index);
				}
			});
			this.handler.buttons.add(this.inventoryButtons[i]);
		}
		this.stashPacks = new ItemPack[3];
		this.stashButtons = new BigButton[3];
		for (int i = 0; i < 3; i++) {
			final int index = i;
			this.stashButtons[i] = new BigButton(this, 19, 16 + (i * 20), "", new Button.ButtonCallback() {
				@Override
				public void onClick() {
					StashWindow.this.clickedStashButton(index);
				}
			});
			this.handler.buttons.add(this.stashButtons[i]);
		}

		// The row buttons must exist before this call, which fills the packs and hides empty rows
		// before the first render.
		updateItemBar();

		this.handler.buttons.add(new CloseButton(this, 164, 4, "Close", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				StashWindow.this.player.hideUI();
			}
		}));
	}

	/**
	 * Moves the clicked inventory row's item into the stash (stacking when possible) and empties
	 * its source slot. The pack is non-null here because the row's button is hidden whenever its
	 * pack is null.
	 */
	private void clickedInventoryButton(final int index) {
		final ItemPack stashItemButton = this.inventoryPacks[index];
		addItem(stashItemButton.item);
		this.inventoryItems[stashItemButton.slotIndexX][stashItemButton.slotIndexY].item = null;
		updateItemBar();
	}

	/**
	 * Moves the stash row's item into the inventory only when the inventory has room for it;
	 * otherwise nothing changes.
	 */
	private void clickedStashButton(final int index) {
		final ItemPack stashItemButton = this.stashPacks[index];

		if (!this.player.getInventory().isFullFor(stashItemButton.item)) {
			this.player.getInventory().addItemToInventory(stashItemButton.item);
			// slotIndexX is an int, so the remove(int) overload removes by list position, not by
			// object.
			this.stashItems.remove(stashItemButton.slotIndexX);
			updateItemBar();
		}
	}

	/**
	 * Returns the index-th non-empty slot, scanning x and then y, or null when there are fewer
	 * items. Example: [0][0] empty, [0][1] holds A, [1][0] holds B; index 1 gives B with slot
	 * (1,0).
	 */
	private ItemPack getInventoryItemPackByIndex(final int index) {
		int currentIndex = 0;
		for (int x = 0; x < this.inventoryItems.length; x++) {
			for (int y = 0; y < this.inventoryItems[x].length; y++) {
				if (this.inventoryItems[x][y].item != null) {
					if (currentIndex == index) {
						final ItemPack p = new ItemPack();
						p.item = this.inventoryItems[x][y].item;
						p.slotIndexX = x;
						p.slotIndexY = y;
						return p;
					}
					currentIndex++;
				}
			}
		}

		return null;
	}

	/**
	 * Counts filled slots with the same scan order and filter as getInventoryItemPackByIndex, so
	 * indices 0..count-1 all resolve to a pack.
	 */
	private int getInventoryItemsCount() {
		int sz = 0;
		for (final InventoryWindow.ItemSlot[] is : this.inventoryItems) {
			for (final InventoryWindow.ItemSlot j : is) {
				if (j.item != null) {
					sz++;
				}
			}
		}
		return sz;
	}

	private void updateInventoryBar() {
		int startingSlot;
		for (int i = 0; i < 3; i++) {
			this.inventoryPacks[i] = null;
			this.inventoryButtons[i].visible = false;
		}
		final int sz = getInventoryItemsCount();
		if (sz != 0) {
			// Example: 5 items and bar at 50% gives 50/20 = 2.5, truncated to 2, so rows show
			// items 2, 3 and 4. At 100% the result is 5, one past the last item.
			startingSlot = (int) (this.inventoryScrollBar.getPercentualPosition() / (100f / sz));
			// Clamps the 100% case to the last item, which then appears alone in the top row.
			if (startingSlot == sz) {
				if (sz > 0) {
					startingSlot = sz - 1;
				}
			}
			this.inventoryItemsCurrentTop = startingSlot;
			// Only the up to three items within three places of startingSlot get a pack. The icon
			// sits at window x 102 and y 18 + 20*row, 2 units inside its button at x 100 and y 16
			// + 20*row.
			for (int i = 0; i < sz; i++) {
				final int index = i - startingSlot;
				if ((index >= 0) && (index < 3)) {
					this.inventoryPacks[index] = getInventoryItemPackByIndex(i);
					this.inventoryPacks[index].itemPosX = getWindowTopLeftX() + this.sizeScale * 102;
					this.inventoryPacks[index].itemPosY = getWindowTopLeftY() + this.sizeScale * 18 + (index * 20 * this.sizeScale);
					this.inventoryButtons[index].visible = true;
				}
			}
		}
	}

	/**
	 * Single refresh point that every state change calls; it rebuilds both sides from the current
	 * scroll positions.
	 */
	private void updateItemBar() {
		updateInventoryBar();
		updateStashBar();
	}

	/**
	 * Same scroll-to-row mapping as updateInventoryBar, applied to the stash list.
	 */
	private void updateStashBar() {
		for (int i = 0; i < 3; i++) {
			this.stashPacks[i] = null;
			this.stashButtons[i].visible = false;
		}
		int startingSlot;
		if (this.stashItems.size() != 0) {
			// Example: 4 items gives 25% per item; a bar at 60% gives 2.4, truncated to 2, so rows
			// show items 2 and 3 and the third row stays empty.
			final float percentPerItem = 100f / this.stashItems.size();
			startingSlot = (int) (this.stashScrollBar.getPercentualPosition() / percentPerItem);

			if (startingSlot == this.stashItems.size()) {
				if (this.stashItems.size() > 0) {
					startingSlot = this.stashItems.size() - 1;
				}
			}
			this.stashItemsCurrentTop = startingSlot;

			for (int i = 0; i < this.stashItems.size(); i++) {
				final int index = i - startingSlot;
				if ((index >= 0) && (index < 3)) {
					this.stashPacks[index] = new ItemPack();
					this.stashPacks[index].item = this.stashItems.get(i);
					this.stashPacks[index].itemPosX = getWindowTopLeftX() + this.sizeScale * 21;
					this.stashPacks[index].itemPosY = getWindowTopLeftY() + this.sizeScale * 18 + (index * 20 * this.sizeScale);
					// Keeps the list index so clickedStashButton can remove this entry.
					this.stashPacks[index].slotIndexX = i;
					// The take button is shown only when the inventory can accept this item, so a
					// click never tries an impossible transfer.
					this.stashButtons[index].visible = !this.player.getInventory().isFullFor(this.stashItems.get(i));
				}
			}
		}
	}

	/**
	 * Does not rebuild the rows; callers run updateItemBar afterwards.
	 */
	public void addItem(final Item item) {
		// Stackable items merge into an equal item already in the stash
		boolean stacked = false;
		if (item.isStackable()) {
			for (final Item i : this.stashItems) {
				// Only the first equal item gets the count; the passed object is then not kept in
				// the stash.
				if (i.equals(item)) {
					i.addToStack(item.getCount());
					stacked = true;
					break;
				}
			}
		}
		if (!stacked) {
			this.stashItems.add(item);
		}
	}

	@Override
	public void dispose() {
		// Undoes the registration made in the constructor or in setInputHandler.
		this.engineControls.getInputMultiplexer().removeProcessor(this.inputHandler);
	}

	/**
	 * Saves a snapshot of the stash in list order: each item's class name and saved data, with no
	 * null entries.
	 */
	public PersistenceData getPersistenceData() {
		final PersistenceData result = new PersistenceData();
		result.stashItems = new PersistentItem[this.stashItems.size()];
		for (int i = 0; i < this.stashItems.size(); i++) {
			result.stashItems[i] = new PersistentItem();
			result.stashItems[i].className = this.stashItems.get(i).getClass().getName();
			this.stashItems.get(i).save(result.stashItems[i].data);
		}
		return result;
	}

	@Override
	public void renderUI() {
		if (this.visible) {
			// Background stretched to the window size times sizeScale.
			RenderUtils.blit(this.textureStashWindow, getWindowTopLeftX(), getWindowTopLeftY(), this.windowSizeX
					* this.sizeScale,
					this.windowSizeY * this.sizeScale, 0, false);

			// Every label is drawn twice: first a black copy offset by 1 pixel as a shadow, then
			// the real text on top. Swapping the order would hide the text.
			RenderUtils.blitText("Stash has " + this.stashItems.size() + " items.", getWindowTopLeftX()
					+ this.sizeScale * 57 + 1,
					getWindowTopLeftY() + this.sizeScale * 13 + 1, Color.BLACK, RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.TOP);
			RenderUtils.blitText("Stash has " + this.stashItems.size() + " items.", getWindowTopLeftX()
					+ this.sizeScale * 57,
					getWindowTopLeftY() + this.sizeScale * 13, RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.TOP);

			// Right-aligned orange warning, ending at window x 99.
			if (this.player.getInventory().isFull()) {
				RenderUtils.blitText("Inventory is full.", getWindowTopLeftX() + this.sizeScale * 99 + 1,
						getWindowTopLeftY() + this.sizeScale * 13 + 1, Color.BLACK, RenderUtils.TextAlligment.RIGHT,
						RenderUtils.TextAlligment.TOP);
				RenderUtils.blitText("Inventory is full.", getWindowTopLeftX() + this.sizeScale * 99,
						getWindowTopLeftY() + this.sizeScale * 13, Color.ORANGE, RenderUtils.TextAlligment.RIGHT,
						RenderUtils.TextAlligment.TOP);
			}
			// Buttons are drawn first so item icons and text appear on top of them.
			this.handler.render();
			DrawableData.font.getData().setScale(getFontScale());
			for (int i = 0; i < 3; i++) {
				if (this.inventoryPacks[i] != null) {
					this.inventoryPacks[i].render();
					final Item inventoryItem = this.inventoryPacks[i].item;
					final int count = inventoryItem.getCount();
					// Count label at the icon's lower corner (15 units in), with a shadow.
					RenderUtils.blitText(count + "x", this.inventoryPacks[i].itemPosX + this.sizeScale * 15 + 1,
							this.inventoryPacks[i].itemPosY + this.sizeScale * 15 + 1, Color.BLACK,
							RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
					RenderUtils.blitText(count + "x", this.inventoryPacks[i].itemPosX + this.sizeScale * 15,
							this.inventoryPacks[i].itemPosY + this.sizeScale * 15, Color.WHITE,
							RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);

					// Measures the name wrapped to 56*sizeScale pixels; its height centres the
					// text against the 16*sizeScale icon. Example: scale 2 and height 10 give
					// (32-10)/2 = 11.
					RenderUtils.GL.setText(DrawableData.font, inventoryItem.getName(), Color.WHITE,
							this.sizeScale * 56,
							8, true);
					final float height = RenderUtils.GL.height;
					final int textY = (int) ((this.sizeScale * 16 - height) / 2f);
					DrawableData.font.setColor(Color.BLACK);
					DrawableData.font.draw(DrawableData.spriteBatch, inventoryItem.getName(),
							this.inventoryPacks[i].itemPosX + this.sizeScale * 17 + 1,
							this.inventoryPacks[i].itemPosY + textY + 1,
							this.sizeScale * 56, 8, true);
					DrawableData.font.setColor(inventoryItem.getNameColor());
					DrawableData.font.draw(DrawableData.spriteBatch, inventoryItem.getName(),
							this.inventoryPacks[i].itemPosX + this.sizeScale * 17,
							this.inventoryPacks[i].itemPosY + textY,
							this.sizeScale * 56, 8, true);
					// Resets the font colour so later text is not tinted with the item's colour.
					DrawableData.font.setColor(Color.WHITE);
				}
			}

			// Stash rows use the same layout as the inventory rows.
			for (int i = 0; i < 3; i++) {
				if (this.stashPacks[i] != null) {
					this.stashPacks[i].render();
					final Item stashItem = this.stashPacks[i].item;
					final int count = stashItem.getCount();
					RenderUtils.blitText(count + "x", this.stashPacks[i].itemPosX + this.sizeScale * 15 + 1,
							this.stashPacks[i].itemPosY + this.sizeScale * 15 + 1, Color.BLACK,
							RenderUtils.TextAlligment.LEFT,
							RenderUtils.TextAlligment.TOP);
					RenderUtils.blitText(count + "x", this.stashPacks[i].itemPosX + this.sizeScale * 15,
							this.stashPacks[i].itemPosY + this.sizeScale * 15, Color.WHITE,
							RenderUtils.TextAlligment.LEFT,
							RenderUtils.TextAlligment.TOP);

					RenderUtils.GL.setText(DrawableData.font, stashItem.getName(), Color.WHITE,
							this.sizeScale * 56,
							8, true);
					final float height = RenderUtils.GL.height;
					final int textY = (int) ((this.sizeScale * 16 - height) / 2f);
					DrawableData.font.setColor(Color.BLACK);
					DrawableData.font.draw(DrawableData.spriteBatch, stashItem.getName(),
							this.stashPacks[i].itemPosX + this.sizeScale * 17 + 1, this.stashPacks[i].itemPosY + textY
									+ 1, this.sizeScale * 56,
							8, true);
					DrawableData.font.setColor(stashItem.getNameColor());
					DrawableData.font.draw(DrawableData.spriteBatch, stashItem.getName(),
							this.stashPacks[i].itemPosX + this.sizeScale * 17, this.stashPacks[i].itemPosY + textY,
							this.sizeScale * 56, 8, true);
					DrawableData.font.setColor(Color.WHITE);
				}
			}
			// Scrollbars are drawn last, on top of the rows.
			this.stashScrollBar.render();
			this.inventoryScrollBar.render();
		}
	}

	@Override
	public void resize(final int width, final int height) {
		// Rows store absolute pixel positions taken from the scale and screen size, so they are
		// rebuilt after the base class updates sizeScale.
		super.resize(width, height);
		updateItemBar();
	}

	/**
	 * Adds the handler back at the front of the multiplexer, for example after dispose removed it.
	 */
	public void setInputHandler() {
		this.engineControls.getInputMultiplexer().addProcessor(0, this.inputHandler);
	}

	@Override
	public void setVisibility(final boolean visible) {
		// Showing the window rebuilds the rows, since the inventory may have changed while it was
		// hidden. Hiding clears the buttons' mouse state and any scroll lock, so a drag cannot
		// carry on.
		super.setVisibility(visible);
		if (visible) {
			updateItemBar();
		} else {
			this.handler.clearMouse();
			this.lockedScrollBar = null;
		}
	}

	@Override
	public void tick() {
		if (this.visible) {
		}
	}
}
