/*
 * Shows a window where the player spends gold and a resource item to hire five kinds of party
 * member for an idle game. The constructor lays out five buy buttons in a grid, adds a close
 * button, and puts its input handler at the front of the engine's input chain. Each tick
 * recomputes which buy buttons are disabled from the current gold and resource counts. Rendering
 * draws both counters, then each button's name, owned count, costs and description. Index 0 to 4
 * means the same member type in buy, getCount, getName and getDescription, and both costs grow
 * with that type's count.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.idlegame.IdleGame;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

public class IdleGamePartyWindow extends EngineUIWindow {

	// textures
	private static ManagedRegion textureCloseButtonUp = new ManagedRegion(DrawableData.textureAtlas
			.findRegion("gui/gui-idlegame-party"), 197, 0, 27, 10);
	/**
	 * The up and down sprites for both button kinds sit in the same atlas region as the 196x82
	 * window art, starting at column 197.
	 */
	private static ManagedRegion textureCloseButtonDown = new ManagedRegion(DrawableData.textureAtlas
			.findRegion("gui/gui-idlegame-party"), 197, 11, 27, 10);
	private static ManagedRegion textureBuyButtonUp = new ManagedRegion(DrawableData.textureAtlas
			.findRegion("gui/gui-idlegame-party"), 197, 22, 60, 25);
	private static ManagedRegion textureBuyButtonDown = new ManagedRegion(DrawableData.textureAtlas
			.findRegion("gui/gui-idlegame-party"), 197, 48, 60, 25);

	/**
	 * Currently opened/wrapped window.
	 */
	private EngineUIWindow wrappedWindow;

	// window texture
	private ManagedRegion textureWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-idlegame-party"), 0, 0,
			196, 82);
	// windows buttons
	private ButtonHandler handler = new ButtonHandler();

	/**
	 * Filled as i * 3 + j with the cell at row 1, column 2 skipped, so exactly indices 0 to 4 are
	 * used.
	 */
	private BuyButton[] buyButtons = new BuyButton[5];
	private IdleGame game;

	/**
	 * This item is both the second cost of every purchase and the second counter shown at the top
	 * of the window.
	 */
	private ResourceItem resourceItem = ResourceItem.MADNESS_TOKEN;

	public IdleGamePartyWindow(Player player, Engine.Controls engineControls, IdleGame game) {
		super(player, engineControls, 196, 82);
		// Inserting at position 0 lets this window see touches before earlier processors; dispose
		// removes it again.
		engineControls.getInputMultiplexer().addProcessor(0, this.inputHandler);
		this.game = game;
		// buy buttons
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				if (i == 1 && j == 2) {
					continue;
				}
				// Copied into a final local so the anonymous callback captures this button's
				// index; columns are 62 apart and rows 31 apart from (6, 18), so index 4 sits at
				// (68, 49).
				final int index = i * 3 + j;
				buyButtons[i * 3 + j] = new BuyButton(this, 6 + j * 62, 18 + i * 31, "", new Button.ButtonCallback() {
					@Override
					public void onClick() {
						IdleGamePartyWindow.this.buy(index);
					}
				});
				handler.buttons.add(buyButtons[i * 3 + j]);
			}
		}
		// close button
		handler.buttons.add(new CloseButton(this, 164, 4, "Close", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				IdleGamePartyWindow.this.setVisibility(false);
			}
		}));
	}

	/**
	 * Both costs are read before the member is added, so they use the current count.
	 */
	public void buy(int index) {
		int gold = getGoldCostFor(index);
		int resource = getResourceCostFor(index);
		player.getStatsPack().changeGold(-gold);
		player.getInventory().removeItem(resourceItem.getItem().setCount(resource));
		switch (index) {
			case 0:
				game.addSoldier();
				break;
			case 1:
				game.addMedic();
				break;
			case 2:
				game.addScout();
				break;
			case 3:
				game.addCollector();
				break;
			case 4:
				game.addCartographer();
				break;
			default:
				throw new IllegalArgumentException("Unknown index!");
		}
	}

	@Override
	public void dispose() {
		this.engineControls.getInputMultiplexer().removeProcessor(this.inputHandler);
	}

	/**
	 * Reads the live counters from the game's data, which drive both cost formulas.
	 */
	public int getCount(int index) {
		switch (index) {
			case 0:
				return game.getData().soldierCount;
			case 1:
				return game.getData().medicCount;
			case 2:
				return game.getData().scoutCount;
			case 3:
				return game.getData().collectorCount;
			case 4:
				return game.getData().cartographerCount;
			default:
				throw new IllegalArgumentException("Unknown index!");
		}
	}

	public String getDescription(int index) {
		switch (index) {
			case 0:
				return "+2 attk/+1 def\n+10% total attk";
			case 1:
				return "+1 attk/+2 def\n+10% total def";
			case 2:
				return "+1 attk/+1 def\n-% encounter";
			case 3:
				return "+1 attk/+1 def\n+% loot";
			case 4:
				return "+1 attk/+1 def\n+ max dist";
			default:
				throw new IllegalArgumentException("Unknown index!");
		}
	}

	/**
	 * With a count of 0 this costs 25 gold; with a count of 3 it costs 100.
	 */
	public int getGoldCostFor(int index) {
		return (25 * (getCount(index) + 1));
	}

	public String getName(int index) {
		switch (index) {
			case 0:
				return "Soldier";
			case 1:
				return "Medic";
			case 2:
				return "Scout";
			case 3:
				return "Collector";
			case 4:
				return "Cartographer";
			default:
				throw new IllegalArgumentException("Unknown index!");
		}
	}

	/**
	 * Integer division floored at 1: counts 0 to 4 cost 1, count 5 costs 2, and count 8 costs 3.
	 */
	public int getResourceCostFor(int index) {
		return Math.max((getCount(index) + 1) / 3, 1);
	}

	@Override
	public void renderUI() {
		// The wrapped window below is rendered even when this window is hidden.
		if (visible) {
			RenderUtils.blit(textureWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY
					* sizeScale, 0, false);
			// gold counter
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), getWindowTopLeftX() + 6 * sizeScale,
					getWindowTopLeftY() + 6 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);
			// resource counter
			RenderUtils.blit(DrawableData.textureAtlas.findRegion(resourceItem.getIconTextureName()), getWindowTopLeftX()
					+ (6 + 55) * sizeScale, getWindowTopLeftY() + 6 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);
			// counters
			DrawableData.font.getData().setScale(sizeScale);
			// The gold counter reads the player through engineControls, while the resource counter
			// uses the player field.
			RenderUtils.blitText("" + engineControls.getPlayer().getStatsPack().getGold(), getWindowTopLeftX() + 56
					* sizeScale, getWindowTopLeftY() + 10 * sizeScale, TextAlligment.LEFT, TextAlligment.MIDDLE);
			RenderUtils.blitText("" + player.getInventory().getCount(resourceItem.getItem()), getWindowTopLeftX() + 111
					* sizeScale, getWindowTopLeftY() + 10 * sizeScale, TextAlligment.LEFT, TextAlligment.MIDDLE);
			// windows buttons
			handler.render();

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					if (i == 1 && j == 2) {
						continue;
					}
					int index = i * 3 + j;
					// Texts are centred on the 60-unit width of a buy button, scaled to screen
					// size.
					int maxSizeX = 60 * sizeScale;
					int textX = getWindowTopLeftX() + buyButtons[index].posx * sizeScale + maxSizeX / 2;
					int textY = getWindowTopLeftY() + buyButtons[index].posy * sizeScale + 2 * sizeScale;
					int gold = getGoldCostFor(index);
					int res = getResourceCostFor(index);
					// The font scale is reset here because the counters above used a different
					// scale.
					DrawableData.font.getData().setScale(getFontScale());
					// name
					int newY = (int) (RenderUtils.blitText(getName(index) + " (" + getCount(index) + "x)", textX, textY,
							Color.WHITE, TextAlligment.MIDDLE, TextAlligment.BOTTOM).height + textY);
					// The shared layout measures both cost strings so the whole cost row can be
					// centred; 14 scaled units are reserved for the two icons and the gaps around
					// them.
					RenderUtils.GL.setText(DrawableData.font, "" + gold);
					float textWidth1 = RenderUtils.GL.width;
					RenderUtils.GL.setText(DrawableData.font, "" + res);
					float textWidth2 = RenderUtils.GL.width;
					float textDrawOffset = (textWidth1 + textWidth2 + 14 * sizeScale);
					float startCoinX = getWindowTopLeftX() + buyButtons[index].posx * sizeScale + (maxSizeX - textDrawOffset)
							/ 2;
					// gold icon
					RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), startCoinX,
							newY + 2 * sizeScale, 4 * sizeScale, 4 * sizeScale, 0, false);
					// text (gold)
					startCoinX += 5 * sizeScale;
					// A black copy one pixel offset is drawn first as a shadow, then the coloured
					// text is drawn over it, and its width moves the cursor on.
					RenderUtils.blitText("" + gold, (int) startCoinX + 1, newY + 4 * sizeScale + 1, Color.BLACK,
							TextAlligment.RIGHT, TextAlligment.MIDDLE);
					// Red marks a gold cost the player cannot pay yet, matching the disabled test
					// in tick.
					startCoinX += RenderUtils.blitText("" + gold, (int) startCoinX, newY + 4 * sizeScale,
							player.getStatsPack().getGold() >= gold ? Color.WHITE : Color.RED, TextAlligment.RIGHT,
							TextAlligment.MIDDLE).width;
					startCoinX += 3 * sizeScale;
					// resource icon
					RenderUtils.blit(DrawableData.textureAtlas.findRegion(resourceItem.getIconTextureName()), startCoinX,
							newY + 2 * sizeScale, 4 * sizeScale, 4 * sizeScale, 0, false);
					// text (resource)
					startCoinX += 5 * sizeScale;
					RenderUtils.blitText("" + res, (int) startCoinX + 1, newY + 4 * sizeScale + 1, Color.BLACK,
							TextAlligment.RIGHT, TextAlligment.MIDDLE);
					// Red marks a resource cost the player's inventory cannot cover.
					startCoinX += RenderUtils.blitText("" + res, (int) startCoinX, newY + 4 * sizeScale,
							player.getInventory().has(resourceItem.getItem().setCount(res)) ? Color.WHITE : Color.RED,
							TextAlligment.RIGHT, TextAlligment.MIDDLE).width;
					// footer
					newY += 7 * sizeScale;
					RenderUtils.GL.setText(DrawableData.font, getDescription(index));
					// The description is drawn only if its measured height ends at or above 23
					// scaled units below the button's top; otherwise it is left out.
					if (RenderUtils.GL.height + newY <= getWindowTopLeftY() + buyButtons[index].posy * sizeScale + 23
							* sizeScale)
						DrawableData.font.draw(DrawableData.spriteBatch, getDescription(index),
								getWindowTopLeftX() + buyButtons[index].posx * sizeScale + 2 * sizeScale, newY,
								56 * sizeScale, Align.center, true);
				}
			}
		}
		if (wrappedWindow != null) {
			wrappedWindow.renderUI();
		}
	}

	@Override
	public void resize(int screenWidth, int screenHeight) {
		super.resize(screenWidth, screenHeight);
		if (wrappedWindow != null) {
			wrappedWindow.resize(screenWidth, screenHeight);
		}
	}

	@Override
	public void setVisibility(boolean visible) {
		// Visibility also passes to the wrapped window, and hiding clears the button handler's
		// mouse state so no press stays active.
		super.setVisibility(visible);
		if (wrappedWindow != null) {
			wrappedWindow.setVisibility(visible);
		}
		if (visible == false) {
			handler.clearMouse();
		}
	}

	@Override
	public void tick() {
		// Runs every tick so the disabled flags follow gold and resource changes made anywhere.
		for (int i = 0; i < 5; i++) {
			buyButtons[i].disabled = player.getStatsPack().getGold() < getGoldCostFor(i)
					|| !player.getInventory().has(resourceItem.getItem().setCount(getResourceCostFor(i)));
		}
		// A wrapped window that has hidden itself is disposed and dropped, and it is only ticked
		// while this window is visible.
		if (wrappedWindow != null && wrappedWindow.isVisible() == false) {
			wrappedWindow.dispose();
			wrappedWindow = null;
		}
		if (visible && wrappedWindow != null) {
			wrappedWindow.tick();
		}
	}

	/**
	 * Uses the 27x10 close sprites.
	 */
	private static class CloseButton extends GameButton {

		public CloseButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
			super(window, x, y, 27, 10, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return IdleGamePartyWindow.textureCloseButtonDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return IdleGamePartyWindow.textureCloseButtonUp;
		}

	}

	/**
	 * Uses the 60x25 buy sprites.
	 */
	private static class BuyButton extends GameButton {

		public BuyButton(UIWindow window, int x, int y, String text, ButtonCallback callback) {
			super(window, x, y, 60, 25, text, callback);
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return IdleGamePartyWindow.textureBuyButtonDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return IdleGamePartyWindow.textureBuyButtonUp;
		}

	}

	// input

	private InputHandler inputHandler = new InputHandler();

	/**
	 * While the window is visible, touches are handed to the button handler and reported as
	 * handled, so processors added later do not receive them; touchDragged likewise consumes drags
	 * without acting on them.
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
			return visible;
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

}
