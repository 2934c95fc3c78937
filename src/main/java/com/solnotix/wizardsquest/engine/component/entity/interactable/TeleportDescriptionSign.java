package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;

/**
 * The sign beside the portal; SignLevelCompletion already tells where the portal will send the
 * player.
 */
public class TeleportDescriptionSign extends SignLevelCompletion {

	public TeleportDescriptionSign(Vector2 position, Engine.Controls controls) {
		super(position, controls);
	}
}
