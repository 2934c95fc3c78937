/*
 * Supplies a level tile set with a special floor sheet but no special walls, so both special wall
 * getters return the regular wall array. cutTiles sets the arrays during the base class's
 * buildTileAtlas, and they stay null until then.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part4TexturePack extends LevelTexturePack {

	private TextureRegion wallTiles[];
	private TextureRegion floorTiles[];
	private TextureRegion specialFloorTiles[];

	@Override
	protected void addTiles(PixmapPacker packer, FileHandle internalHandle) {
		buildTiles(packer, "walls", internalHandle.child("part4-wall.png"));
		buildTiles(packer, "floors", internalHandle.child("part4-floor.png"));
		buildTiles(packer, "specialFloors", internalHandle.child("part4-special-floor.png"));
	}

	@Override
	protected void cutTiles(TextureAtlas atlas) {
		wallTiles = splitTiles(atlas, "walls", 16, 16);
		floorTiles = splitTiles(atlas, "floors", 16, 16);
		specialFloorTiles = splitTiles(atlas, "specialFloors", 16, 16);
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

	/**
	 * This returns the same array as getSideWallTiles, so random special and regular side walls
	 * come from one pool.
	 */
	@Override
	public TextureRegion[] getSpecialSideWallTiles() {
		return wallTiles;
	}

	@Override
	public TextureRegion[] getSpecialTopWallTiles() {
		return wallTiles;
	}

	@Override
	public TextureRegion getStairsTile() {
		// This throws ArrayIndexOutOfBoundsException if the floor image is a single 16x16 tile.
		return floorTiles[1];
	}

	@Override
	public TextureRegion[] getTopWallTiles() {
		return wallTiles;
	}

}
