/*
 * Supplies a level tile set built from the universal wall, top-wall and floor images plus its own
 * special floor and wall sheets. Side walls use the wall image, and both regular and special top
 * walls use the top image. The special wall sheet serves only the special side walls. cutTiles
 * fills all the arrays during buildTileAtlas.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part7TexturePack extends LevelTexturePack {
	private TextureRegion wallTiles[];
	private TextureRegion floorTiles[];
	private TextureRegion wallTilesTop[];
	private TextureRegion specialWallTiles[];
	private TextureRegion specialFloorTiles[];

	@Override
	protected void addTiles(PixmapPacker packer, FileHandle internalHandle) {
		buildTiles(packer, "walls", internalHandle.child("universal-wall.png"));
		buildTiles(packer, "wallsTop", internalHandle.child("universal-wall-top.png"));
		buildTiles(packer, "floors", internalHandle.child("universal-floor.png"));
		buildTiles(packer, "specialFloors", internalHandle.child("part7-special-floor.png"));
		buildTiles(packer, "specialWalls", internalHandle.child("part7-special-wall.png"));
	}

	@Override
	protected void cutTiles(TextureAtlas atlas) {
		wallTiles = splitTiles(atlas, "walls", 16, 16);
		floorTiles = splitTiles(atlas, "floors", 16, 16);
		specialFloorTiles = splitTiles(atlas, "specialFloors", 16, 16);
		specialWallTiles = splitTiles(atlas, "specialWalls", 16, 16);
		// These assignments can run in any order, since each alias is looked up on its own, but
		// wallsTop must still match the alias packed in addTiles.
		wallTilesTop = splitTiles(atlas, "wallsTop", 16, 16);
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
		// There is no special top variant, so this returns the regular top array.
		return wallTilesTop;
	}

	@Override
	public TextureRegion getStairsTile() {
		return floorTiles[1];
	}

	@Override
	public TextureRegion[] getTopWallTiles() {
		return wallTilesTop;
	}
}
