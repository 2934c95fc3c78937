/*
 * Builds small collision maps from text rows and checks that A* path finding routes around walls,
 * returns null for a cell it cannot reach and can stop short of a wall target.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class AStarPathFinderTest {

	/** '#' is a wall, anything else floor; rows are y, columns x. */
	private static CollisionMap map(String... rows) {
		// The array is indexed [x][y], so the outer length is the width of the first row, and
		// every row must be that long.
		boolean[][] tiles = new boolean[rows[0].length()][rows.length];
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++)
				tiles[x][y] = rows[y].charAt(x) != '#';
		return new CollisionMap(tiles);
	}

	@Test
	public void findsAPathAroundAWallAndNoneIntoAClosedRoom() {
		CollisionMap m = map(
				".....",
				".###.",
				"...#.",
				"####.",
				"#.#..",
				"###..");
		Array<Vector2> path = AStarPathFinder.findPath(m.getCell(0, 2), m.getCell(4, 5),
				DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN);
		assertNotNull(path);
		// A path ends at the centre of its goal cell, so its last element for cell (4, 5) is (4.5,
		// 5.5).
		assertEquals(new Vector2(4.5f, 5.5f), path.peek());
		for (Vector2 step : path) assertTrue(step.toString(), m.isWalkable(step));
		// around the wall: up to row 0, along it and down the right side
		assertTrue(path.size >= 11);
		// Cell (1, 4) is floor, but walls close it in on all eight sides, so the finder returns
		// null.
		assertNull(AStarPathFinder.findPath(m.getCell(0, 2), m.getCell(1, 4),
				DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN));
	}

	@Test
	public void ignoreEndStopsBesideAnUnwalkableTarget() {
		CollisionMap m = map("...#");
		// The extra true argument accepts a wall as the target, and the path stops at the last
		// floor cell before it, (2.5, 0.5).
		Array<Vector2> path = AStarPathFinder.findPath(m.getCell(0, 0), m.getCell(3, 0), true,
				DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN);
		assertEquals(new Vector2(2.5f, 0.5f), path.peek());
	}
}
