package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;

/**
 * A node of the search graph. Used as a map key, so equal cells must have equal hash codes.
 */
public interface Cell {

	Vector2 getPosition();

	Iterable<Cell> getNeighbours();
}
