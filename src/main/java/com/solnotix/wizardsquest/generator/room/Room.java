/*
 * Holds the shared geometry and helpers of a generated room: a rectangle whose outer band,
 * blockedSize tiles wide, surrounds an inner area. Subclasses implement abstract hooks that write
 * the room into an int level grid and place start, end, enemy and debris markers. The top-left
 * corner must be set before overlaps or setRoom read it. recalculateFreeSpace fills
 * spaceCalculated, which is room-relative and indexed [x][y], for subclasses to read right after
 * the call.
 */
package com.solnotix.wizardsquest.generator.room;

import com.solnotix.wizardsquest.engine.component.level.Tile;
import com.solnotix.wizardsquest.generator.DebrisGenerator;
import com.solnotix.wizardsquest.generator.DungeonGenerator;
import com.solnotix.wizardsquest.generator.ScriptMapController;
import com.solnotix.wizardsquest.util.Point;

public abstract class Room {
	/**
	 * These are the offsets of the above, diagonal and left neighbours used by the free-square
	 * recurrence.
	 */
	protected static final int[] spaceCheckX = {0, -1, -1};
	protected static final int[] spaceCheckY = {-1, -1, 0};

	protected static final int MIN_BLOCKED_SIZE = 2;
	protected static final int MAX_BLOCKED_SIZE = 3;
	protected static final int MIN_ROOM_SIZE_X = 4;
	protected static final int MAX_ROOM_SIZE_X = 8;
	protected static final int MIN_ROOM_SIZE_Y = 4;
	protected static final int MAX_ROOM_SIZE_Y = 8;

	protected int[][] spaceCalculated;
	protected int topLeftX;
	protected int topLeftY;
	protected int sizeX;
	protected int sizeY;
	/**
	 * nextInt(2) + 2 gives 2 or 3. As a field initializer it runs before any subclass constructor
	 * body.
	 */
	protected int blockedSize = DungeonGenerator.random.nextInt(MIN_BLOCKED_SIZE) + MIN_BLOCKED_SIZE;

	protected Room() {}
	
	public abstract void createDebris(int x, int y, Tile[][] tiles, ScriptMapController smc, DebrisGenerator gen);

	public abstract void createEnd(int x, int y, Tile[][] tiles, ScriptMapController smc, String targetLevel);

	public abstract void createEnemies(int x, int y, Tile[][] tiles, ScriptMapController smc, int powerLevel, String zoneType);
	
	public abstract void createStart(int x, int y, Tile[][] tiles, ScriptMapController smc);
	
	public int getBlockedSize() {
		return blockedSize;
	}
	
	public int getInsideSizeX() {
		return sizeX - (blockedSize * 2);
	}
	
	public int getInsideSizeY() {
		return sizeY - (blockedSize * 2);
	}
	
	/**
	 * The inner area is the rectangle shrunk by blockedSize on each side.
	 */
	public int getInsideTopLeftX() {
		return topLeftX + blockedSize;
	}

	public int getInsideTopLeftY() {
		return topLeftY + blockedSize;
	}
	
	public abstract Point getRoomPathPoint();

	
	public int getSizeX() {
		return sizeX;
	}
	
	public int getSizeY() {
		return sizeY;
	}
	
	public int getTopLeftX() {
		return topLeftX;
	}

	public int getTopLeftY() {
		return topLeftY;
	}

	/**
	 * Returns true when any cell of the rectangle is non-zero. The level grid must cover the whole
	 * rectangle, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public boolean overlaps(int[][] level) {
		for (int x = topLeftX; x < topLeftX + sizeX; x++) {
			for (int y = topLeftY; y < topLeftY + sizeY; y++) {
				if (level[x][y] != 0) {
					return true;
				}
			}
		}
		return false;
	}

	// Stores, per tile, the side of the largest free square whose bottom-right corner is that tile.
	protected void recalculateFreeSpace(int x, int y, Tile[][] tiles, ScriptMapController smc) {
		// A fresh array is built on each call, so tiles that are not free floor read 0. The scan
		// goes column by column, so the left, above and diagonal values are ready when needed. A
		// free tile on the room edge gets 1, and a free tile whose three neighbours hold 1 gets 2.
		spaceCalculated = new int[getSizeX()][getSizeY()]; 
		for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
			for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
				if (tiles[rx][ry] == Tile.FLOOR && !smc.isUsed(rx, ry)) {
					int minSpaceCheck = 1234567890;
					for (int i = 0; i < spaceCheckX.length; i++) {
						int cx = rx - getTopLeftX() + spaceCheckX[i];
						int cy = ry - getTopLeftY() + spaceCheckY[i];
						if (cx < 0 || cx >= getSizeX()) {
							minSpaceCheck = 0;
							break;
						} 
						if (cy < 0 || cy >= getSizeY()) {
							minSpaceCheck = 0;
							break;
						}
						minSpaceCheck = Math.min(minSpaceCheck, spaceCalculated[cx][cy]);
					}
					spaceCalculated[rx - getTopLeftX()][ry - getTopLeftY()] = minSpaceCheck + 1;
				}
			}
		}
	}

	
	public abstract void setRoom(int[][] level);

	public void setTopLeftX(int topLeftX) {
		this.topLeftX = topLeftX;
	}

	public void setTopLeftY(int topLeftY) {
		this.topLeftY = topLeftY;
	}

}
