/*
 * A 1x1 animated portal whose interaction depends on the level string it was built with.
 * PART_FINISHED sends the player back to base. RANDOM_PART either returns the player to a recorded
 * level or picks a level pack. Any other string is accepted by the constructor but makes
 * interact() throw. tick() advances the counter that getDecal() uses to choose frames.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Portal extends StaticInteractable {

	public static final String RANDOM_PART = "RANDOM_PART";
	public static final String PART_FINISHED = "FINISH";
	/**
	 * Cut per instance in the constructor, unlike the static frames of IdleGame.
	 */
	private ManagedRegion[] texture;
	private int animation;
	/**
	 * Compared with equals in interact(), so a null value fails there with a NullPointerException.
	 */
	private String level;

	public Portal(Vector2 position, Engine.Controls controls, String level) {
		super(position, new Vector2(1, 1), controls);
		this.animation = 0;
		this.texture = Animation.cutRow("entities/interactable-portal", 0, 25, 24, 3);
		this.level = level;
	}

	@Override
	public Decal createDecal() {
		return engineControls.createDecal(position, size.x, size.y, texture[0]);
	}

	@Override
	public Decal getDecal() {
		// A new frame every 10 ticks: animation 25 gives 25/10 = 2, then 2 % length.
		decal.setTextureRegion(texture[(animation / 10) % texture.length]);
		return decal;
	}

	@Override
	public String getName() {
		return "Portal";
	}

	@Override
	public void interact() {
		if (level.equals(PART_FINISHED)) {
			engineControls.getPlayer().returnToBase(true);
		} else {
			if (level.equals(RANDOM_PART)) {
				PersistentData persistentData = PersistentData.get();
				// A recorded teleportedFromLevel takes priority; pack selection only happens when
				// it is null.
				if (persistentData.teleportedFromLevel == null) {
					boolean allFinished = true;
					for (int i = 0; i < Level.levelPacks.length; i++) {
						Level.LevelPack levelPack = Level.levelPacks[i];
						// A pack is eligible on desktop, when the client disallows in-app
						// purchases, when it is not premium, or when it is premium and the client
						// is premium.
						if (Gdx.app.getType() == Application.ApplicationType.Desktop
								|| !PlatformSpecificControlsHandler.getClient().allowInAppPurchases()
								|| !levelPack.premium || (levelPack.premium
										&& PlatformSpecificControlsHandler.getClient().isPremium())) {
							// The first eligible pack, in array order, whose last level was never
							// visited is recorded as lastLevelPackIndex and entered at its begin
							// level; break stops the scan there.
							if (!persistentData.levelsVisited.contains(levelPack.lastLevel)) {
								allFinished = false;
								PersistentData.get().lastLevelPackIndex = i;
								engineControls.getPlayer().setLevelAndSaveExit(levelPack.beginLevel, false);
								break;
							}
						}
					}
					// Also true when no pack was eligible at all, since only an unvisited eligible
					// pack clears it.
					if (allFinished) {
						// Non-premium packs are counted so that restricted clients draw only
						// indexes 0 to freeLevelPackCount-1: with 3 free packs,
						// MathUtils.random(2) yields 0, 1 or 2.
						int freeLevelPackCount = 0;
						for (Level.LevelPack levelPack : Level.levelPacks) {
							if (!levelPack.premium)
								freeLevelPackCount++;
						}
						while (true) {
							int lastLevelPackIndex;
							if (Gdx.app.getType() == Application.ApplicationType.Desktop
									|| !PlatformSpecificControlsHandler.getClient().allowInAppPurchases()
									|| PlatformSpecificControlsHandler.getClient().isPremium())
								lastLevelPackIndex = MathUtils.random(Level.levelPacks.length - 1);
							else
								lastLevelPackIndex = MathUtils.random(freeLevelPackCount - 1);
							// Draws again until the index differs from the previous pack, so the
							// same pack is not chosen twice in a row.
							if (lastLevelPackIndex != PersistentData.get().lastLevelPackIndex) {
								Level.LevelPack levelPack = Level.levelPacks[lastLevelPackIndex];
								PersistentData.get().lastLevelPackIndex = lastLevelPackIndex;
								engineControls.getPlayer().setLevelAndSaveExit(levelPack.beginLevel, false);
								break;
							}
						}
					}
				} else {
					engineControls.getPlayer().setLevelAndSaveExit(persistentData.teleportedFromLevel, false);
				}
			} else {
				// Reached for any level string other than the two constants.
				throw new IllegalArgumentException("Unknown what to do with level: " + level);
			}
		}
	}

	@Override
	public void tick() {
		super.tick();
		animation++;
	}
}
