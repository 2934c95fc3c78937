/*
 * Story level mode: it allows teleport, gives a damage-reduction buff on start after earlier
 * deaths in the level, and on leaving a level sends analytics, marks the level visited and moves
 * PersistentData to the next level or back to base. onHeroDeathEvent increments the death counters
 * that onInit reads and that finishing a level resets; it does not save, and periodic saves do
 * nothing here.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReduceDamageRevivedBuff;

public class DefaultGameMode extends GameMode {

	public DefaultGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
	}

	@Override
	public boolean allowTeleport() {
		return true;
	}

	public void tick() {
	}

	public void renderUI() {
	}

	public void onInit() {
		if (PersistentData.get().diedInLevelTimes > 0) {
			// Reduction is 5% per death, capped at 50%: 3 deaths give 0.15, and 10 or more give
			// 0.50.
			player.getHero().addBuff(new ReduceDamageRevivedBuff(
					Math.min(0.50f, 0.05f * PersistentData.get().diedInLevelTimes), engineControls));
		}
	}

	public void onExitGame() {
	}

	public void onSetLevelAndSaveExit(String newLevel, boolean finishedGame) {
		StatsPack hero = player.getStatsPack();
		PersistentData gameData = PersistentData.get();
		// Going back to base without finishing only records the level and keeps the death count
		// and loot flags; every other exit counts as finishing currentLevel.
		if (newLevel.equals(Player.BASE_LEVEL) && !finishedGame) {
			gameData.currentLevel = newLevel;
		} else {
			// These events read gameData.currentLevel before it is overwritten below, so they name
			// the level being left.
			GoogleAnalyticsHandler.getClient().trackEvent("Level Finished", gameData.currentLevel, "Level: " + hero.getLevel(),
					hero.getLevel());
			GoogleAnalyticsHandler.getClient().trackEvent("Level Finished - Deaths", gameData.currentLevel,
					"Times: " + gameData.diedInLevelTimes, gameData.diedInLevelTimes);
			GoogleAnalyticsHandler.getClient().trackEvent("Settings", "ActionBar Scale", gameData.actionBarScale + "", 0);
			GoogleAnalyticsHandler.getClient().trackEvent("Settings", "TextEffect Scale", gameData.textEffectsScale + "", 0);
			GoogleAnalyticsHandler.getClient().trackEvent("Points Assigned", "Level: " + hero.getLevel(),
					"Atk: " + hero.getPointsAttack() + " Def: " + hero.getPointsAgility() + " Vit: " + hero.getPointsVitality(), 0);
			GoogleAnalyticsHandler.getClient().trackEvent("Points With Equipment", "Level: " + hero.getLevel(),
					"Atk: " + (hero.getPointsAttack() + hero.getEquipmentPointsAttack()) +
							" Def: " + (hero.getPointsAgility() + hero.getEquipmentPointsAgility()) +
							" Vit: " + (hero.getPointsVitality() + hero.getEquipmentPointsVitality()),
					0);
			GoogleAnalyticsHandler.getClient().trackTiming("Level", player.getGameAndUITimeSpent(), gameData.currentLevel, "Finished");
			gameData.levelsVisited.add(gameData.currentLevel);
			if (finishedGame) {
				String completedLevel = gameData.currentLevel;
				String partName = completedLevel;
				// Uses the name of the level pack whose lastLevel is the completed level, or the
				// level name itself if none matches; the tutorial level gets its own name.
				for (int i = 0; i < Level.levelPacks.length; i++) {
					if (Level.levelPacks[i].lastLevel.equals(completedLevel)) {
						partName = Level.levelPacks[i].name;
						break;
					}
				}
				partName = completedLevel.equals("part1-level-4.txt") ? "Tutorial" : partName;

				GoogleAnalyticsHandler.getClient().trackTiming("Game Finished", gameData.completePartTime, partName,
						"Level: " + hero.getLevel());
				// completePartTime is reported above and then cleared, and the player is sent back
				// to the base level.
				gameData.currentLevel = Player.BASE_LEVEL;
				gameData.completePartTime = 0;
			} else {
				gameData.currentLevel = newLevel;
			}
			// Resets the loot flags and the per-level death count for the next level;
			// diedTotalTimes is kept.
			player.getInventory().setLootFromChest(true);
			player.getInventory().setLootFromBoss(true);
			gameData.diedInLevelTimes = 0;
		}
		this.saveHeroData();
	}

	public void onHeroDeathEvent() {
		PersistentData.get().diedInLevelTimes++;
		PersistentData.get().diedTotalTimes++;
		StatsPack hero = player.getStatsPack();
		GoogleAnalyticsHandler.getClient().trackEvent("Died", PersistentData.get().currentLevel, "Level: " + hero.getLevel(), hero.getLevel());
	}

	public void onPeriodicPersistentDataSave() {
	}
}
