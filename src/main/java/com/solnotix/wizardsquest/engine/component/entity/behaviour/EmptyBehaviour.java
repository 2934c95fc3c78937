package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

/**
 * For units that act only through their own code: they neither move nor answer a hit here.
 */
public class EmptyBehaviour implements Behaviour {

	@Override
	public void tick(Engine.Controls controls, Unit unit) {
	}

	@Override
	public void getHit(Engine.Controls controls, Unit unit, Attackable attacker) {
	}

	@Override
	public void dispose() {
	}
}
