/*
 * A* search over Cell objects using static scratch state shared by all calls. nodes maps each
 * visited cell to a pooled Node holding its scores and parent. openSet holds the cells still to
 * expand and closedSet those already expanded. findPath repeatedly expands the open cell with the
 * lowest f score and relaxes its neighbours using the given distance and heuristic functions, then
 * rebuilds the path from parent links. cleanUp returns every node to the pool and empties the
 * maps, both on success and on failure; both entry points are synchronized so concurrent calls
 * cannot mix this shared state.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

public class AStarPathFinder {

	/**
	 * obtain resets recycled nodes so no stale cell, parent or score carries into a new search.
	 */
	static final Pool<Node> nodePool = new Pool<Node>() {
		@Override
		protected Node newObject() {
			return new Node();
		}

		@Override
		public Node obtain() {
			Node node = super.obtain();
			node.cell = null;
			node.parent = null;
			node.fScore = 0f;
			node.hScore = 0f;
			node.gScore = 0f;
			return node;
		}
	};

	static ObjectMap<Cell, Node> nodes = new ObjectMap<Cell, Node>();
	
	static final ObjectMap<Cell, Cell> openSet = new ObjectMap<Cell, Cell>();
	static final ObjectMap<Cell, Cell> closedSet = new ObjectMap<Cell, Cell>();

	private static void cleanUp() {
		for (Node n : nodes.values()) {
			nodePool.free(n);
		}
		nodes.clear();
		openSet.clear();
		closedSet.clear();
	}

	/**
	 * Overload that searches for the end cell itself rather than a cell next to it.
	 */
	public static synchronized Array<Vector2> findPath(final Cell start,
			final Cell end, DistanceApproximator distanceApproximator,
			DistanceApproximator heuristicApproximator) {
		return findPath(start, end, false,
				distanceApproximator, heuristicApproximator);
	}

	public static synchronized Array<Vector2> findPath(final Cell start,
			final Cell end, boolean ignoreEnd,
			DistanceApproximator distanceApproximator,
			DistanceApproximator heuristicApproximator) {
		Node startNode = nodePool.obtain();
		startNode.cell = start;
		startNode.gScore = 0;
		startNode.hScore = heuristicApproximator.approximateDistance(start, end);
		startNode.fScore = startNode.hScore;
		openSet.put(start, start);
		// The maps are keyed by Cell equality, so separately built cells for the same tile reach
		// the same node.
		nodes.put(start, getNode(start));

		while (openSet.size > 0) {
			Node current = getLowestFScoreCell();
			// With ignoreEnd, the search stops on a cell orthogonally next to end instead of on
			// it. The Manhattan distance of the truncated coordinates must be 1: (3.5,4.5) against
			// an end at (4.5,4.5) gives 1+0.
			if (ignoreEnd ? 
					(Math.abs((int)current.cell.getPosition().x - (int)end.getPosition().x) 
							+ Math.abs((int)current.cell.getPosition().y - (int)end.getPosition().y) == 1 ) : 
			(current.cell.equals(end))) {
				Array<Vector2> path = reconstructPath(current.cell);
				cleanUp();
				return path;
			}

			// Moving the cell to the closed set stops it from being expanded again.
			openSet.remove(current.cell);
			closedSet.put(current.cell, current.cell);

			// getNeighbours returns a shared array that its next call clears, so the array is
			// walked fully here before any other cell is asked for neighbours.
			for (final Cell neighbour : current.cell.getNeighbours()) {
				Node neighbourNode = getNode(neighbour);
				if (closedSet.containsKey(neighbourNode.cell)) {
					continue;
				}

				float tentativeGScore = current.gScore
						+ distanceApproximator.approximateDistance(
								current.cell, neighbourNode.cell);
				boolean isNewOrBetterScore = false;

				// A cell seen for the first time always takes this branch; a known cell takes it
				// only if the new path cost is lower.
				if (!openSet.containsKey(neighbourNode.cell)) {
					openSet.put(neighbourNode.cell, neighbourNode.cell);
					isNewOrBetterScore = true;
				} else if (tentativeGScore < neighbourNode.gScore) {
					isNewOrBetterScore = true;
				}

				if (isNewOrBetterScore) {
					neighbourNode.parent = current.cell;
					neighbourNode.gScore = tentativeGScore;
					neighbourNode.hScore = heuristicApproximator
							.approximateDistance(neighbourNode.cell, end);
					neighbourNode.fScore = neighbourNode.gScore
							+ neighbourNode.hScore;
				}

			}
		}
		// The open set ran out without meeting the goal test, so there is no path and the result
		// is null.
		cleanUp();
		return null;
	}

	private static Node getLowestFScoreCell() {
		// Starting value; any open node with a lower f score replaces it.
		float lowestFScore = 123456789f;
		Node result = null;
		for (Cell iteration : openSet.keys()) {
			Node cell = nodes.get(iteration);
			if (cell.fScore < lowestFScore) {
				lowestFScore = cell.fScore;
				result = cell;
			}
		}
		return result;
	}

	private static Node getNode(Cell cell) {
		Node n = nodes.get(cell);
		if (n == null) {
			n = nodePool.obtain();
			n.cell = cell;
			nodes.put(cell, n);
		}
		return n;
	}

	/**
	 * Follows parent links back from the goal, adding each cell's own position vector rather than
	 * a copy. The start cell has no parent and is left out. After reversing, the path runs from
	 * the first step to the goal. null is returned when the path is empty, as when the start
	 * already meets the goal test.
	 */
	private static Array<Vector2> reconstructPath(Cell current) {
		Array<Vector2> path = new Array<Vector2>();
		Node currentNode = nodes.get(current);
		while (currentNode.parent != null) {
			path.add(currentNode.cell.getPosition());
			currentNode = nodes.get(currentNode.parent);
		}
		path.reverse();
		return path.size != 0 ? path : null;
	}

	/**
	 * Search record for one cell: g is the cost from the start, h the heuristic estimate to the
	 * end, and f their sum, which orders the open set.
	 */
	static class Node {
		Cell cell;
		Cell parent;
		float gScore;
		float hScore;
		float fScore;

		public void set(final Cell cell, final Cell parent, final float gScore,
				final float fScore) {
			this.parent = parent;
			this.gScore = gScore;
			this.fScore = fScore;
		}

	}
}
