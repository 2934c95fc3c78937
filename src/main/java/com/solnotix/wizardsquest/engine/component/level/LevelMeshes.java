/*
 * Turns a level's tile grid into static libGDX meshes, one for each 32-by-32 block of tiles. The
 * constructor builds every chunk immediately. In each chunk, floors become quads at height 0 and
 * wall tiles become tops at height 1. Wherever a floor or empty tile borders a wall, an upright
 * face is added. Vertices carry eight floats each (position, normal, texture coordinate), and
 * their regions come from the level's texture pack, whose atlas is built first. dispose releases
 * both the meshes and the pack.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.wizardsquest.engine.component.level.texturepack.LevelTexturePack;

public class LevelMeshes {

	/**
	 * Edge length of a chunk in tiles; the last chunk along each axis may be smaller.
	 */
	private static final int MESH_SIZE = 32;
	
	/**
	 * Indexed [chunkX][chunkY], where chunkX = tileX / MESH_SIZE; set to null by dispose.
	 */
	private Mesh[][] meshes;
	
	private LevelTexturePack texturePack;
	
	private Level level;
	
	public LevelMeshes(Level level) {
		this.level = level;
		build();
	}

	/**
	 * Covers tiles x in [startX, startX + sizeX) and y in [startY, startY + sizeY). Tile x and y
	 * become world x and z directly, one unit per tile.
	 */
	private Mesh build(Level level, int startX, int startY, int sizeX, int sizeY) {
		Tile[][] tileLayout = level.getTileLayout();
		// 2 triangles, 3 vertices, sizeof(Vertex) = 8 
		FloatArray vertices = new FloatArray(level.getWidth() * level.getHeight() * 2 * 3 * 8);
		for (int y = startY; y < startY + sizeY; y++) {
			for (int x = startX; x < startX + sizeX; x++) {
				// A null from getTile, whether out of range or a null grid entry, is drawn as
				// plain floor.
				Tile tile = Tile.FLOOR;
				if (getTile(tileLayout, x, y) != null) {
					tile = getTile(tileLayout, x, y);
				}
				if (tile == Tile.FLOOR || tile == Tile.SPECIAL_FLOOR) {
					TextureRegion region = null;
					if(tile == Tile.FLOOR) {
						region = texturePack.getRandomFloorTexture();
					} else if (tile == Tile.SPECIAL_FLOOR) {
						region = texturePack.getRandomSpecialFloorTexture();
					}
					// Floor at height 0, then one wall face toward each of the four neighbours
					// that is a wall or special wall; neighbours outside the grid return null and
					// add nothing.
					newQuad(vertices, x, 0, y, region);
					Tile neighbor = getTile(tileLayout, x - 1, y);
					if (neighbor == Tile.WALL) {
						// The face sits on the shared edge at x with normal +1, pointing from the
						// wall at x - 1 into this tile; the x + 1 case puts it at x + 1 with
						// normal -1.
						newVerticalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newVerticalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
					}
					neighbor = getTile(tileLayout, x + 1, y);
					if (neighbor == Tile.WALL) {
						newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSideWallTexture(), -1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSpecialSideWallTexture(), -1);
					}
					neighbor = getTile(tileLayout, x, y - 1);
					if (neighbor == Tile.WALL) {
						// Same along z: a wall at y - 1 gets a face at z = y facing +z, a wall at
						// y + 1 one at z = y + 1 facing -z.
						newHorizontalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newHorizontalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
					}
					neighbor = getTile(tileLayout, x, y + 1);
					if (neighbor == Tile.WALL) {
						newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSideWallTexture(), -1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSpecialSideWallTexture(), -1);
					}
				} else if (tile == Tile.WALL || tile == Tile.SPECIAL_WALL) {
					TextureRegion region = null;
					if(tile == Tile.WALL) {
						region = texturePack.getRandomTopWallTexture();
					} else if(tile == Tile.SPECIAL_WALL) {
						region = texturePack.getRandomSpecialTopWallTexture();
					}
					// Walls add only their top; their sides come from open neighbours, so two
					// adjacent walls get no face between them.
					newQuad(vertices, x, 1, y, region);
				} else if (tile == Tile.EMPTY) {
					Tile neighbor = getTile(tileLayout, x - 1, y);
					if (neighbor == Tile.WALL) {
						newVerticalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newVerticalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
					}
					neighbor = getTile(tileLayout, x + 1, y);
					if (neighbor == Tile.WALL) {
						newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSideWallTexture(), -1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newVerticalQuad(vertices, x + 1, y, texturePack.getRandomSpecialSideWallTexture(), -1);
					}
					neighbor = getTile(tileLayout, x, y - 1);
					if (neighbor == Tile.WALL) {
						newHorizontalQuad(vertices, x, y, texturePack.getRandomSideWallTexture(), 1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newHorizontalQuad(vertices, x, y, texturePack.getRandomSpecialSideWallTexture(), 1);
					}
					neighbor = getTile(tileLayout, x, y + 1);
					if (neighbor == Tile.WALL) {
						newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSideWallTexture(), -1);
					} else if(neighbor == Tile.SPECIAL_WALL) {
						newHorizontalQuad(vertices, x, y + 1, texturePack.getRandomSpecialSideWallTexture(), -1);
					}
				}
			}
		}
		// shrink trims the backing array to exactly size floats, since setVertices uploads the
		// whole items array.
		vertices.shrink();
		// No index buffer, which is why each quad repeats its shared corners as six vertices.
		Mesh mesh = new Mesh(true, vertices.size / 5, 0, VertexAttribute.Position(),
				VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
		mesh.setVertices(vertices.items);
		return mesh;
	}
	
	/**
	 * The atlas is built before any region is requested. For a 70-by-40 level the grid is
	 * ceil(70/32) = 3 by ceil(40/32) = 2, and the chunk starting at x = 64 gets sizeX = 70 - 64 =
	 * 6.
	 */
	private void build() {
		texturePack = level.getTexturePack();
		texturePack.buildTileAtlas();
		int[] size = new int[2];
		size[0] = (int) Math.ceil((double) level.getWidth() / MESH_SIZE);
		size[1] = (int) Math.ceil((double) level.getHeight() / MESH_SIZE);
		meshes = new Mesh[size[0]][size[1]];
		for(int y = 0; y < level.getHeight(); y += MESH_SIZE) {
			for(int x = 0; x < level.getWidth(); x += MESH_SIZE) {
				int sizeX = MESH_SIZE;
				int sizeY = MESH_SIZE;
				if(x + MESH_SIZE > level.getWidth()) {
					sizeX = level.getWidth() - x;
				}
				if(y + MESH_SIZE > level.getHeight()) {
					sizeY = level.getHeight() - y;
				}
				meshes[x / MESH_SIZE][y / MESH_SIZE] = build(level, x, y, sizeX, sizeY);
			}
		}
	}
	
	/**
	 * The grid is indexed [x][y]. On an empty outer array the x check returns null before tiles[0]
	 * is read.
	 */
	private Tile getTile(Tile[][] tiles, int x, int y) {
		if (x < 0 || x >= tiles.length || y < 0 || y >= tiles[0].length) {
			return null;
		}
		return tiles[x][y];
	}
	
	/**
	 * Upright unit face in the x-y plane at fixed z, spanning x to x + 1 and height 0 to 1;
	 * offsetY is written as the normal's z component.
	 */
	private void newHorizontalQuad(FloatArray array, float x, float z, TextureRegion region, float offsetY) {
		array.add(x);
		array.add(0f);
		array.add(z);
		array.add(0f);
		array.add(0f);
		array.add(offsetY);
		array.add(region.getU());
		array.add(region.getV());
		
		array.add(x + 1f);
		array.add(0f);
		array.add(z);
		array.add(0f);
		array.add(0f);
		array.add(offsetY);
		array.add(region.getU2());
		array.add(region.getV());
		
		array.add(x + 1f);
		array.add(1f);
		array.add(z);
		array.add(0f);
		array.add(0f);
		array.add(offsetY);
		array.add(region.getU2());
		array.add(region.getV2());
		
		array.add(x + 1f);
		array.add(1f);
		array.add(z);
		array.add(0f);
		array.add(0f);
		array.add(offsetY);
		array.add(region.getU2());
		array.add(region.getV2());
		
		array.add(x);
		array.add(1f);
		array.add(z);
		array.add(0f);
		array.add(0f);
		array.add(offsetY);
		array.add(region.getU());
		array.add(region.getV2());
		
		array.add(x);
		array.add(0f);
		array.add(z);
		array.add(0f);
		array.add(0f);
		array.add(offsetY);
		array.add(region.getU());
		array.add(region.getV());
	}
	
	/**
	 * Flat unit square at the given height over x to x + 1 and z to z + 1, normal (0, 1, 0), with
	 * (U, V) at the (x, z) corner and (U2, V2) opposite.
	 */
	private void newQuad(FloatArray array, float x, float height, float z, TextureRegion region) {
		array.add(x);
		array.add(height);
		array.add(z);
		array.add(0f);
		array.add(1f);
		array.add(0f);
		array.add(region.getU());
		array.add(region.getV());
		
		array.add(x + 1f);
		array.add(height);
		array.add(z);
		array.add(0f);
		array.add(1f);
		array.add(0f);
		array.add(region.getU2());
		array.add(region.getV());
		
		array.add(x + 1f);
		array.add(height);
		array.add(z + 1f);
		array.add(0f);
		array.add(1f);
		array.add(0f);
		array.add(region.getU2());
		array.add(region.getV2());
		
		array.add(x + 1f);
		array.add(height);
		array.add(z + 1f);
		array.add(0f);
		array.add(1f);
		array.add(0f);
		array.add(region.getU2());
		array.add(region.getV2());
		
		array.add(x);
		array.add(height);
		array.add(z + 1f);
		array.add(0f);
		array.add(1f);
		array.add(0f);
		array.add(region.getU());
		array.add(region.getV2());
		
		array.add(x);
		array.add(height);
		array.add(z);
		array.add(0f);
		array.add(1f);
		array.add(0f);
		array.add(region.getU());
		array.add(region.getV());
	}
	
	/**
	 * Upright face in the z-y plane: the parameter named z is written as the x coordinate, the one
	 * named x spans z from x to x + 1, and offsetX is the normal's x component.
	 */
	private void newVerticalQuad(FloatArray array, float z, float x, TextureRegion region, float offsetX) {
		array.add(z);
		array.add(0f);
		array.add(x);
		array.add(offsetX);
		array.add(0f);
		array.add(0f);
		array.add(region.getU());
		array.add(region.getV());
		
		array.add(z);
		array.add(0f);
		array.add(x + 1f);
		array.add(offsetX);
		array.add(0f);
		array.add(0f);
		array.add(region.getU2());
		array.add(region.getV());
		
		array.add(z);
		array.add(1f);
		array.add(x + 1f);
		array.add(offsetX);
		array.add(0f);
		array.add(0f);
		array.add(region.getU2());
		array.add(region.getV2());
		
		array.add(z);
		array.add(1f);
		array.add(x + 1f);
		array.add(offsetX);
		array.add(0f);
		array.add(0f);
		array.add(region.getU2());
		array.add(region.getV2());
		
		array.add(z);
		array.add(1f);
		array.add(x);
		array.add(offsetX);
		array.add(0f);
		array.add(0f);
		array.add(region.getU());
		array.add(region.getV2());
		
		array.add(z);
		array.add(0f);
		array.add(x);
		array.add(offsetX);
		array.add(0f);
		array.add(0f);
		array.add(region.getU());
		array.add(region.getV());
	}
	
	/**
	 * The null checks make a second call do nothing; afterwards both getters return null.
	 */
	public void dispose() {
		if(meshes != null) {
			for(int i = 0; i < meshes.length; i++) {
				for(Mesh mesh : meshes[i]) {
					mesh.dispose();
				}
			}
			meshes = null;
		}
		if(texturePack != null) {
			texturePack.dispose();
			texturePack = null;
		}
	}
	
	public Mesh[][] getMeshes() {
		return meshes;
	}
	
	public LevelTexturePack getTexturePack() {
		return texturePack;
	}
	
}
