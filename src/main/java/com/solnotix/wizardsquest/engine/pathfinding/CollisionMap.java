/*
 * Grid of walkable tiles indexed [x][y], with a debris grid of the same size that starts all
 * false. getCell snaps world coordinates to a TileCell at the tile centre. These cells supply the
 * four-way walkable neighbours that A* expands. Cells compare and hash by position and owning map,
 * so freshly built cells can serve as map keys.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class CollisionMap {
	private final boolean[][] tiles;
	private final boolean[][] debris;
	
	/**
	 * tiles is kept as given, not copied, and needs at least one column, since tiles[0].length
	 * sets the height.
	 */
	public CollisionMap(final boolean[][] tiles) {
		this.tiles = tiles;
		int[] dims = {tiles.length, tiles[0].length};
		this.debris = (boolean[][]) java.lang.reflect.Array.newInstance(Boolean.TYPE, dims);
	}

	private class TileCell implements Cell {
		private final Vector2 position;

		public TileCell() {
			this.position = new Vector2();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TileCell other = (TileCell) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (position == null) {
				if (other.position != null)
					return false;
			} else if (!position.equals(other.position))
				return false;
			return true;
		}

		@Override
		public Iterable<Cell> getNeighbours() {
			// The list is static, shared by every cell of every map and cleared on each call, so a
			// result holds only until the next call.
			neighbours.clear();

			int posX = (int) getPosition().x;
			int posY = (int) getPosition().y;

			for (int i = 0; i < neighbourDeltaX.length; i++) {
				if (isWalkable(posX + neighbourDeltaX[i], posY + neighbourDeltaY[i])) {
					// Only walkable tiles count as neighbours; debris alone, which line of sight
					// accepts, does not.
					neighbours.add(getCell(posX + neighbourDeltaX[i] + 0.5f, posY + neighbourDeltaY[i] + 0.5f));
				}
			}

			return neighbours;
		}

		@Override
		public Vector2 getPosition() {
			return position;
		}

		@Override
		public int hashCode() {
			final int prime = 47;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((position == null) ? 0 : position.hashCode());
			return result;
		}

		private CollisionMap getOuterType() {
			return CollisionMap.this;
		}

		private boolean isWalkable(int x, int y) {
			if(x >= 0 && x <= tiles.length - 1 && y >= 0 && y <= tiles[0].length - 1) {
				return tiles[x][y] == true;
			} else {
				return false;
			}	
		}

		@Override
		public String toString() {
			return "TileCell [position=" + position + "]";
		}
	}

	private final static Array<Cell> neighbours = new Array<Cell>();

	/**
	 * Paired by index, these give the four orthogonal offsets (0,-1), (1,0), (0,1) and (-1,0).
	 */
	private final static int[] neighbourDeltaX = { 0, 1, 0, -1 };
	private final static int[] neighbourDeltaY = { -1, 0, 1, 0 };
	
	public Cell getCell(float x, float y) {
		Cell result = new TileCell();
		// Truncates, then centres: (2.7, 3.1) becomes (2.5, 3.5). A new cell is built on every
		// call.
		result.getPosition().set((int)x + 0.5f, (int)y + 0.5f);
		return result;
	}
	
	public int getHeight() {
		return tiles[0].length;
	}

	public int getWidth() {
		return tiles.length;
	}
	
	public boolean isDebris(float x, float y) {
		int intX = (int)x;
		int intY = (int)y;
		if(intX >= 0 && intX < debris.length &&
				intY >= 0 && intY < debris[0].length) {
			return debris[intX][intY];
		} else {
			return false;
		}
	}
	
	public boolean isDebris(Vector2 point) {
		return isDebris(point.x, point.y);
	}
	
	/**
	 * Coordinates off the grid count as blocked instead of throwing.
	 */
	public boolean isWalkable(float x, float y) {
		int intX = (int)x;
		int intY = (int)y;
		if(intX >= 0 && intX < tiles.length &&
				intY >= 0 && intY < tiles[0].length) {
			return tiles[intX][intY];
		} else {
			return false;
		}
	}
	
	public boolean isWalkable(Vector2 point) {
		return isWalkable(point.x, point.y);
	}

	public void setDebris(float x, float y, boolean newValue) {
		// There is no bounds check, so coordinates off the grid throw
		// ArrayIndexOutOfBoundsException.
		debris[(int)x][(int)y] = newValue;
	}
	
	public void setWalkable(float x, float y, boolean newValue) {
		tiles[(int)x][(int)y] = newValue;
	}
}
