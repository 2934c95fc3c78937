/*
 * Supplies a level tile set made only of regular walls and floors, so every special getter falls
 * back to the matching regular array. The base class's buildTileAtlas packs these two images
 * through addTiles and slices them through cutTiles, and the getters return nothing useful before
 * that call.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part2TexturePack extends LevelTexturePack {
	private TextureRegion wallTiles[];
	private TextureRegion floorTiles[];

	@Override
	protected void addTiles(PixmapPacker packer, FileHandle internalHandle) {
		buildTiles(packer, "walls", internalHandle.child("part2-wall.png"));
		buildTiles(packer, "floors", internalHandle.child("part2-floor.png"));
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
		// This pack doesn't offer special floors
		return floorTiles;
	}

	@Override
	public TextureRegion[] getSpecialSideWallTiles() {
		// This pack doesn't offer special walls
		return wallTiles;
	}

	@Override
	public TextureRegion[] getSpecialTopWallTiles() {
		// This pack doesn't offer special walls
		return wallTiles;
	}

	@Override
	public TextureRegion getStairsTile() {
		// The stairs come from the wall sheet, not the floor sheet; index 1 is the second tile in
		// column-first order, for example the right tile of a 32x16 image.
		return wallTiles[1];
	}

	@Override
	public TextureRegion[] getTopWallTiles() {
		return wallTiles;
	}

}
