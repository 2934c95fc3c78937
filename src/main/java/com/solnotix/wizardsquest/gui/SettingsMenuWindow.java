/*
 * Builds the settings submenu: a reset progress entry, two scale settings each with "-" and "+"
 * buttons, "Back" and "More Info". The scale buttons change actionBarScale and textEffectsScale in
 * the shared PersistentData singleton and save on every press; renderUI reads the values back each
 * frame, so the shown numbers follow each change at once.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class SettingsMenuWindow extends MainMenuScreen.MenuWindow {

	/**
	 * Both scales stay between 0.5 and 2 in steps of 0.25; these values are exact in binary
	 * floating point, so the bound checks compare exactly.
	 */
	private static final float MAX = 2f;
	private static final float MIN = 0.5f;
	private static final float STEP = 0.25f;

	public SettingsMenuWindow(MainMenuScreen owner, MainApplicationListener.Controls mainControls) {
		super(owner, mainControls);

		// Reset does not happen here; the button only swaps in ConfirmResetProgressWindow, which
		// handles the choice.
		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, "Reset Progress", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				// opening confirmation
				((MainMenuScreen) SettingsMenuWindow.this.owner).setWindow(new ConfirmResetProgressWindow((MainMenuScreen) SettingsMenuWindow.this.owner, SettingsMenuWindow.this.mainControls));
			}

		}));

		// + - buttons
		handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 20, Y2 + 12, "-", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				// A step that would leave the range is refused, for example "+" at 2.0 would give
				// 2.25 and does nothing. save runs on every press, changed or not.
				if(PersistentData.get().actionBarScale - STEP >= MIN) {
					PersistentData.get().actionBarScale -= STEP;
				}
				PersistentData.save();
			}
		}));

		// Square buttons sit at x 20 and x 85, with the value drawn centred at x 64 between them.
		handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 85, Y2 + 12, "+", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				if(PersistentData.get().actionBarScale + STEP <= MAX) {
					PersistentData.get().actionBarScale += STEP;
				}
				PersistentData.save();
			}
		}));

		handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 20, Y3 + 12, "-", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				if(PersistentData.get().textEffectsScale - STEP >= MIN) {
					PersistentData.get().textEffectsScale -= STEP;
				}
				PersistentData.save();
			}
		}));

		handler.buttons.add(new MainMenuScreen.SquareMenuButton(this, 85, Y3 + 12, "+", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				if(PersistentData.get().textEffectsScale + STEP <= MAX) {
					PersistentData.get().textEffectsScale += STEP;
				}
				PersistentData.save();
			}

		}));

		handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				((MainMenuScreen) SettingsMenuWindow.this.owner).setWindow(new MainMenuWindow((MainMenuScreen) SettingsMenuWindow.this.owner, SettingsMenuWindow.this.mainControls));
			}

		}));
		
		handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, "More Info", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				// Handled by the platform-specific client, so what the dialog shows depends on the
				// platform.
				PlatformSpecificControlsHandler.getClient().showMoreInfoDialog();
				
			}

		}));
	}

	@Override
	public void renderUI() {
		super.renderUI();

		// Each label is drawn bottom-aligned at its row's Y, and the value 22 units lower is
		// centred between the buttons placed at row Y + 12.
		RenderUtils.blitText("Action Bar UI Scale", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + Y2 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
		// Float concatenation prints values such as "1.0x" or "1.25x".
		RenderUtils.blitText(PersistentData.get().actionBarScale + "x", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (Y2 + 22) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		
		RenderUtils.blitText("Damage & Yell Text Scale", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + Y3 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
		RenderUtils.blitText(PersistentData.get().textEffectsScale + "x", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (Y3 + 22) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
	}

}
