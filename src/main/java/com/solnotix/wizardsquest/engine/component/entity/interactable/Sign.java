/*
 * A 1x1 sign that, on interaction, shows its text as white yell text one unit in front of it. Each
 * sign keeps only its latest text alive.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Sign extends StaticInteractable {

	private String text;
	private YellText tmpText;

	public Sign(Vector2 position, Engine.Controls controls, String text) {
		super(position, new Vector2(1, 1), controls);
		this.text = text;
	}

	@Override
	public Decal createDecal() {
		// Uses a 16x16 area at the origin of the "entities/interactable-sign" atlas region.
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
		// A sign built with null text does nothing when used.
		if (text != null) {
			Vector3 textPos = new Vector3();
			// Maps the 2D position to 3D as (x, 0, y - 1): the text sits at ground height, one
			// unit below the sign on the map's y axis.
			textPos.set(position.x, 0, position.y - 1);
			// Destroying the previous text keeps repeated interactions from stacking copies.
			if (tmpText != null) {
				tmpText.destroy();
			}
			tmpText = new YellText(engineControls, textPos, text, Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
		}
	}

}
