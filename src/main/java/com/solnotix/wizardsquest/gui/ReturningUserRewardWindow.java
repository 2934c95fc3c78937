/*
 * Shows a one-time "welcome back" dialog inside the running game and hands out the daily
 * returning-player reward when its button is pressed. The constructor puts its own InputHandler
 * first in the engine's input multiplexer, so while the window is visible it takes touch events
 * before any other processor; dispose removes it again. Pressing the button fills a SackOfGoods
 * with random items, adds a buff, credits premium coins, stores the next reward time in
 * PersistentData, saves it, sends an analytics event and hides the UI through the player. A child
 * window in wrappedWindow, when present, is rendered, resized, shown or hidden and ticked along
 * with this one.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.gamemode.DefaultGameMode;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.Calendar;

public class ReturningUserRewardWindow extends EngineUIWindow {

	/**
	 * Used both when crediting coins and when drawing the "+N" label, so the granted amount and
	 * the shown amount stay the same.
	 */
	public static int PREMIUM_COINS_REWARD = 1000;
	
	/**
	 * Up and down states of the button are 42x18 regions from the same atlas page, one directly
	 * below the other.
	 */
	private static ManagedRegion textureCloseButtonUp = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 97, 42, 18);
	private static ManagedRegion textureCloseButtonDown = new ManagedRegion(
			DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 116, 42, 18);

	private ManagedRegion textureWindow;

	private ButtonHandler handler;

	private InputHandler inputHandler;

	private EngineUIWindow wrappedWindow;
	
	/**
	 * The window is 190x81 units; the input handler is registered right away, so it is active
	 * before the window is first shown.
	 */
	public ReturningUserRewardWindow(Player player, Engine.Controls engineControls) {
		super(player, engineControls, 190, 81);
		textureWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-empty-window"), 0, 0, 190,
				81);
		handler = new ButtonHandler();

		inputHandler = new InputHandler();

		setInputHandler();

		// Placed at x 74 of the 190-unit window, with the button 42 units wide.
		handler.buttons.add(new CloseButton(this, 37 * 2, 59, "Thanks!",
			new Button.ButtonCallback() {
				@Override
				public void onClick() {
					// add one time reward
					SackOfGoods reward = new SackOfGoods();
					reward.getLoot().addItem(ResourceItem.MADNESS_TOKEN.getItem().setCount(MathUtils.random(1, 3)));
					reward.getLoot().addItem(new FoodPorkAndChips().setCount(MathUtils.random(2, 4)));
					
					// BREAKER takes 100 values, 0 to 99: values 0 to 32 give health potions, 33 to
					// 65 mana potions and 66 to 99 (34 values) ooze potions, each 1 or 2 of them.
					final int BREAKER = MathUtils.random(0, 99);

					if(BREAKER < 33) {
						reward.getLoot().addItem(new PotionHealth().setCount(MathUtils.random(1, 2)));
					} else if(BREAKER < 66) {
						reward.getLoot().addItem(new PotionMana().setCount(MathUtils.random(1, 2)));
					} else {
						reward.getLoot().addItem(new PotionOoze().setCount(MathUtils.random(1, 2)));
					}

					engineControls.getPlayer().getInventory().addItemToInventory(reward);
					engineControls.getPlayer().getHero().addBuff(new ReturningBonusBuff());
					
					PersistentData data = PersistentData.get();
					
					// Coins are added to the stored premium total, and the collect count feeds the
					// analytics value below.
					data.premiumCurrencyBought += PREMIUM_COINS_REWARD;
					data.returningUserRewardCollectedTimes++;
					// The next reward time is 04:00 local time on the following calendar day;
					// pressing at 22:30 or at 01:15 both store tomorrow's 04:00 in milliseconds.
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, 1);
					c.set(Calendar.HOUR_OF_DAY, 4);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					data.returningUserRewardedUpTo = c.getTimeInMillis();
					PersistentData.save();
					PersistentData.save();

					// tracking
					GoogleAnalyticsHandler.getClient().trackEvent("Returning user", "Rewards Collected", "" + data.returningUserRewardCollectedTimes, data.returningUserRewardCollectedTimes);
					
					// Closing goes through the player rather than setVisibility, so the player
					// decides which windows get hidden.
					ReturningUserRewardWindow.this.player.hideUI();
				}
			})
		);
	}

	@Override
	public void dispose() {
		// Must be called when the window is dropped, or the handler stays at the front of the
		// multiplexer.
		engineControls.getInputMultiplexer().removeProcessor(this.inputHandler);
	}
	
	@Override
	public void renderUI() {
		if (visible) {
			RenderUtils.blit(textureWindow, getWindowTopLeftX(), getWindowTopLeftY(), (int) (sizeScale * 190),
					(int) (sizeScale * 81), 0, false);

			DrawableData.font.setColor(Color.WHITE);

			// offsetY moves down by the height returned from each blitText call plus a gap, so
			// each line is placed below the real rendered height of the one above.
			float offsetY = getWindowTopLeftY() + sizeScale * 4;

			DrawableData.font.getData().setScale(sizeScale);
			offsetY += RenderUtils.blitText("Welcome back!", getWindowTopLeftX() + getWindowSizeX() * sizeScale / 2,
					(int) offsetY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 1;
			DrawableData.font.getData().setScale(getFontScale());
			offsetY += RenderUtils.blitText("Everyday you come back we will give you:",
					getWindowTopLeftX() + getWindowSizeX() * sizeScale / 2, (int) offsetY, RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.BOTTOM).height + sizeScale * 5;

			// icons
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-buff-experience"),
					getWindowTopLeftX() + sizeScale * 50, offsetY + sizeScale * 1,
					sizeScale * 1 * 16, sizeScale * 1 * 16, 0, false);
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-premium-currency"),
					getWindowTopLeftX() + sizeScale * 91,
					offsetY,
					sizeScale * 10, sizeScale * 10, 0, false);
			RenderUtils.blitText("+" + PREMIUM_COINS_REWARD, getWindowTopLeftX() + sizeScale * 95,
					(int) offsetY + sizeScale * 12, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			RenderUtils.blit(DrawableData.textureAtlas.findRegion("items/item-sack"),
					getWindowTopLeftX() + sizeScale * 127,
					offsetY,
					sizeScale * 1 * 16, sizeScale * 1 * 16, 0, false);

			offsetY += sizeScale * 20;

			RenderUtils.blitText("for 10 minutes", getWindowTopLeftX() + sizeScale * 58, (int) offsetY,
					RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			RenderUtils.blitText("for crafting", getWindowTopLeftX() + sizeScale * 95, (int) offsetY,
					RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			RenderUtils.blitText("sack of goodies", getWindowTopLeftX() + sizeScale * 135, (int) offsetY,
					RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

			offsetY += sizeScale * 8;
			if(engineControls.getPlayer().getGameMode() instanceof DefaultGameMode) {
				DrawableData.font.getData().setScale(getSmallFontScale());
				RenderUtils.blitText("But try not to die now! Only gems got saved.", getWindowTopLeftX() + getWindowSizeX() * sizeScale / 2, (int) offsetY, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
				RenderUtils.blitText("(Finish level or teleport to base to save!)", getWindowTopLeftX() + getWindowSizeX() * sizeScale / 2, (int) offsetY + sizeScale * 4, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			}
			handler.render();
		}
		
		// The child window is drawn after this one and whether or not this window is visible, so
		// it appears on top.
		if(wrappedWindow != null) {
			wrappedWindow.renderUI();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		
		if(wrappedWindow != null) {
			wrappedWindow.resize(width, height);
		}
	}
	
	public void setInputHandler() {
		// Index 0 places this processor ahead of all those already registered.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void setVisibility(boolean visible) {
		super.setVisibility(visible);

		if(wrappedWindow != null) {
			wrappedWindow.setVisibility(visible);
		}
		
		// Showing refreshes the action bar items; hiding clears the buttons' mouse state so no
		// button stays pressed.
		if (visible) {
			player.getActionBar().checkActionbarItems();
		} else {
			handler.clearMouse();
		}
	}

	@Override
	public void tick() {
		// A child that has hidden itself is disposed and dropped on the next tick; a visible child
		// is ticked only while this window is visible.
		if(wrappedWindow != null && wrappedWindow.isVisible() == false) {
			wrappedWindow.dispose();
			wrappedWindow = null;
		}
		
		if(visible && wrappedWindow != null) {
			wrappedWindow.tick();
		}
	}

	private static class CloseButton extends GameButton {

		public CloseButton(UIWindow owner, int x, int y, String text, Button.ButtonCallback callback) {
			super(owner, x, y, 42, 18, text, callback);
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
	 * While the window is visible every touch is reported as handled, even outside the buttons, so
	 * processors later in the multiplexer get nothing; while hidden all touches pass through.
	 */
	private class InputHandler extends InputAdapter {	
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			boolean handled = false;
			if(visible) {
				handler.touchDown(screenX, screenY, pointer, button);
				handled = true;
			}
			
			return handled;
		}
		
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			if(visible) {
				return true;
			}
			
			return false;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			boolean handled = false;
			if(visible) {
				handler.touchUp(screenX, screenY, pointer, button);
				handled = true;
			}
			
			return handled;
		}
	}
}
