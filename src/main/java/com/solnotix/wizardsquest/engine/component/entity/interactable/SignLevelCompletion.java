/*
 * A sign that, when used, reports completion for each level pack and where the portal will send
 * the player next. It shows this report as white yell text in front of it, replacing its previous
 * text. A pack counts as finished once its last level is in levelsVisited. The destination line
 * follows the same priority as the portal: a recorded teleportedFromLevel first, then a random
 * part or a non-visited one.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.component.level.LevelNameMapper;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;

import java.util.TreeSet;

public class SignLevelCompletion extends StaticInteractable {
	/**
	 * The text currently shown by this sign, destroyed before a new one replaces it.
	 */
	private YellText tmpText;

	public SignLevelCompletion(Vector2 position, Engine.Controls controls) {
		super(position, new Vector2(1, 1), controls);
	}

	@Override
	public Decal createDecal() {
		ManagedRegion texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("entities/interactable-sign"), 0, 0,
				16, 16);
		return engineControls.createDecal(position, size.x, size.y, texture);
	}

	@Override
	public String getName() {
		return "Sign";
	}

	@Override
	public void interact() {
		StringBuilder text = new StringBuilder();

		// Holds the indexes of finished eligible packs; the report below only checks membership.
		TreeSet<Integer> finished = new TreeSet<>();
		PersistentData persistentData = PersistentData.get();
		boolean allFinished = true;
		for (int i = 0; i < Level.levelPacks.length; i++) {
			Level.LevelPack levelPack = Level.levelPacks[i];
			// Unlike the portal's check, this one does not consult allowInAppPurchases, so a
			// premium pack on a non-premium mobile client is skipped here even when purchases are
			// disabled.
			if (Gdx.app.getType() == Application.ApplicationType.Desktop || !levelPack.premium
					|| (levelPack.premium && PlatformSpecificControlsHandler.getClient().isPremium())) {
				if (persistentData.levelsVisited.contains(levelPack.lastLevel)) {
					finished.add(i);
				} else {
					// Any eligible pack with an unvisited last level makes the destination read
					// "non visited part".
					allFinished = false;
				}
			}
		}

		text.append("Part I: " + (finished.contains(0) ? "Finished" : "Not Finished") + "\n");
		text.append("Part II: " + (finished.contains(1) ? "Finished" : "Not Finished") + "\n");
		text.append("Part III: " + (finished.contains(2) ? "Finished" : "Not Finished") + "\n");
		text.append("Part IV: " + (finished.contains(3) ? "Finished" : "Not Finished") + "\n");
		text.append("Part V: " + (finished.contains(4) ? "Finished" : "Not Finished") + "\n");
		text.append("Part VI: " + (finished.contains(5) ? "Finished" : "Not Finished") + "\n");
		text.append("Part VII: " + (finished.contains(6) ? "Finished" : "Not Finished") + "\n");

		if (persistentData.teleportedFromLevel == null) {
			if (allFinished) {
				text.append("Teleporting to: random part.");
			} else {
				text.append("Teleporting to: non visited part.");
			}
		} else {
			// Shows the name LevelNameMapper gives for the recorded level, matching the portal's
			// return trip.
			text.append("Teleporting to: " + LevelNameMapper.getName(persistentData.teleportedFromLevel));
		}

		Vector3 textPos = new Vector3();
		// Same placement as Sign: ground height, one unit below on the map's y axis.
		textPos.set(position.x, 0, position.y - 1);
		if (tmpText != null) {
			tmpText.destroy();
		}
		tmpText = new YellText(engineControls, textPos, text.toString(), Color.WHITE);
		engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
	}

}
