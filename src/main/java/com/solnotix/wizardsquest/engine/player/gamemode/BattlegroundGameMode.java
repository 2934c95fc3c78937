/*
 * Battleground mode: onInit spawns the hero's allied units in rings around the hero, builds and
 * starts a BattlegroundArena from the level's spawn points, and saves with the base level as
 * current. tick and renderUI read the arena, so onInit must run before them. Death, exit and level
 * change all go through onHeroDeathEvent, which grants a reward scaled by the arena level and
 * fills the single death window this mode keeps.
 */
package com.solnotix.wizardsquest.engine.player.gamemode;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.arena.BattlegroundArena;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Cleric;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Knight;
import com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds.Mage;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.SackOfGoods;
import com.solnotix.wizardsquest.gui.BattlegroundsWindow;
import com.solnotix.wizardsquest.gui.HeroBattlegroundDeadWindow;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.RenderUtils;

public class BattlegroundGameMode extends GameMode {

	/**
	 * Null until onInit assigns it; tick, renderUI and onHeroDeathEvent all read it.
	 */
	private BattlegroundArena arena;
	/**
	 * Created once and returned by every getHeroDeathWindow call, so the setLevel and
	 * setFullInventory calls in onHeroDeathEvent reach the window that is shown.
	 */
	private HeroBattlegroundDeadWindow deadWindow;

	public BattlegroundGameMode(Engine.Controls engineControls, Player player) {
		super(engineControls, player);
		this.deadWindow = new HeroBattlegroundDeadWindow(player, engineControls);
	}

	public void tick() {
		player.getBattlegrounds().setHighestLevelReached(arena.getLevel());
	}

	public void renderUI() {
		// Sets the scale on the shared DrawableData font before both lines, which are drawn 4
		// units in from the right and 18 units apart vertically.
		DrawableData.font.getData().setScale(2f);
		RenderUtils.blitText("Maximum level: " + player.getBattlegrounds().getHighestLevelReached(), 4, 4,
				RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
		RenderUtils.blitText("Current level: " + arena.getLevel(), 4, 22, RenderUtils.TextAlligment.RIGHT,
				RenderUtils.TextAlligment.BOTTOM);
	}

	public void onInit() {
		BattlegroundsWindow bgWindow = player.getBattlegrounds();
		int mapLevel = player.getStatsPack().getLevel();
		Hero hero = player.getHero();
		Vector2 heroPosition = hero.getPosition();
		// Unit ids map to Knight 0, Mage 1 and Cleric 2, each on its own ring radius: knights 3,
		// mages 2, clerics 1.
		int[] units = { 0, 1, 2 };
		float[] radii = { 3f, 2f, 1f };
		for (int u = 0; u < units.length; u++) {
			int unitCount = bgWindow.getCount(units[u]);
			if (unitCount > 0) {
				// Each type starts at a random angle and steps 360/count degrees per unit, so 4
				// knights sit 90 degrees apart at distance 3 from the hero; cpy keeps add from
				// moving the rotating offset.
				Vector2 position = new Vector2(radii[u], 0f);
				position.rotate(MathUtils.random(0f, 360f));
				for (int i = 0; i < unitCount; i++) {
					if (units[u] == 0) {
						engineControls.addEntity(
								new Knight(position.cpy().add(heroPosition), hero, mapLevel, engineControls));
					} else if (units[u] == 2) {
						engineControls.addEntity(
								new Cleric(position.cpy().add(heroPosition), hero, mapLevel, engineControls));
					} else if (units[u] == 1) {
						engineControls.addEntity(
								new Mage(position.cpy().add(heroPosition), hero, mapLevel, engineControls));
					}
					position.rotate(360f / unitCount);
				}
			}
		}
		// The arena level starts at the hero's level, the same mapLevel passed to the units.
		this.arena = new BattlegroundArena(mapLevel, engineControls);
		for (Vector2 spawn : engineControls.getLevel().getBattlegroundSpawns()) {
			arena.addSpawnPoint(spawn);
		}
		arena.start();
		engineControls.addEntity(arena);
		bgWindow.startBattleground();

		// Persists the base level as current, so a saved session does not point at the
		// battleground.
		PersistentData.get().currentLevel = Player.BASE_LEVEL;
		this.saveHeroData();
		PersistentData.get();
		PersistentData.save();
	}

	public void onExitGame() {
		this.onHeroDeathEvent();
	}

	/**
	 * onHeroDeathEvent sets the base level and saves hero data; the new level then replaces it
	 * before PersistentData.save writes.
	 */
	public void onSetLevelAndSaveExit(String newLevel, boolean finishedGame) {
		this.onHeroDeathEvent();
		PersistentData.get().currentLevel = newLevel;
		PersistentData.save();
	}

	@Override
	public UIWindow getHeroDeathWindow() {
		return deadWindow;
	}

	public void onHeroDeathEvent() {
		StatsPack hero = player.getStatsPack();
		GoogleAnalyticsHandler.getClient().trackEvent("Battlegrounds", "Finished battleground level: " + arena.getLevel(),
				"Hero level: " + hero.getLevel(), hero.getLevel());
		SackOfGoods reward = BattlegroundsWindow.getReward(arena.getLevel(), player, hero.getLevel(),
				player.getCrafting().getResearchTier());
		deadWindow.setLevel(arena.getLevel());
		// A reward that does not fit goes to the stash, and the death window is told through
		// setFullInventory.
		if (player.getInventory().isFullFor(reward)) {
			deadWindow.setFullInventory(true);
			player.getStash().addItem(reward);
		} else {
			player.addInventoryItem(reward);
		}
		PersistentData.get().currentLevel = Player.BASE_LEVEL;
		this.saveHeroData();
	}

	public void onPeriodicPersistentDataSave() {
		this.saveHeroData();
	}
}
