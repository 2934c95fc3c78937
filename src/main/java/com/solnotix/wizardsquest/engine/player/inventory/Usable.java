package com.solnotix.wizardsquest.engine.player.inventory;

import com.solnotix.wizardsquest.engine.component.entity.Unit;

/**
 * An item that is used up from the inventory or the action bar.
 */
public abstract class Usable extends Item {

	public abstract void use(Unit unit);
}
