/*
 * Common base for game modes: it holds the engine controls and player and declares the lifecycle
 * hooks each mode implements (init, tick, UI, level exit, death, periodic save). It also provides
 * saveHeroData, plus defaults of no teleport, no ad, a random reset and a fresh HeroDeadWindow on
 * each call.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.gui.HeroDeadWindow;
import com.solnotix.wizardsquest.gui.UIWindow;

public abstract class GameMode {

	protected Engine.Controls engineControls;
	protected Player player;

	public GameMode(Engine.Controls engineControls, Player player) {
		this.engineControls = engineControls;
		this.player = player;
	}

	/**
	 * Copies the hero's live health, mana and buffs into the stats pack first so the stored stats
	 * match the running hero, then gathers each subsystem's persistence data into PersistentData;
	 * it does not call PersistentData.save, which BaseGameMode and BattlegroundGameMode call after
	 * it.
	 */
	public void saveHeroData() {
		Hero hero = player.getHero();

		StatsPack stats = player.getStatsPack();
		stats.setCurrentHealth(hero.getHealth());
		stats.setCurrentMana(hero.getMana());
		stats.setBuffs(hero.getBuffs());

		PersistentData gameData = PersistentData.get();

		gameData.statsPack = stats;
		gameData.inventoryData = player.getInventory().getPersistenceData();
		gameData.actionBarData = player.getActionBar().getPersistenceData();
		gameData.craftingData = player.getCrafting().getPersistentData();
		gameData.stashData = player.getStash().getPersistenceData();
		gameData.battlegroundsData = player.getBattlegrounds().getPersistenceData();
		gameData.idleGameData = player.getIdleGame().getPersistentData();
		player.savePersistentData();
	}

	public abstract void tick();

	public abstract void renderUI();

	public abstract void onInit();

	public abstract void onExitGame();

	public boolean allowTeleport() {
		return false;
	}

	public boolean showAd() {
		return false;
	}

	public boolean resetRandom() {
		return true;
	}

	public abstract void onSetLevelAndSaveExit(String level, boolean finishedGame);

	public UIWindow getHeroDeathWindow() {
		return new HeroDeadWindow(player, engineControls);
	}

	public abstract void onHeroDeathEvent();

	public abstract void onPeriodicPersistentDataSave();
}
