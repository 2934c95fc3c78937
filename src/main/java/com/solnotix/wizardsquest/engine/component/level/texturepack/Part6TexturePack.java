/*
 * Supplies a level tile set with a dedicated top-wall sheet: side walls come from the wall image
 * and top walls from the top image. There are no special variants, so the special getters reuse
 * the regular arrays.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part6TexturePack extends LevelTexturePack {
	private TextureRegion wallTiles[];
	private TextureRegion floorTiles[];
	private TextureRegion wallsTopTiles[];

	@Override
	protected void addTiles(PixmapPacker packer, FileHandle internalHandle) {
		buildTiles(packer, "walls", internalHandle.child("part6-wall.png"));
		// The wallsTop alias feeds both top-wall getters; a missing file makes the Pixmap
		// constructor throw before the atlas is built.
		buildTiles(packer, "wallsTop", internalHandle.child("part6-wall-top.png"));
		buildTiles(packer, "floors", internalHandle.child("part6-floor.png"));
	}

	@Override
	protected void cutTiles(TextureAtlas atlas) {
		wallTiles = splitTiles(atlas, "walls", 16, 16);
		wallsTopTiles = splitTiles(atlas, "wallsTop", 16, 16);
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
		return floorTiles;
	}

	@Override
	public TextureRegion[] getSpecialSideWallTiles() {
		return wallTiles;
	}

	@Override
	public TextureRegion[] getSpecialTopWallTiles() {
		// This is the same array as getTopWallTiles, so special and regular top walls draw from
		// one pool.
		return wallsTopTiles;
	}

	@Override
	public TextureRegion getStairsTile() {
		return floorTiles[1];
	}

	@Override
	public TextureRegion[] getTopWallTiles() {
		return wallsTopTiles;
	}

}
