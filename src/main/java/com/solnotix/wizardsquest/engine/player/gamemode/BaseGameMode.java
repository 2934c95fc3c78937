/*
 * Game mode for the base level: no teleport or ads, resetRandom reports false unlike the GameMode
 * default, and hero data is saved on exit, on periodic saves, on level changes and whenever
 * crafting is not persisted.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;

public class BaseGameMode extends GameMode {

	public BaseGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
	}

	/**
	 * Runs each tick while crafting reports unpersisted, copying hero state into PersistentData
	 * and then calling PersistentData.save.
	 */
	public void tick() {
		if (!player.getCrafting().isPersisted()) {
			this.saveHeroData();
			PersistentData.get();
			PersistentData.save();
		}
	}

	public void renderUI() {
	}

	public void onInit() {
	}

	public void onExitGame() {
		this.saveHeroData();
	}

	public boolean showAd() {
		return false;
	}

	public boolean resetRandom() {
		return false;
	}

	public void onSetLevelAndSaveExit(String newLevel, boolean finishedGame) {
		player.getStatsPack();
		PersistentData.get().currentLevel = newLevel;
		this.saveHeroData();
	}

	public void onHeroDeathEvent() {
	}

	public void onPeriodicPersistentDataSave() {
		this.saveHeroData();
	}
}
