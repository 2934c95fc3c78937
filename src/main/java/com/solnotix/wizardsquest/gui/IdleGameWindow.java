/*
 * Runs an idle game alongside the main game, turns the loot it earns into items in the player's
 * stash, and shows a message log and party stats. tick() counts game ticks and advances IdleGame
 * once per GAME_TICKS_PER_IDLE_GAME_TICK, whether or not the window is shown. IdleGame reports
 * earnings through its callback into addLoot, which pays out one loot roll each time the running
 * total passes LOOT_THRESHOLD. The input handler goes to the front of the engine's input
 * multiplexer in the constructor and comes off in dispose(). An optional party sub-window receives
 * the render, resize, visibility and tick calls and is disposed once it is hidden.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.Scrollbar;
import com.solnotix.wizardsquest.idlegame.IdleGame;
import com.solnotix.wizardsquest.idlegame.IdleGameData;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

import java.util.ListIterator;

public class IdleGameWindow extends EngineUIWindow {
	/**
	 * Fixed 30x12 button whose up and down images are the 30x12 regions at (197,12) and (197,25)
	 * of the idle-game atlas page. It is also used for the Party button.
	 */
	private static class CloseButton extends GameButton {
		public CloseButton(UIWindow window, int buttonCenterX, int buttonCenterY, String text, Button.ButtonCallback callback) {
			super(window, buttonCenterX, buttonCenterY, 30, 12, text, callback);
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

	/**
	 * Swallows touch events only while the window is visible, so input does not reach processors
	 * behind it; when hidden it returns false and passes them on.
	 */
	private class InputHandler extends InputAdapter {
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {
			boolean suppress = true;
			if (visible) {
				// A press on the scrollbar locks it, so later drags move the bar instead of
				// reaching the buttons.
				if (textScrollBar.hits(screenX, screenY)) {
					lockedScrollBar = textScrollBar;
				} else {
					handler.touchDown(screenX, screenY, pointer, button);
				}
			} else {
				suppress = false;
			}

			return suppress;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			boolean suppress;
			if (visible) {
				if (lockedScrollBar != null) {
					lockedScrollBar.handleMouseY(screenY);
					if (lockedScrollBar == textScrollBar) {
					}
				}

				suppress = true;
			} else {
				suppress = false;
			}
			return suppress;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			boolean suppress;
			if (visible) {
				// Only a release that did not start on the scrollbar reaches the buttons, so
				// ending a scrollbar drag over a button does not click it.
				if (lockedScrollBar == null) {
					handler.touchUp(screenX, screenY, pointer, button);
				}

				lockedScrollBar = null;
				suppress = true;
			} else {
				suppress = false;
			}
			return suppress;
		}
	}

	public static class PersistentData {
		public IdleGameData idleGameData;
		public int unspentLoot;
	}

	/**
	 * Log colours are picked from the message text in renderUI: reddish for losses, greenish for
	 * gains, bluish for loot.
	 */
	private static final Color BAD_THING_COLOR = new Color(1.f, 0.8f, 0.8f,
			1.f);
	/**
	 * Shared by every CloseButton and taken from the same atlas page as the window background.
	 */
	private static ManagedRegion textureCloseButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-idlegame"), 197, 25,
			30, 12);
	private static ManagedRegion textureCloseButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-idlegame"), 197, 12,
			30, 12);

	private static final Color GOOD_THING_COLOR = new Color(0.8f, 1.f, 0.8f,
			1.f);
	/**
	 * With the strict > test in tick(), the first idle step comes on game tick 61 and each later
	 * one 60 ticks after that.
	 */
	private static final int GAME_TICKS_PER_IDLE_GAME_TICK = 60;
	private static final Color LOOT_THING_COLOR = new Color(0.8f, 0.8f, 1.f,
			1.f);
	
	/**
	 * Loot that must be exceeded, not just reached, before addLoot pays out one roll.
	 */
	public static final int LOOT_THRESHOLD = 20;

	private IdleGame idleGame;
	private InputHandler inputHandler = new InputHandler();
	/**
	 * Fractional loot carried between addLoot calls; it stays between 0 and LOOT_THRESHOLD after
	 * each call.
	 */
	private float lootAccumulated = 0;
	/**
	 * -1 until the first payout, so no timing is reported for it.
	 */
	private long lastLootTime = -1;
	/**
	 * Scrollbar grabbed by the current touch, or null; cleared on every touch-up while visible.
	 */
	private Scrollbar lockedScrollBar = null;
	private ButtonHandler handler = new ButtonHandler();
	private Scrollbar textScrollBar;
	private int ticksAccumulated = 0;

	private ManagedRegion textureWindow = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-idlegame"), 0, 0,
			196, 82);

	/**
	 * Party sub-window shown on top of this one; null when none is open.
	 */
	private EngineUIWindow wrappedWindow;

	public IdleGameWindow(final Player player, final Engine.Controls engineControls, PersistentData persistentData) {
		super(player, engineControls, 196, 82);
		setInputHandler();
		// With null persistent data, or data without an idle-game state, the game starts fresh;
		// unspent loot is restored only when persistent data is given.
		IdleGameData idleGameData = new IdleGameData();
		if (persistentData != null) {
			if (persistentData.idleGameData != null) {
				idleGameData = persistentData.idleGameData;
			}
			lootAccumulated = persistentData.unspentLoot;
		}
		idleGame = new IdleGame(idleGameData, new IdleGame.IdleGameCallback() {
			@Override
			public void addLoot(float amount) {
				IdleGameWindow.this.addLoot(amount);
			}
		});
		handler.buttons.add(new CloseButton(this, 161, 65, "Close",
				new Button.ButtonCallback() {
					@Override
					public void onClick() {
						IdleGameWindow.this.player.hideUI();
					}
				}));

		handler.buttons.add(new CloseButton(this, 121, 65, "Party",
				new Button.ButtonCallback() {
					@Override
					public void onClick() {
						// Each click makes a new party window that shares this idleGame, so
						// changes made there show here.
						wrappedWindow = new IdleGamePartyWindow(player, engineControls, idleGame);
						wrappedWindow.setVisibility(true);
					}
				}));

		textScrollBar = new Scrollbar(this, 108, 6, 70);
	}

	/**
	 * Pays out one loot roll per threshold crossed. Example: with 15 held, adding 30 gives 45,
	 * then 25 and 5, so two rolls and 5 carried over.
	 */
	public void addLoot(float amount) {
		lootAccumulated += amount;
		while (lootAccumulated > LOOT_THRESHOLD) {
			lootAccumulated -= LOOT_THRESHOLD;
			{
				long time = System.currentTimeMillis();
				// Reports the wall-clock gap between payouts along with max distance and collector
				// count.
				if (lastLootTime > 0) {
					long diff = time - lastLootTime;
					GoogleAnalyticsHandler
							.getClient()
							.trackTiming(
									"Idle Game",
									diff,
									"Loot interval",
									idleGame.getData().getMaxDistance() + "m collectors: " + idleGame.getData().collectorCount);
				}
				lastLootTime = time;
			}

			Loot loot = new EmptyLoot();
			// A 5% chance gives one equipment piece. Otherwise there are two rounds, each with a
			// resource roll, a potion roll and a 2% chance of a pork-and-chips item.
			if (MathUtils.random(1.f) < 0.05f) {
				loot.addRandomEquipment(player.getStatsPack().getLevel());
			} else {
				for (int i = 0; i < 2; i++) {
					loot.addRandomResource(.5f, player.getStatsPack()
							.getLevel(), player.getCrafting().getResearchTier());
					loot.addPotion(1.f, player.getCrafting().getResearchTier());
					if (MathUtils.random(1.f) < .02f) {
						loot.addItem(new FoodPorkAndChips());
					}
				}
			}

			// Items go straight into the stash, and a comma-separated list of their names is
			// logged; an empty roll adds nothing and logs nothing.
			if (loot.getItems().size() > 0) {
				StringBuilder builder = new StringBuilder();
				boolean first = true;
				for (Item item : loot.getItems()) {
					if (!first) {
						builder.append(", ");
					}
					first = false;
					builder.append(item.getName());
					player.getStash().addItem(item);
				}

				idleGame.addMessageToLog("Party has found", builder.toString());
			}
		}
	}

	@Override
	public void dispose() {
		if (wrappedWindow != null) {
			wrappedWindow.dispose();
			wrappedWindow = null;
		}
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}

	public PersistentData getPersistentData() {
		PersistentData ret = new PersistentData();
		ret.idleGameData = idleGame.getData();
		// The fractional part of the loot is dropped when saving, so up to just under one unit is
		// lost per save.
		ret.unspentLoot = (int) lootAccumulated;
		return ret;
	}

	@Override
	public void renderUI() {
		if (visible) {
			RenderUtils.blit(textureWindow, getWindowTopLeftX(),
					getWindowTopLeftY(), sizeScale * 196, sizeScale * 81, 0,
					false);
			DrawableData.font.getData().setScale(getFontScale());
			DrawableData.font.setColor(Color.WHITE);

			IdleGameData data = idleGame.getData();
			if (data.messages.size() > 0) {
				// Maps the scrollbar's 0..100 position to a start index. Example: with 10 messages
				// the ratio is 10, so 55% starts at message 5.
				float ratio = 100.f / data.messages.size();
				int firstMessage;
				{
					firstMessage = (int) (textScrollBar.getPercentualPosition() / ratio);
					// At 100% the index would equal the list size. Clamping it keeps the last
					// message visible instead of an empty log.
					if (firstMessage == data.messages.size()
							&& data.messages.size() > 0) {
						firstMessage = data.messages.size() - 1;
					}
				}
				float height = 7 * sizeScale;
				for (ListIterator<String> iter = data.messages
						.listIterator(firstMessage); iter.hasNext();) {
					String msg = iter.next();
					Color color = Color.WHITE;
					// The "-" test comes first, so a message holding both "-" and "+" is shown as
					// bad.
					if (msg.contains("Party lost") || msg.contains("-")) {
						color = BAD_THING_COLOR;
					} else if (msg.contains("+")) {
						color = GOOD_THING_COLOR;
					} else if (msg.contains("Party has found")) {
						color = LOOT_THING_COLOR;
					}

					// Measure first so that a message overflowing the log area is not drawn
					RenderUtils.GL.setText(DrawableData.font, msg, Color.WHITE,
							97 * sizeScale, 1, true);
					// Stops at the first message that would cross the log's bottom at 74 units.
					// Later messages are not drawn even if shorter.
					if (height + RenderUtils.GL.height >= sizeScale * 74) {
						break;
					}

					DrawableData.font.setColor(color);

					// Moves down by the drawn height of the wrapped text plus a 3-unit gap.
					height += DrawableData.font.draw(
							DrawableData.spriteBatch, msg,
							getWindowTopLeftX() + 7 * sizeScale,
							getWindowTopLeftY() + height, 97 * sizeScale,
							1, true).height + 3 * sizeScale;
				}
			}
			DrawableData.font.setColor(Color.WHITE);
			// Labels are right-aligned at x=121 and their values left-aligned at x=190, in rows 6
			// units apart from y=5 to y=53.
			RenderUtils.blitText("Soldiers:",
					getWindowTopLeftX() + 121 * sizeScale, getWindowTopLeftY()
							+ 5 * sizeScale, TextAlligment.RIGHT,
					TextAlligment.BOTTOM);
			RenderUtils.blitText("Medics:", getWindowTopLeftX() + 121
					* sizeScale, getWindowTopLeftY() + 11 * sizeScale,
					TextAlligment.RIGHT, TextAlligment.BOTTOM);
			RenderUtils.blitText("Scouts:", getWindowTopLeftX() + 121
					* sizeScale, getWindowTopLeftY() + 17 * sizeScale,
					TextAlligment.RIGHT, TextAlligment.BOTTOM);
			RenderUtils.blitText("Collectors:", getWindowTopLeftX() + 121
					* sizeScale, getWindowTopLeftY() + 23 * sizeScale,
					TextAlligment.RIGHT, TextAlligment.BOTTOM);
			RenderUtils.blitText("Cartographers:", getWindowTopLeftX() + 121
					* sizeScale, getWindowTopLeftY() + 29 * sizeScale,
					TextAlligment.RIGHT, TextAlligment.BOTTOM);
			RenderUtils.blitText(
					"Attack:",
					getWindowTopLeftX() + 121 * sizeScale,
					getWindowTopLeftY() + 35 * sizeScale, TextAlligment.RIGHT,
					TextAlligment.BOTTOM);
			RenderUtils.blitText(
					"Defense:",
					getWindowTopLeftX() + 121 * sizeScale,
					getWindowTopLeftY() + 41 * sizeScale, TextAlligment.RIGHT,
					TextAlligment.BOTTOM);

			RenderUtils.blitText(
					"Current distance:",
					getWindowTopLeftX() + 121 * sizeScale,
					getWindowTopLeftY() + 47 * sizeScale, TextAlligment.RIGHT,
					TextAlligment.BOTTOM);
			RenderUtils.blitText("Max distance:",
					getWindowTopLeftX() + 121 * sizeScale, getWindowTopLeftY()
							+ 53 * sizeScale, TextAlligment.RIGHT,
					TextAlligment.BOTTOM);

			RenderUtils.blitText("" + data.soldierCount, getWindowTopLeftX()
					+ 190 * sizeScale, getWindowTopLeftY() + 5 * sizeScale,
					TextAlligment.LEFT, TextAlligment.BOTTOM);
			RenderUtils.blitText("" + data.medicCount, getWindowTopLeftX()
					+ 190 * sizeScale, getWindowTopLeftY() + 11 * sizeScale,
					TextAlligment.LEFT, TextAlligment.BOTTOM);
			RenderUtils.blitText("" + data.scoutCount, getWindowTopLeftX()
					+ 190 * sizeScale, getWindowTopLeftY() + 17 * sizeScale,
					TextAlligment.LEFT, TextAlligment.BOTTOM);
			RenderUtils.blitText("" + data.collectorCount, getWindowTopLeftX()
					+ 190 * sizeScale, getWindowTopLeftY() + 23 * sizeScale,
					TextAlligment.LEFT, TextAlligment.BOTTOM);
			RenderUtils.blitText("" + data.cartographerCount,
					getWindowTopLeftX() + 190 * sizeScale, getWindowTopLeftY()
							+ 29 * sizeScale, TextAlligment.LEFT,
					TextAlligment.BOTTOM);

			RenderUtils
					.blitText("" + (int) data.getAttack(), getWindowTopLeftX()
							+ 190 * sizeScale, getWindowTopLeftY() + 35
							* sizeScale, TextAlligment.LEFT, TextAlligment.BOTTOM);
			RenderUtils.blitText("" + (int) data.getDefense(),
					getWindowTopLeftX() + 190 * sizeScale, getWindowTopLeftY()
							+ 41 * sizeScale, TextAlligment.LEFT,
					TextAlligment.BOTTOM);

			RenderUtils.blitText(
					data.currentDistance / 1
							+ "m", getWindowTopLeftX() + 190 * sizeScale,
					getWindowTopLeftY() + 47 * sizeScale, TextAlligment.LEFT,
					TextAlligment.BOTTOM);
			RenderUtils
					.blitText(
							data.getMaxDistance()
									/ 1
									+ "m",
							getWindowTopLeftX() + 190 * sizeScale,
							getWindowTopLeftY() + 53 * sizeScale,
							TextAlligment.LEFT, TextAlligment.BOTTOM);

			handler.render();
			textScrollBar.render();
		}

		// Drawn after this window so it appears on top, even when this window itself is hidden.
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

	public void setInputHandler() {
		// Index 0 puts this handler ahead of processors already registered, so it can consume
		// touches first.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void setVisibility(boolean value) {
		super.setVisibility(value);

		if (wrappedWindow != null) {
			wrappedWindow.setVisibility(value);
		}
		// Showing the window refreshes the action bar items. Hiding it clears the buttons' mouse
		// state so no press stays held.
		if (value) {
			player.getActionBar().checkActionbarItems();
		} else {
			handler.clearMouse();
		}
	}

	@Override
	public void tick() {
		// A party window that has hidden itself is disposed here, on the next tick.
		if (wrappedWindow != null && !wrappedWindow.isVisible()){
			wrappedWindow.dispose();
			wrappedWindow = null;
		}
		if (visible && wrappedWindow != null) {
			wrappedWindow.tick();
		}
		
		// The idle game keeps advancing while the window is hidden; only the party window's tick
		// depends on visibility.
		ticksAccumulated += 1;
		while (ticksAccumulated > GAME_TICKS_PER_IDLE_GAME_TICK) {
			ticksAccumulated -= GAME_TICKS_PER_IDLE_GAME_TICK;
			idleGame.tick();
		}
	}
}
