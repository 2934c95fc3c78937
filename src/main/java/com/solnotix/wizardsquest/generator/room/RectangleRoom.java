/*
 * Places a rectangular room into two grids and fills it with gameplay markers. setRoom writes the
 * room into an int level grid as a blocked band around an inner area. The create methods scan the
 * room's rectangle in a Tile grid and record "begin", "stairs up", "stairs down", "spawn" and
 * "debris" markers through the ScriptMapController, whose used-tile state keeps later placements
 * off earlier ones. Each placement counts qualifying tiles in a column-by-column scan, draws a
 * random index, then rescans with the same test to reach that tile, so both passes must keep
 * identical conditions.
 */
package com.solnotix.wizardsquest.generator.room;

import com.solnotix.wizardsquest.engine.component.level.Tile;
import com.solnotix.wizardsquest.generator.DebrisGenerator;
import com.solnotix.wizardsquest.generator.DungeonGenerator;
import com.solnotix.wizardsquest.generator.MonsterGenerator;
import com.solnotix.wizardsquest.generator.ScriptMapController;
import com.solnotix.wizardsquest.util.Point;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RectangleRoom extends Room {
	
	/**
	 * blockedSize is already set by its field initializer when this body runs, so both band widths
	 * are added. With nextInt giving 1 and blockedSize 2, sizeX is 1 + 4 + 4 = 9, leaving an inner
	 * width of 5; inner widths range from 4 to 7.
	 */
	public RectangleRoom() {
		sizeX = DungeonGenerator.random.nextInt(MIN_ROOM_SIZE_X) + MIN_ROOM_SIZE_X + (blockedSize * 2);
		sizeY = DungeonGenerator.random.nextInt(MIN_ROOM_SIZE_Y) + MIN_ROOM_SIZE_Y + (blockedSize * 2);
	}
	
	@Override
	public void createDebris(int x, int y, Tile[][] tiles, ScriptMapController smc, DebrisGenerator gen) {
		// Makes three to five placement attempts. An attempt whose arrangement fits nowhere is
		// skipped, so fewer pieces may appear.
		int count = DungeonGenerator.random.nextInt(3) + 3;
		
		for (int i = 0; i < count; i++) {
			// Recomputed on every attempt because pieces placed earlier mark tiles used, which
			// shrinks the free squares.
			recalculateFreeSpace(x, y, tiles, smc);
			
			DebrisGenerator.DebrisArrangement da = gen.getRandomArrangement();
			int targetFreeSpace = da.size;

			int availableSpaces = 0;
			for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
				for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
					// A tile qualifies when a free square at least as wide as the arrangement has
					// that tile as its bottom-right corner.
					if (spaceCalculated[rx - getTopLeftX()][ry - getTopLeftY()] >= targetFreeSpace) {
						availableSpaces++;
					}
				}
			}
			
			if (availableSpaces == 0) {
				continue;
			}
			
			int spaceIndex = DungeonGenerator.random.nextInt(availableSpaces);
			int ai = 0;
			
			for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
				for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
					if (spaceCalculated[rx - getTopLeftX()][ry - getTopLeftY()] >= targetFreeSpace) {
						if (spaceIndex == ai) {
							for (int deltay = 0; deltay < da.arrangement.length; deltay++) {
								for (int deltax = 0; deltax < da.arrangement[deltay].length; deltax++) {
									// The arrangement is anchored with its top-left
									// targetFreeSpace - 1 tiles up and left of the chosen tile, so
									// size 3 chosen at (10,8) covers from (8,6). Rows are indexed
									// by deltay. Null cells and tiles already used are left
									// untouched.
									if (da.arrangement[deltay][deltax] != null && !smc.isUsed(rx - targetFreeSpace + 1 + deltax, ry - targetFreeSpace + 1 + deltay)) {
										smc.set(rx - targetFreeSpace + 1 + deltax, ry - targetFreeSpace + 1 + deltay, "debris " + da.arrangement[deltay][deltax].name());
									}
								}
							}
							// Pushing rx past the end and breaking ends both loops after the
							// single placement.
							rx = getTopLeftX() + getSizeX();
							break;
						} else {
							ai++;
						}
					}
				}
			}
		
		}
	}
	
	@Override
	public void createEnd(int x, int y, Tile[][] tiles, ScriptMapController smc, String targetLevel) {
		int availableTiles = 0;
		int[] checkX = {1, 1, 0, -1, -1, -1, 0, 1};
		int[] checkY = {0, -1, -1, -1, 0, 1, 1, 1};
		// Counts unused floor tiles whose eight neighbours inside the room are also unused floor.
		// Neighbours outside the rectangle do not disqualify a tile.
		for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
			for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
				if (tiles[rx][ry] == Tile.FLOOR && !smc.isUsed(rx, ry)) {
					boolean isAvailable = true;
					for (int i = 0; i < checkX.length; i++) {
						int cx = rx + checkX[i];
						int cy = ry + checkY[i];
						if (cx >= getTopLeftX() && cx < getTopLeftX() + getSizeX() && cy >= getTopLeftY() && cy < getTopLeftY() + getSizeY() && (tiles[cx][cy] != Tile.FLOOR || smc.isUsed(cx, cy))) {
							isAvailable = false;
							break;
						}
					}
					if (isAvailable) {
						availableTiles++;
					}
				}
			}
		}
		
		// Throws rather than leave the level without a way down.
		if (availableTiles == 0) {
			throw new IllegalStateException("No available space in this room!");
		}
		
		int tile = DungeonGenerator.random.nextInt(availableTiles);
		int index = 0;
		// This second pass repeats the exact test so that index order matches the count above.
		for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
			for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
				if (tiles[rx][ry] == Tile.FLOOR && !smc.isUsed(rx, ry)) {
					boolean isAvailable = true;
					for (int i = 0; i < checkX.length; i++) {
						int cx = rx + checkX[i];
						int cy = ry + checkY[i];
						if (cx >= getTopLeftX() && cx < getTopLeftX() + getSizeX() && cy >= getTopLeftY() && cy < getTopLeftY() + getSizeY() && (tiles[cx][cy] != Tile.FLOOR || smc.isUsed(cx, cy))) {
							isAvailable = false;
							break;
						}
					}
					if (isAvailable) {
						if (index == tile) {
							smc.set(rx, ry, "stairs down " + targetLevel);
							// The stairs tile stops being floor once its marker is set.
							tiles[rx][ry] = Tile.EMPTY;
							rx = getTopLeftX() + getSizeX();
							break;
						} else {
							index++;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void createEnemies(int x, int y, Tile[][] tiles, ScriptMapController smc, int powerLevel, String zoneType) {
		MonsterGenerator.spawnBoss();
		
		List<String> monsterNames = MonsterGenerator.getMonsters(zoneType);
		
		// The level depends only on how many monsters the zone list returns.
		int monsterLevel = MonsterGenerator.getLevel(monsterNames.size());
		
		int availableTiles = 0;
		int[] checkX = {1, 1, 0, -1, -1, -1, 0, 1};
		int[] checkY = {0, -1, -1, -1, 0, 1, 1, 1};
		for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
			for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
				if (tiles[rx][ry] == Tile.FLOOR && !smc.isUsed(rx, ry)) {
					boolean isAvailable = true;
					for (int i = 0; i < checkX.length; i++) {
						int cx = rx + checkX[i];
						int cy = ry + checkY[i];
						// Unlike createEnd, this test checks only the neighbours' tile type, not
						// whether they are used.
						if (cx >= getTopLeftX() && cx < getTopLeftX() + getSizeX() && cy >= getTopLeftY() && cy < getTopLeftY() + getSizeY() && tiles[cx][cy] != Tile.FLOOR) {
							isAvailable = false;
							break;
						}
					}
					if (isAvailable) {
						availableTiles++;
					}
				}
			}
		}

		// With too few candidates the room gets no spawns at all rather than a partial set.
		if (availableTiles < monsterNames.size()) {
			return;
		}
		
		Set<Integer> spawningTiles = new TreeSet<Integer>();
		
		// Draws distinct candidate indices. This loop ends because availableTiles is at least the
		// monster count, though duplicate draws cost extra iterations.
		while (spawningTiles.size() < monsterNames.size()) {
			spawningTiles.add(DungeonGenerator.random.nextInt(availableTiles));
		}
		
		int index = 0;
		int monsterIndex = 0;
		// Candidates are met in increasing index order, so the n-th chosen index gets the n-th
		// monster name. Marking a spawn does not shift later indices, because the neighbour test
		// ignores used state and each tile is visited once.
		for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
			for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
				if (tiles[rx][ry] == Tile.FLOOR && !smc.isUsed(rx, ry)) {
					boolean isAvailable = true;
					for (int i = 0; i < checkX.length; i++) {
						int cx = rx + checkX[i];
						int cy = ry + checkY[i];
						if (cx >= getTopLeftX() && cx < getTopLeftX() + getSizeX() && cy >= getTopLeftY() && cy < getTopLeftY() + getSizeY() && tiles[cx][cy] != Tile.FLOOR) {
							isAvailable = false;
							break;
						}
					}
					if (isAvailable) {
						if (spawningTiles.contains(index)) {
							smc.set(rx, ry, "spawn " + monsterNames.get(monsterIndex) + " " + monsterLevel);
							monsterIndex++;
						}
						index++;
					}
				}
			}
		}
	}
	
	@Override
	public void createStart(int x, int y, Tile[][] tiles, ScriptMapController smc) {
		// Any unused floor tile may hold the start; no neighbour test applies here.
		int availableTiles = 0;
		for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
			for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
				if (tiles[rx][ry] == Tile.FLOOR && !smc.isUsed(rx, ry)) {
					availableTiles++;
				}
			}
		}
		
		// The random index below needs at least one candidate, which also guarantees that tx and
		// ty get set.
		if (availableTiles == 0) {
			throw new IllegalStateException("No available space in this room!");
		}
		
		int tile = DungeonGenerator.random.nextInt(availableTiles);
		int index = 0;
		int tx = -1;
		int ty = -1;
		
		for (int rx = getTopLeftX(); rx < getTopLeftX() + getSizeX(); rx++) {
			for (int ry = getTopLeftY(); ry < getTopLeftY() + getSizeY(); ry++) {
				if (tiles[rx][ry] == Tile.FLOOR && !smc.isUsed(rx, ry)) {
					if (index == tile) {
						smc.set(rx, ry, "begin");
						tx = rx;
						ty = ry;
						rx = getTopLeftX() + getSizeX();
						break;
					} else {
						index++;
					}
				}
			}
		}
		
		// These 16 offsets trace the border of the 5x5 square centred on the start. Each is
		// exactly two steps away along its larger axis, starting at (2,-2) and going round.
		int[] checkX = {2, 1, 0, -1, -2, -2, -2, -2, -2, -1, 0, 1, 2, 2, 2, 2};
		int[] checkY = {-2, -2, -2, -2, -2, -1, 0, 1, 2, 2, 2, 2, 2, 1, 0, -1};
		int[] checkEmptyX = {1, 1, 0, -1, -1, -1, 0, 1};
		int[] checkEmptyY = {0, -1, -1, -1, 0, 1, 1, 1};
		
		availableTiles = 0;
		for (int i = 0; i < checkX.length; i++) {
			int cx = tx + checkX[i];
			int cy = ty + checkY[i];
			// A ring tile qualifies if it lies in the room, is unused floor, and its neighbours
			// inside the room are floor.
			if (cx < getTopLeftX() || cx >= getTopLeftX() + getSizeX() || cy < getTopLeftY() || cy >= getTopLeftY() + getSizeY() || tiles[cx][cy] != Tile.FLOOR || smc.isUsed(cx, cy)) {
				continue;
			}
			
			boolean isAvailable = true;
			for (int j = 0; j < checkEmptyX.length; j++) {
				int lcx = cx + checkEmptyX[j];
				int lcy = cy + checkEmptyY[j];
				if (lcx >= getTopLeftX() && lcx < getTopLeftX() + getSizeX() && lcy >= getTopLeftY() && lcy < getTopLeftY() + getSizeY() && tiles[lcx][lcy] != Tile.FLOOR) {
					isAvailable = false;
					break;
				}
			}
			
			if (isAvailable) {
				availableTiles++;
			}
		}
		
		// When no ring tile qualifies, the room gets no up stairs.
		if (availableTiles == 0) {
			return;
		}
		
		tile = DungeonGenerator.random.nextInt(availableTiles);
		index = 0;
		for (int i = 0; i < checkX.length; i++) {
			int cx = tx + checkX[i];
			int cy = ty + checkY[i];
			if (cx < getTopLeftX() || cx >= getTopLeftX() + getSizeX() || cy < getTopLeftY() || cy >= getTopLeftY() + getSizeY() || tiles[cx][cy] != Tile.FLOOR || smc.isUsed(cx, cy)) {
				continue;
			}
			
			boolean isAvailable = true;
			for (int j = 0; j < checkEmptyX.length; j++) {
				int lcx = cx + checkEmptyX[j];
				int lcy = cy + checkEmptyY[j];
				if (lcx >= getTopLeftX() && lcx < getTopLeftX() + getSizeX() && lcy >= getTopLeftY() && lcy < getTopLeftY() + getSizeY() && tiles[lcx][lcy] != Tile.FLOOR) {
					isAvailable = false;
					break;
				}
			}
			
			if (isAvailable) {
				if (index == tile) {
					smc.set(cx, cy, "stairs up");
					return;
				}
				index++;
			}
		}
	}

	@Override
	public Point getRoomPathPoint() {
		// Picks a tile in the inner area, excluding the inner area's outermost rows and columns.
		// With topLeftX 10, sizeX 9 and blockedSize 2, the inner columns are 12 to 16 and x falls
		// between 13 and 15. The constructor keeps inner sizes at 4 or more, so the bound passed
		// to nextInt is at least 2.
		return new Point(topLeftX + 1 + blockedSize + DungeonGenerator.random
				.nextInt(sizeX  - (2 * blockedSize) - 2), topLeftY + 1
				+ blockedSize + DungeonGenerator.random.nextInt(sizeY
				- (2 * blockedSize) - 2));
	}
	
	@Override
	public void setRoom(int[][] level) {
		// Writes 2 over the whole rectangle, then overwrites a border blockedSize wide with 1.
		// With sizeX 9 and blockedSize 2, offsets 0, 1, 7 and 8 become 1. overlaps treats any
		// non-zero cell as occupied, so both values block other rooms.
		for (int x = topLeftX; x < topLeftX + sizeX; x++) {
			for (int y = topLeftY; y < topLeftY + sizeY; y++) {
				level[x][y] = 2;
			}
		}
		for (int x = topLeftX; x < topLeftX + sizeX; x++) {
			for (int y = topLeftY; y < topLeftY + sizeY; y++) {
				if (x - topLeftX < blockedSize || y - topLeftY < blockedSize
						|| x - topLeftX >= sizeX - blockedSize
						|| y - topLeftY >= sizeY - blockedSize) {
					level[x][y] = 1;
				}
			}
		}
	}

}
