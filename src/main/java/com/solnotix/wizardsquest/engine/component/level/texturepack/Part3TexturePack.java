/*
 * Supplies a level tile set with regular and special variants of walls and floors, where one
 * special wall sheet serves both side and top walls. addTiles packs the four images, and cutTiles
 * slices them into 16x16 tiles under the same aliases, in the order that buildTileAtlas calls
 * them.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part3TexturePack extends LevelTexturePack {

	private TextureRegion wallTiles[];
	private TextureRegion floorTiles[];
	private TextureRegion specialWallTiles[];
	private TextureRegion specialFloorTiles[];

	@Override
	protected void addTiles(PixmapPacker packer, FileHandle internalHandle) {
		buildTiles(packer, "walls", internalHandle.child("part3-wall.png"));
		buildTiles(packer, "floors", internalHandle.child("part3-floor.png"));
		// Every extra image adds to the single 1024x1024 atlas page; if packing spills onto a
		// second page, buildTileAtlas throws IllegalStateException.
		buildTiles(packer, "specialFloors", internalHandle.child("part3-specialfloor.png"));
		buildTiles(packer, "specialWalls", internalHandle.child("part3-specialwall.png"));
	}

	@Override
	protected void cutTiles(TextureAtlas atlas) {
		wallTiles = splitTiles(atlas, "walls", 16, 16);
		floorTiles = splitTiles(atlas, "floors", 16, 16);
		specialFloorTiles = splitTiles(atlas, "specialFloors", 16, 16);
		specialWallTiles = splitTiles(atlas, "specialWalls", 16, 16);
	}

	@Override
	public TextureRegion[] getFloorTiles() {
		return floorTiles;
	}

	@Override
	public TextureRegion[] getSideWallTiles() {
		return wallTiles;
	}

	@Override
	public TextureRegion[] getSpecialFloorTiles() {
		return specialFloorTiles;
	}

	@Override
	public TextureRegion[] getSpecialSideWallTiles() {
		return specialWallTiles;
	}

	@Override
	public TextureRegion[] getSpecialTopWallTiles() {
		return specialWallTiles;
	}

	@Override
	public TextureRegion getStairsTile() {
		// This needs at least two floor tiles; index 1 is the tile after the first in column-first
		// order.
		return floorTiles[1];
	}

	@Override
	public TextureRegion[] getTopWallTiles() {
		return wallTiles;
	}
}
