/*
 * Builds the play submenu of the main menu and draws a summary of the saved character under its
 * buttons. The constructor reads the shared PersistentData singleton once: whether statsPack is
 * null picks between a "New Game" and a "Continue" button, and the current level decides which
 * screen that button opens. "Select" and "Back" swap the owner's window for the level pack picker
 * or the main menu window. renderUI reads PersistentData again on every frame, so stats changed
 * elsewhere show up without rebuilding the window.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.level.LevelNameMapper;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.WonGameScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.Locale;

public class PlayMenuWindow extends MainMenuScreen.MenuWindow {

	public PlayMenuWindow(MainMenuScreen owner, MainApplicationListener.Controls mainControls) {
		super(owner, mainControls);

		final PersistentData data = PersistentData.get();
		
		// A null statsPack is taken to mean there is no saved character, so the large button is
		// labelled "New Game"; otherwise it reads "Continue". Both callbacks route the same way.
		if(data.statsPack == null) {
			handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, "New Game", new Button.ButtonCallback() {
	
				@Override
				public void onClick() {
					// The level name "FINISH" sends the player to the won-game screen instead of
					// starting gameplay; data is captured when the window is built, so the check
					// uses that PersistentData instance.
					if(data.currentLevel.equals("FINISH")) {
						PlayMenuWindow.this.mainControls.setScreen(new WonGameScreen(PlayMenuWindow.this.mainControls));
					} else {
						PlayMenuWindow.this.mainControls.setScreen(new MainGameScreen(PlayMenuWindow.this.mainControls));
					}
				}
	
			}));
		} else {
			handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, Y1, "Continue", new Button.ButtonCallback() {
				@Override
				public void onClick() {
					if(data.currentLevel.equals("FINISH")) {
						PlayMenuWindow.this.mainControls.setScreen(new WonGameScreen(PlayMenuWindow.this.mainControls));
					} else {
						PlayMenuWindow.this.mainControls.setScreen(new MainGameScreen(PlayMenuWindow.this.mainControls));
					}
				}
			}));
		}
		
		// Opens the level pack picker inside the same MainMenuScreen, placed 66 units right of the
		// Back button on the same row.
		handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, Y4, "Select", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				((MainMenuScreen) PlayMenuWindow.this.owner).setWindow(new PickLevelPackWindow((MainMenuScreen) PlayMenuWindow.this.owner, PlayMenuWindow.this.mainControls));
			}
		}));

		// Returns to the main menu window by replacing this window on the owner screen.
		handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				((MainMenuScreen) PlayMenuWindow.this.owner).setWindow(new MainMenuWindow((MainMenuScreen) PlayMenuWindow.this.owner, PlayMenuWindow.this.mainControls));
			}

		}));
	}

	@Override
	public void renderUI() {
		super.renderUI();
		
		PersistentData data = PersistentData.get();
		// The stats block is drawn only when a saved character exists, matching the "Continue"
		// case in the constructor.
		if(data.statsPack != null) {
			// Rows start 8 units below Y2 and step down by 12 units each, all centred at x 64 and
			// multiplied by sizeScale.
			final int BASE_Y = Y2 + 8; 
			RenderUtils.blitText("Current level: " + LevelNameMapper.getName(PersistentData.get().currentLevel), getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + BASE_Y * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			// Whole seconds split into hours, minutes and seconds; for example 3725000 ms gives
			// 3725 s, then 1h with 125 left, then 2m with 5 left, printing "Time played: 1h 2m
			// 5s". Zero parts are omitted, so under one second leaves just "Time played:".
			long playedMs = data.totalTimePlayedInMillis / 1000;
			long played_hours = playedMs / 3600;
			playedMs = playedMs % 3600;
			long played_minutes = playedMs / 60;
			playedMs = playedMs % 60;
			long played_seconds = playedMs;
			StringBuilder allBuilder = new StringBuilder();
			allBuilder.append("Time played:");
			if(played_hours > 0) { allBuilder.append(" "); allBuilder.append(played_hours); allBuilder.append("h"); }
			if(played_minutes > 0) { allBuilder.append(" "); allBuilder.append(played_minutes); allBuilder.append("m");}
			if(played_seconds > 0) { allBuilder.append(" "); allBuilder.append(played_seconds); allBuilder.append("s");}
			RenderUtils.blitText("Level: " + data.statsPack.getLevel() + " - " + allBuilder.toString(), getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (BASE_Y + 12) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			RenderUtils.blitText("Attack: " + data.statsPack.getLowAttackDamage() + "-" + data.statsPack.getHighAttackDamage(), getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (BASE_Y + 24) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			// The defence fraction is turned into a percent with two decimals and Locale.US so the
			// separator is always a dot, for example 0.125 becomes "12.50%".
			RenderUtils.blitText("Damage Reduction: " + String.format(Locale.US, "%.2f", 100 * data.statsPack.getPercentualDefense()) + "%", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (BASE_Y + 36) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			RenderUtils.blitText("Hp: " + data.statsPack.getHitpoints() + " (" + data.statsPack.getHitpointRegeneration() + " p.s.)/Mp: " + data.statsPack.getMana() + " (" + data.statsPack.getManaRegeneration() + " p.s.)", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY() + (BASE_Y + 48) * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		}
	}

}
