/*
 * Shows a window for buying premium currency packs over two pages, switched by a toggle button.
 * Each page has its own ButtonHandler, and both share the Back and toggle buttons. The flag more
 * picks which handler is drawn and which one gets touches. The constructor puts an input processor
 * at the front of the engine's multiplexer and dispose takes it out. Each Buy button logs an
 * analytics event, asks the platform to buy its SKU and hides the window. renderUI draws the
 * platform price, the amount and a currency icon for each row of the active page.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.EngineUIWindow;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class BuyCurrencyWindow extends EngineUIWindow implements Disposable {

	/**
	 * These regions are cut from the atlas when the class is initialised, so
	 * DrawableData.textureAtlas must already be loaded by then; all instances share them.
	 */
	private static ManagedRegion textureButtonUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 1, 42, 14);
	private static ManagedRegion textureButtonDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 16, 42, 14);

	private static ManagedRegion textureButtonBuyUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 280, 31, 28, 14);
	private static ManagedRegion textureButtonBuyDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 309, 31, 28, 14);
	
	/**
	 * Row offsets, amount labels and SKUs are parallel arrays: index i in each must describe the
	 * same pack. renderUI loops over the offsets' length, so the text and SKU arrays need at least
	 * as many entries.
	 */
	private static final int[] smallerdeltaY = {0, 18, 36}; 
	private static final int[] biggerDeltaY = {0, 18};
	private static final String[] smallerText = {"20 000", "50 000", "100 000"};
	private static final String[] biggerText = {"250 000", "1 000 000"};

	private static final String[] smallerSkus = {
		MainApplicationListener.SKU_CURRENCY_20000,
		MainApplicationListener.SKU_CURRENCY_50000,
		MainApplicationListener.SKU_CURRENCY_100000
	};

	private static final String[] biggerSkus = {
		MainApplicationListener.SKU_CURRENCY_250000,
		MainApplicationListener.SKU_CURRENCY_1000000,
	};
	
	private ManagedRegion textureEmptyWindow = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-empty-window"), 0, 0, 196, 81);

	/**
	 * There is one handler per page, and each keeps its own press state; setVisibility(false)
	 * clears both.
	 */
	private ButtonHandler smallerHandler = new ButtonHandler();
	private ButtonHandler biggerHandler = new ButtonHandler();
	
	/**
	 * false shows the smaller page (three packs) and true the bigger page (two packs). The toggle
	 * button flips it, and both renderUI and InputHandler read it.
	 */
	private boolean more = false;
	
	private InputHandler inputHandler = new InputHandler(); 
	
	private MenuButton moreButton;
	
	public BuyCurrencyWindow(Player player, Engine.Controls engineControls) {
		super(player, engineControls, 196, 81);
		setInputHandler();
		setVisibility(true);
		// Back and the toggle go into both handlers so they sit in the same place and work on
		// either page.
		MenuButton b = new MenuButton(this, 35, 61, "Back", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				visible = false;
			}
		});
		smallerHandler.buttons.add(b);
		biggerHandler.buttons.add(b);
		
		// The label starts empty; renderUI sets it each frame to the name of the page it switches
		// to.
		moreButton = new MenuButton(this, 113, 61, "", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				more = !more;
			}
		});
		smallerHandler.buttons.add(moreButton);
		biggerHandler.buttons.add(moreButton);
		
		smallerHandler.buttons.add(new BuyButton(this, 123, 7, "Buy", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// The event value is the pack's amount, and the window is hidden once the purchase
				// request call returns.
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_20000, 20000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_20000);
				visible = false;
			}
		}));
		// A button at y 7 with height 14 has its centre at 14, which matches renderUI's row centre
		// 5 + 0 + 9. Each later row adds 18 to both, giving 25 here and 43 next.
		int aux = 7 + 18;
		smallerHandler.buttons.add(new BuyButton(this, 123, aux, "Buy", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_50000, 50000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_50000);
				visible = false;
			}
		}));
		
		aux += 18;
		smallerHandler.buttons.add(new BuyButton(this, 123, aux, "Buy", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_100000, 100000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_100000);
				visible = false;
			}
		}));
		
		// The bigger page reuses the first two row positions, y 7 and 25, for its two packs.
		biggerHandler.buttons.add(new BuyButton(this, 123, 7, "Buy", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_250000, 250000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_250000);
				visible = false;
			}
		}));
		biggerHandler.buttons.add(new BuyButton(this, 123, 7+18, "Buy", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Buy Initiated", MainApplicationListener.SKU_CURRENCY_1000000, 1000000L);
				PlatformSpecificControlsHandler.getClient().requestBuySku(MainApplicationListener.SKU_CURRENCY_1000000);
				visible = false;
			}
		}));
	}
	
	@Override
	public void dispose() {
		// Undoes the addProcessor in setInputHandler; otherwise the processor stays in the
		// multiplexer and keeps reading this window's state.
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	@Override
	public void renderUI() {
		if (!visible)
			return;

		RenderUtils.blit(
				textureEmptyWindow, 
				getWindowTopLeftX(), 
				getWindowTopLeftY(),
				windowSizeX * sizeScale,
				windowSizeY * sizeScale,
				0.0f,
				false);

		// Layout values are unscaled window units multiplied by sizeScale. x is the amount
		// column's anchor, 34 units in, and y is the top of the first row, 5 units below the
		// window's top.
		int x = getWindowTopLeftX() + 34 * sizeScale;
		int y = getWindowTopLeftY() + 5 * sizeScale;
		final int textX = 122 * sizeScale;
		final int textY = 71 * sizeScale;
		
		// Sets the shared font's scale for the row text below; GameButton.render sets it again
		// before each button label.
		DrawableData.font.getData().setScale(getFontScale());
		int[] deltaY;
		String[] text;
		String[] skus;
		// Picks the page's arrays and handler together so row text, prices and buttons all come
		// from the same page.
		if (!more) {
			deltaY = smallerdeltaY;
			text = smallerText;
			skus = smallerSkus;
			moreButton.text = "Bigger";
			smallerHandler.render();
		} else {
			deltaY = biggerDeltaY;
			text = biggerText;
			skus = biggerSkus;
			moreButton.text = "Smaller";
			biggerHandler.render();
		}
		// Each offset gets one row. Example at sizeScale 2, row 1: every element of the row is
		// centred at y + (18 + 9) * 2 = y + 54.
		for (int i = 0; i < deltaY.length; i++) {

			RenderUtils.blitText(
					PlatformSpecificControlsHandler.getClient().getPriceForSku(skus[i]), 
					getWindowTopLeftX() + 120 * sizeScale, 
					y + (deltaY[i] + 9) * sizeScale, 
					RenderUtils.TextAlligment.LEFT, 
					RenderUtils.TextAlligment.MIDDLE);
			
			// dx is the width blitText reports for the amount. It places the icon that far to the
			// right of the amount's anchor.
			float dx = RenderUtils.blitText(
					text[i], 
					x + 5 * sizeScale, 
					y + (deltaY[i] + 9) * sizeScale, 
					RenderUtils.TextAlligment.RIGHT, 
					RenderUtils.TextAlligment.MIDDLE).width;
			
			// The icon is 5 units square, so starting it 2.5 units above the row centre centres it
			// vertically.
			RenderUtils.blit(
					DrawableData.textureAtlas.findRegion("icons/icon-premium-currency"),
					x + 5 * sizeScale + dx,
					y + (deltaY[i] + 9 - 2.5f) * sizeScale,
					5*sizeScale,
					5*sizeScale,
					0,
					false);
		}
	}	
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}
	
	/**
	 * Index 0 lets this window see touches before every processor already registered. InputHandler
	 * returns true while visible, and the multiplexer then stops passing the touch on.
	 */
	public void setInputHandler() {
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	@Override
	public void setVisibility(boolean visible) {
		super.setVisibility(visible);
		// Drops any half-finished press on both pages so a reopened window neither shows nor fires
		// a stale press.
		if (visible == false) {
			smallerHandler.clearMouse();
			biggerHandler.clearMouse();
		}
	}

	/**
	 * Uses the 28x14 buy art. Its visible flag hides the button and also makes it ignore hits.
	 */
	private static class BuyButton extends GameButton {

		public boolean visible = true;
		
		public BuyButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
			super(parent, x, y, 28, 14, text, callback);
		}
	
		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonBuyDown;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonBuyUp;
		}
		
		@Override
		public boolean hits(float x, float y) {
			return visible && super.hits(x, y);
		}
	
		@Override
		public void render() {
			if (visible) {
				super.render();				
			}
		}	
	}

	/**
	 * Uses the 42x14 menu art; it serves the Back and page-toggle buttons.
	 */
	private static class MenuButton extends GameButton {
		
		public MenuButton(UIWindow parent, int x, int y, String text, ButtonCallback callback) {
			super(parent, x, y, 42, 14, text, callback);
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
	
	@Override
	public void tick() {
		if (!visible)
			return;		
	}
	
	/**
	 * Sends touches to the handler of the page on screen. While visible, it reports every touch as
	 * handled, even one that misses all buttons, so touches never reach processors behind this
	 * window.
	 */
	private class InputHandler extends InputAdapter {
		
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			boolean handled = false;
			if (visible) {
				if (more)
					biggerHandler.touchDown(screenX, screenY, pointer, button);
				else
					smallerHandler.touchDown(screenX, screenY, pointer, button);
				handled = true;
			}
			return handled;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			boolean handled = false;
			if (visible) {
				if (more)
					biggerHandler.touchUp(screenX, screenY, pointer, button);
				else
					smallerHandler.touchUp(screenX, screenY, pointer, button);
				handled = true;
			}
			return handled;
		}
	}
}
