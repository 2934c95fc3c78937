/*
 * Runs the battlegrounds hiring window, where the player spends gold plus a resource item to train
 * warrior, mage and cleric units and then starts a randomly picked battlegrounds level. The
 * constructor puts the input handler at the front of the engine's input multiplexer and builds
 * three buy buttons, a start button and a close button inside one ButtonHandler; dispose takes the
 * handler back out. The per-slot counts in bought set both the prices and whether starting is
 * allowed. tick refreshes the button states each frame, and renderUI draws the prices in white or
 * red to match. PersistenceData carries the counts and the best level reached from one session to
 * the next, and the static getReward builds the loot sack for finished levels.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;
import com.solnotix.wizardsquest.engine.player.inventory.ScrollOfEternalParty;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

public class BattlegroundsWindow extends EngineUIWindow {

	/**
	 * All button textures are cut from the same atlas region as the window background, stacked in
	 * a column starting at x 197, with the pressed variant directly below the up variant.
	 */
	private static ManagedRegion textureCloseButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-battlegrounds"), 197, 0, 27, 10);
	private static ManagedRegion textureCloseButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-battlegrounds"), 197, 11, 27, 10);

	private static ManagedRegion textureBuyButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-battlegrounds"), 197, 22, 55, 12);
	private static ManagedRegion textureBuyButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-battlegrounds"), 197, 35, 55, 12);

	private static ManagedRegion textureStartButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-battlegrounds"), 197, 48, 44, 12);
	private static ManagedRegion textureStartButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-battlegrounds"), 197, 61, 44, 12);

	/**
	 * Indexes into bought and buyButtons; the buttons are laid out left to right in this order.
	 */
	public static final int WARRIOR_INDEX = 0;
	public static final int MAGE_INDEX = 1;
	public static final int CLERIC_INDEX = 2;

	private EngineUIWindow wrappedWindow;

	/**
	 * Background of the window, 196 by 82 units, matching the size passed to the superclass.
	 */
	private ManagedRegion textureBattlegroundWindow = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-battlegrounds"), 0, 0, 196, 82);

	private ButtonHandler handler = new ButtonHandler();

	private BuyButton[] buyButtons = new BuyButton[3];
	/**
	 * Units trained per slot since the last reset. The cost of the next purchase in each slot
	 * grows with this count.
	 */
	private int[] bought = new int[3];

	/**
	 * The item charged alongside gold on every purchase; its icon is used in the header and in
	 * every cost row.
	 */
	private ResourceItem resourceItem = ResourceItem.MADNESS_TOKEN;

	/**
	 * Snapshot used to save and restore the window state. The bought array in it is a separate
	 * copy, never the live array.
	 */
	public static class PersistenceData {

		public int[] bought;
		public int highestLevelReached = 0;
	}

	private int highestLevelReached = 0;

	/**
	 * While the window is visible, consumes touch down, drag and up so that nothing registered
	 * behind it in the multiplexer sees them. Down and up are forwarded to the buttons; drag is
	 * swallowed without being forwarded.
	 */
	private class InputHandler extends InputAdapter {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {

			if (visible) {
				handler.touchDown(screenX, screenY, pointer, button);
				return true;
			}

			return false;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {

			if (visible) {
				return true;
			}

			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {

			if (visible) {
				handler.touchUp(screenX, screenY, pointer, button);
				return true;
			}

			return false;
		}

	}

	private InputHandler inputHandler = new InputHandler();
	private StartButton startButton;

	public BattlegroundsWindow(final Player player, Engine.Controls engineControls, PersistenceData pd) {
		super(player, engineControls, 196, 82);

		setInputHandler();

		// Buy buttons sit 51 units apart at x 25, 76 and 127, all at y 43. finalI captures the
		// loop index so that each callback charges and counts its own slot.
		for (int i = 0; i < 3; i++) {
			final int finalI = i;
			buyButtons[i] = new BuyButton(this, 25 + i * 51, 43, "", new Button.ButtonCallback() {

				@Override
				public void onClick() {
					// Both costs are read before bought is incremented, so the player pays the
					// current price and the next price goes up by one step.
					int goldCost = getGoldCostFor(finalI);
					int cost = getResourceCostFor(finalI);
					if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
						player.getStatsPack().changeGold(-goldCost);
						player.getInventory().removeItem(resourceItem.getItem().setCount(cost));
					}
					bought[finalI]++;
				}
			});
			handler.buttons.add(buyButtons[i]);
		}

		startButton = new StartButton(this, 136, 65, "Start Battlegrounds!", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				// Picks one of battlegrounds-1.txt through battlegrounds-7.txt, since
				// MathUtils.random(1, 7) includes both ends.
				player.setLevelAndSaveExit("battlegrounds-" + MathUtils.random(1, 7) + ".txt", false);
			}
		});
		handler.buttons.add(startButton);
		handler.buttons.add(new CloseButton(this, 164, 4, "Close", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				BattlegroundsWindow.this.player.hideUI();
			}
		}));

		// Restoring copies only as many counts as both arrays hold. A shorter saved array leaves
		// the remaining slots at 0, and extra saved entries are ignored.
		if (pd != null) {

			highestLevelReached = pd.highestLevelReached;
			for (int i = 0; i < bought.length; i++) {
				if (pd.bought.length > i) {
					bought[i] = pd.bought[i];
				}
			}
		}
	}

	@Override
	public void dispose() {

		// Undoes the registration done in setInputHandler; without this call the handler would
		// stay in the multiplexer and keep swallowing touches whenever visible is true.
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}

	public int getCount(int i) {

		return bought[i];
	}

	/**
	 * Gold price grows linearly with purchases: 0 bought costs 50, 2 bought costs (2 + 1) * 50 =
	 * 150.
	 */
	public int getGoldCostFor(int i) {

		return (bought[i] + 1) * 50;
	}

	public int getHighestLevelReached() {

		return highestLevelReached;
	}

	public PersistenceData getPersistenceData() {

		PersistenceData p = new PersistenceData();

		p.highestLevelReached = highestLevelReached;
		p.bought = new int[bought.length];
		System.arraycopy(bought, 0, p.bought, 0, bought.length);
		return p;
	}

	/**
	 * Resource price starts at 3 and rises by one per purchase, so 2 bought costs 5.
	 */
	public int getResourceCostFor(int i) {

		return bought[i] + 3;
	}

	@Override
	public void renderUI() {

		if (visible) {

			// All layout values are in window units, multiplied by sizeScale and offset from the
			// window's top-left corner.
			RenderUtils.blit(textureBattlegroundWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX
					* sizeScale, windowSizeY * sizeScale, 0, false);

			RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), getWindowTopLeftX() + 6
					* sizeScale, getWindowTopLeftY() + 6 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);

			RenderUtils.blit(DrawableData.textureAtlas.findRegion(resourceItem.getIconTextureName()),
					getWindowTopLeftX() + 61 * sizeScale, getWindowTopLeftY() + 6 * sizeScale, 8 * sizeScale,
					8 * sizeScale, 0, false);

			// Header counters are drawn at sizeScale, while the labels and cost rows below are
			// drawn at getFontScale().
			DrawableData.font.getData().setScale(sizeScale);
			RenderUtils.blitText("" + engineControls.getPlayer().getStatsPack().getGold(), getWindowTopLeftX() + 56
					* sizeScale, getWindowTopLeftY() + 10 * sizeScale, TextAlligment.LEFT, TextAlligment.MIDDLE);

			RenderUtils.blitText("" + player.getInventory().getCount(resourceItem.getItem()),
					getWindowTopLeftX() + 111 * sizeScale, getWindowTopLeftY() + 10 * sizeScale, TextAlligment.LEFT,
					TextAlligment.MIDDLE);

			RenderUtils.blit(DrawableData.textureAtlas.findRegion("units/unit-battlegrounds-knight"),
					getWindowTopLeftX() + 39 * sizeScale, getWindowTopLeftY() + 26 * sizeScale, 16 * sizeScale,
					16 * sizeScale, (float) 0, (float) 0, 16, 16, 0, false);

			RenderUtils.blit(DrawableData.textureAtlas.findRegion("units/unit-battlegrounds-mage"),
					getWindowTopLeftX() + 90 * sizeScale, getWindowTopLeftY() + 26 * sizeScale, 16 * sizeScale,
					16 * sizeScale, (float) 0, (float) 0, 16, 16, 0, false);

			RenderUtils.blit(DrawableData.textureAtlas.findRegion("units/unit-battlegrounds-cleric"),
					getWindowTopLeftX() + 141 * sizeScale, getWindowTopLeftY() + 26 * sizeScale, 16 * sizeScale,
					16 * sizeScale, (float) 0, (float) 0, 16, 16, 0, false);

			DrawableData.font.getData().setScale(getFontScale());
			RenderUtils.blitText("Warrior", getWindowTopLeftX() + 47 * sizeScale, getWindowTopLeftY() + 23 * sizeScale,
					TextAlligment.MIDDLE, TextAlligment.TOP);

			RenderUtils.blitText("Mage", getWindowTopLeftX() + 98 * sizeScale, getWindowTopLeftY() + 23 * sizeScale,
					TextAlligment.MIDDLE, TextAlligment.TOP);

			RenderUtils.blitText("Cleric", getWindowTopLeftX() + 149 * sizeScale, getWindowTopLeftY() + 23 * sizeScale,
					TextAlligment.MIDDLE, TextAlligment.TOP);

			RenderUtils.blitText("Trained: " + bought[0], getWindowTopLeftX() + 47 * sizeScale,
					getWindowTopLeftY() + 56 * sizeScale, TextAlligment.MIDDLE, TextAlligment.BOTTOM);

			RenderUtils.blitText("Trained: " + bought[1], getWindowTopLeftX() + 98 * sizeScale,
					getWindowTopLeftY() + 56 * sizeScale, TextAlligment.MIDDLE, TextAlligment.BOTTOM);

			RenderUtils.blitText("Trained: " + bought[2], getWindowTopLeftX() + 149 * sizeScale,
					getWindowTopLeftY() + 56 * sizeScale, TextAlligment.MIDDLE, TextAlligment.BOTTOM);

			RenderUtils.blitText("Highest level you were able to reach: " + highestLevelReached, getWindowTopLeftX()
					+ 5 * sizeScale, getWindowTopLeftY() + 71 * sizeScale, TextAlligment.RIGHT, TextAlligment.MIDDLE);

			// Buttons are drawn before the cost rows so that the rows appear on top of the buy
			// buttons.
			handler.render();

			for (int i = 0; i < 3; i++) {

				// The cost row sits one scaled unit below the top of its buy button.
				int y = getWindowTopLeftY() + buyButtons[i].posy * sizeScale + sizeScale;

				int costGold = getGoldCostFor(i);
				int costFragment = getResourceCostFor(i);

				DrawableData.font.getData().setScale(getFontScale());

				// Measures both numbers with the shared layout so that the whole row width can be
				// known before drawing. The extra 14 units cover the two 4-unit icons and the gaps
				// between the parts.
				RenderUtils.GL.setText(DrawableData.font, "" + costGold);
				float width = RenderUtils.GL.width;
				RenderUtils.GL.setText(DrawableData.font, "" + costFragment);
				width += RenderUtils.GL.width;
				width += 14 * sizeScale;

				// center the cost row inside the buy button
				float cursorX = getWindowTopLeftX() + buyButtons[i].posx * sizeScale + (42 * sizeScale - width) / 2.0f;

				// With sizeScale 2 and a measured width of 30, the row starts (84 - 30) / 2 = 27
				// pixels right of the button's left edge.
				RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), cursorX, y + 3 * sizeScale,
						4 * sizeScale, 4 * sizeScale, 0, false);
				cursorX += 5 * sizeScale;

				// Each number is drawn first in black, one pixel down and to the right, as a
				// shadow. It is then redrawn at the true position, and that width advances the
				// cursor.
				RenderUtils.blitText("" + costGold, (int) cursorX + 1, y + 5 * sizeScale + 1, Color.BLACK,
						TextAlligment.RIGHT, TextAlligment.MIDDLE);
				cursorX += RenderUtils
						.blitText(
								"" + costGold,
								(int) cursorX,
								y + 5 * sizeScale,
								player.getStatsPack().getGold() >= costGold ? Color.WHITE : Color.RED,
								TextAlligment.RIGHT, TextAlligment.MIDDLE).width;
				cursorX += 3 * sizeScale;

				RenderUtils.blit(DrawableData.textureAtlas.findRegion(resourceItem.getIconTextureName()), cursorX, y + 3
						* sizeScale, 4 * sizeScale, 4 * sizeScale, 0, false);
				cursorX += 5 * sizeScale;

				RenderUtils.blitText("" + costFragment, (int) cursorX + 1, y + 5 * sizeScale + 1, Color.BLACK,
						TextAlligment.RIGHT, TextAlligment.MIDDLE);
				cursorX += RenderUtils.blitText(
						"" + costFragment,
						(int) cursorX,
						y + 5 * sizeScale,
						player.getInventory().has(resourceItem.getItem().setCount(costFragment)) ? Color.WHITE
								: Color.RED, TextAlligment.RIGHT, TextAlligment.MIDDLE).width;
			}

		}

		// A wrapped window is drawn after this one, so it appears on top, and it is drawn even
		// when this window is hidden.
		if (wrappedWindow != null) {
			wrappedWindow.renderUI();
		}
	}

	@Override
	public void resize(int width, int height) {

		super.resize(width, height);

		if (wrappedWindow != null) {
			wrappedWindow.resize(width, height);
		}
	}

	/**
	 * Only ever raises the stored value, and returns the resulting maximum; a lower or equal
	 * argument leaves it unchanged.
	 */
	public int setHighestLevelReached(int highestLevelReached) {

		if (highestLevelReached > this.highestLevelReached) {
			this.highestLevelReached = highestLevelReached;
		}
		return this.highestLevelReached;
	}

	public void setInputHandler() {

		// Inserted at index 0 so that this window sees touches before every processor added
		// earlier.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void setVisibility(boolean visible) {

		super.setVisibility(visible);

		if (wrappedWindow != null) {
			wrappedWindow.setVisibility(visible);
		}
		// Clears the button press state on hide, so a press in progress is not left hanging when
		// the window reappears.
		if (!visible) {
			handler.clearMouse();
		}

	}

	/**
	 * Resets all trained counts to zero, which also returns every price to its base of 50 gold and
	 * 3 items.
	 */
	public void startBattleground() {

		for (int i = 0; i < bought.length; i++) {
			bought[i] = 0;
		}

	}

	@Override
	public void tick() {

		// A buy button is disabled when the player lacks either the gold or the item count for
		// that slot's current price.
		for (int i = 0; i < 3; i++) {
			buyButtons[i].disabled = player.getStatsPack().getGold() < getGoldCostFor(i)
					|| !player.getInventory().has(resourceItem.getItem().setCount(getResourceCostFor(i)));
		}

		// Starting needs at least one trained unit in any slot.
		if (getCount(WARRIOR_INDEX) <= 0 && getCount(CLERIC_INDEX) <= 0 && getCount(MAGE_INDEX) <= 0) {
			startButton.disabled = true;
		} else {
			startButton.disabled = false;
		}

		// A wrapped window that has become hidden is disposed and dropped; one that is still open
		// is ticked only while this window is visible.
		if (wrappedWindow != null && !wrappedWindow.isVisible()) {
			wrappedWindow.dispose();
			wrappedWindow = null;
		}

		if (visible && wrappedWindow != null) {
			wrappedWindow.tick();
		}

	}

	private static class BuyButton extends GameButton {

		public BuyButton(UIWindow window, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(window, posx, posy, 44, 12, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureBuyButtonDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureBuyButtonUp;
		}

	}

	private static class CloseButton extends GameButton {

		public CloseButton(UIWindow window, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(window, posx, posy, 27, 10, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureCloseButtonDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureCloseButtonUp;
		}

	}

	public static class StartButton extends GameButton {

		public StartButton(UIWindow window, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(window, posx, posy, 55, 12, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureStartButtonDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureStartButtonUp;
		}

	}

	/**
	 * Builds the loot for a run; levelsFinished of 0 or less gives an empty sack. With
	 * levelsFinished 4 and levelRarity 3 the budget is 60: 30 goes to equipment, 30 - 6 = 24 to
	 * consumables and the remaining 6 to fragments.
	 */
	public static SackOfGoods getReward(int levelsFinished, Player player, int levelRarity, int levelIndex) {
		SackOfGoods sg = new SackOfGoods();
		if (levelsFinished > 0) {

			int gold = levelsFinished * 5 * levelRarity;

			int equipment = gold / 2;
			int consumables = gold / 2 - gold / 10;
			int fragments = gold - equipment - consumables;

			// Equipment is split into 3 to 6 pieces. Each of the first pieces - 1 draws between
			// two thirds of an even share and the full share, and the last piece gets whatever is
			// left. For 30 split into 3, the first two get 7 to 10 each and the last gets 10 to
			// 16; each value is divided by 5 before use.
			int pieces = MathUtils.random(3, 6);
			int eq = equipment;
			for (int i = 0; i < pieces - 1; i++) {
				int maxEq = equipment / pieces;
				maxEq = MathUtils.random(maxEq - maxEq / 3, maxEq);
				sg.getLoot().addRandomEquipment(maxEq / 5);
				eq -= maxEq;
			}
			sg.getLoot().addRandomEquipment(eq / 5);

			// One random resource is added per 10 consumable points, so 24 gives 2.
			for (int i = 0; i < consumables / 10; i++) {
				sg.getLoot().addRandomResource(1.0f, levelRarity, levelIndex);
			}

			// A 35% chance of an unknown recipe, but only when the fragment share exceeds 25 + 25
			// * levelIndex. Otherwise the same number of slots as above is filled with a potion or
			// a food item, picked 50/50 for each slot.
			if (MathUtils.random(0.0f, 1.0f) < 0.35f && fragments > 25 + levelIndex * 25) {

				sg.getLoot().addUnknownRecipe(player);

			} else {
				for (int i = 0; i < consumables / 10; i++) {

					if (MathUtils.randomBoolean()) {
						sg.getLoot().addPotion(100.0f, levelIndex);
					} else {
						sg.getLoot().addItem(new FoodPorkAndChips());
					}

				}
			}

			// Runs longer than 15 levels have an additional 10% chance of a ScrollOfEternalParty.
			if (levelsFinished > 15) {

				if (MathUtils.random(1.0f) < 0.10f) {

					sg.getLoot().addItem(new ScrollOfEternalParty());
				}
			}

		}
		return sg;
	}

}
