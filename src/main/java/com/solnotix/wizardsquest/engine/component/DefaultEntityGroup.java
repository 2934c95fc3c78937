package com.solnotix.wizardsquest.engine.component;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

/**
 * Tried last, so it takes every entity the other groups refuse.
 */
public class DefaultEntityGroup extends EntityGroup {

	public DefaultEntityGroup(Engine.Controls engineControls) {
		super(engineControls);
	}

	@Override
	public boolean accept(Entity e) {
		return true;
	}

}
