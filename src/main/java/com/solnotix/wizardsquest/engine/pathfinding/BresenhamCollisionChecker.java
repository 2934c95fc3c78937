/*
 * Tests line of sight by walking Bresenham's line through grid cells from the start to the target.
 * It fails at the first cell, the start included, that is neither walkable nor debris.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

public class BresenhamCollisionChecker {
	
	public static boolean isInLineOfSight(CollisionMap arena, float x0, float y0,
			float xt, float yt) {
		int x = (int) x0;
		int y = (int) y0;
		int t_x = (int) xt;
		int t_y = (int) yt;

		int dx = Math.abs(t_x - x);
		int dy = Math.abs(t_y - y);
		int xIncrement = (x < t_x ? 1 : -1);
		int yIncrement = (y < t_y ? 1 : -1);
		int p = dx - dy;
		int p2;
		while (arena.isWalkable(x, y) || arena.isDebris(x, y)) {
			if (x == t_x && y == t_y)
				return true;
			// The error term decides whether to step in x, y or both: from (0,0) to (2,1) the walk
			// visits (1,0) and then (2,1).
			p2 = 2 * p;
			if (p2 > -dy) {
				p = p - dy;
				x = x + xIncrement;
			}
			if (p2 < dx) {
				p = p + dx;
				y = y + yIncrement;
			}
		}
		return false;
	}

}
