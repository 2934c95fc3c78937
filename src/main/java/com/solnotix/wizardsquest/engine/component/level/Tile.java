/*
 * Lists the five tile kinds of a level grid, each pairing a walkability flag with one character;
 * only the two floor kinds are walkable.
 */
package com.solnotix.wizardsquest.engine.component.level;

public enum Tile {

	EMPTY(false, ' '), FLOOR(true, '.'), SPECIAL_FLOOR(true, ','), WALL(false, 'W'), SPECIAL_WALL(false, 'X');
	
	private boolean walkable;
	private char representation;
	
	private Tile(boolean walkable, char representation) {
		this.walkable = walkable;
		this.representation = representation;
	}
	
	public char getCharRepresentation() {
		return representation;
	}
	
	public boolean isWalkable() {
		return walkable;
	}
	
}
