package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Level pack with separate sheets for special top walls and special side walls. Regular top and
 * side walls share one "walls" sheet.
 */
public class BaseTexturePack extends LevelTexturePack {
	/**
	 * Textures for walls from the main texture pack
	 */
	private TextureRegion wallTiles[];
	/**
	 * Textures for floors from the main texture pack
	 */
	private TextureRegion floorTiles[];
	/**
	 * Textures for special walls from the main texture pack
	 */
	private TextureRegion specialWallTilesTop[];
	/**
	 * Textures for special walls from the main texture pack
	 */
	private TextureRegion specialWallTilesSide[];
	/**
	 * Textures for special floors from the main texture pack
	 */
	private TextureRegion specialFloorTiles[];

	@Override
	protected void addTiles(PixmapPacker packer, FileHandle internalHandle) {
		// Each alias here must match the name cutTiles looks up. Otherwise findRegion returns null
		// and the split fails with a NullPointerException.
		buildTiles(packer, "walls", internalHandle.child("base-wall.png"));
		buildTiles(packer, "floors", internalHandle.child("base-floor.png"));
		buildTiles(packer, "specialWallsTop", internalHandle.child("base-special-wall-top.png"));
		buildTiles(packer, "specialWallsSide", internalHandle.child("base-special-wall-side.png"));
	}

	@Override
	protected void cutTiles(TextureAtlas atlas) {
		wallTiles = splitTiles(atlas, "walls", 16, 16);
		floorTiles = splitTiles(atlas, "floors", 16, 16);
		specialFloorTiles = splitTiles(atlas, "floors", 16, 16);
		specialWallTilesTop = splitTiles(atlas, "specialWallsTop", 16, 16);
		specialWallTilesSide = splitTiles(atlas, "specialWallsSide", 16, 16);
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
		return specialWallTilesSide;
	}

	@Override
	public TextureRegion[] getSpecialTopWallTiles() {
		return specialWallTilesTop;
	}

	@Override
	public TextureRegion getStairsTile() {
		// Needs at least two floor tiles. Which tile index 1 is depends on the column-first order
		// used by splitTiles.
		return floorTiles[1];
	}

	@Override
	public TextureRegion[] getTopWallTiles() {
		return wallTiles;
	}

}
