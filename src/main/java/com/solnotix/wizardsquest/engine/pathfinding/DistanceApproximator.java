package com.solnotix.wizardsquest.engine.pathfinding;

/**
 * Distance between the positions of two cells, as a step cost or as the A* heuristic.
 */
public enum DistanceApproximator {
	EUCLIDIAN {
		@Override
		public float approximateDistance(Cell a, Cell b) {
			return a.getPosition().dst(b.getPosition());
		}
	},
	MANHATTAN {
		@Override
		public float approximateDistance(Cell a, Cell b) {
			return Math.abs(a.getPosition().x - b.getPosition().x) + Math.abs(a.getPosition().y - b.getPosition().y);
		}
	};

	public abstract float approximateDistance(Cell a, Cell b);
}
