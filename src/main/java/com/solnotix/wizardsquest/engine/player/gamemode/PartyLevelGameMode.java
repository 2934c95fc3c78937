/*
 * Party level mode: no teleport, no tick or UI work, and no periodic save. Leaving a level always
 * logs it as finished, adds the old level to levelsVisited, switches to the new level, resets the
 * loot flags and saves hero data, ignoring finishedGame; death is only logged, and no counters
 * change.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;

public class PartyLevelGameMode extends GameMode {

	public PartyLevelGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
	}

	@Override
	public boolean allowTeleport() {
		return false;
	}

	public void tick() {
	}

	public void renderUI() {
	}

	public void onInit() {
	}

	public void onExitGame() {
	}

	public void onSetLevelAndSaveExit(String newLevel, boolean finishedGame) {
		StatsPack hero = player.getStatsPack();
		PersistentData gameData = PersistentData.get();
		GoogleAnalyticsHandler.getClient().trackEvent("Level Finished", gameData.currentLevel, "Level: " + hero.getLevel(),
				hero.getLevel());
		// Recorded before currentLevel is replaced, so the level added is the one being left.
		gameData.levelsVisited.add(gameData.currentLevel);
		gameData.currentLevel = newLevel;
		player.getInventory().setLootFromChest(true);
		player.getInventory().setLootFromBoss(true);
		this.saveHeroData();
	}

	public void onHeroDeathEvent() {
		StatsPack hero = player.getStatsPack();
		GoogleAnalyticsHandler.getClient().trackEvent("Died", PersistentData.get().currentLevel, "Level: " + hero.getLevel(),
				hero.getLevel());
	}

	public void onPeriodicPersistentDataSave() {
	}
}
