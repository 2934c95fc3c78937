package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Pack with only a wall sheet and a floor sheet. Every wall getter returns the same wall array.
 */
public class DefaultTexturePack extends LevelTexturePack {
	/**
	 * Textures for walls from the main texture pack
	 */
	private TextureRegion wallTiles[];
	/**
	 * Textures for floors from the main texture pack
	 */
	private TextureRegion floorTiles[];

	@Override
	protected void addTiles(PixmapPacker packer, FileHandle internalHandle) {
		// These aliases must match the ones used in cutTiles, and must differ from the door
		// aliases the base class packs first.
		buildTiles(packer, "walls", internalHandle.child("default-wall.png"));
		buildTiles(packer, "floors", internalHandle.child("default-floor.png"));
	}

	@Override
	protected void cutTiles(TextureAtlas atlas) {
		wallTiles = splitTiles(atlas, "walls", 16, 16);
		floorTiles = splitTiles(atlas, "floors", 16, 16);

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
		// The default textures don't offer special floors
		return floorTiles;
	}

	@Override
	public TextureRegion[] getSpecialSideWallTiles() {
		// The default textures don't offer special walls
		return wallTiles;
	}

	@Override
	public TextureRegion[] getSpecialTopWallTiles() {
		// The default textures don't offer special walls
		return wallTiles;
	}

	@Override
	public TextureRegion getStairsTile() {
		// Here the stairs come from the wall sheet rather than the floor sheet, so the wall sheet
		// needs at least one tile.
		return wallTiles[0];
	}

	@Override
	public TextureRegion[] getTopWallTiles() {
		return wallTiles;
	}

}
