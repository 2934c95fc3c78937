package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

/**
 * What a unit does on its own each tick and when it is hit.
 */
public interface Behaviour {

	void tick(Engine.Controls controls, Unit unit);

	void getHit(Engine.Controls controls, Unit unit, Attackable attacker);

	void dispose();
}
