/*
 * Groups the entities drawn as 3D geometry, here doors and stairs: accept admits only those two
 * types, reload re-runs create on them, and rendering goes through the level manager's shader.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;

/**
 * Container of 3D entities in the game.
 * 
 */
public class ThreeDimensionalEntityGroup extends EntityGroup {

	public ThreeDimensionalEntityGroup(Engine.Controls engineControls) {
		super(engineControls);
	}

	@Override
	public boolean accept(Entity e) {
		return e instanceof Door || e instanceof Stairs;
	}

	@Override
	public void reload() {
		for (Entity e : entities) {
			if (e instanceof Door || e instanceof Stairs) {
				e.create();
			}
		}
	}

	@Override
	protected void renderEntities(ShaderProgram s) {
		LevelManager levelManager = engineControls.getLevelManager();

		// The shader passed in is not used; the group's entities are drawn with the level
		// manager's shader, bracketed by beginShader and endShader.
		levelManager.beginShader(null);
		super.renderEntities(levelManager.getShader());
		levelManager.endShader();
	}

}
