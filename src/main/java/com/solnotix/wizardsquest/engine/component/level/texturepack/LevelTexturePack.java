package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

/**
 * The texture pack that is used in levels.
 */
public abstract class LevelTexturePack implements Disposable {
	/**
	 * The atlas, its texture and the door arrays stay null until buildTileAtlas runs.
	 */
	private TextureAtlas tileAtlas;
	private Texture tileAtlasTexture;
	private TextureRegion doorTilesNormal[];
	private TextureRegion doorTilesPicklock[];
	private TextureRegion doorTilesKey[];

	/**
	 * Returns a random tile from the array
	 * 
	 * @param array
	 */
	private TextureRegion randomTile(TextureRegion[] array) {
		// MathUtils.random(int, int) includes both ends, so every index can be picked. The array
		// must not be empty.
		return array[MathUtils.random(0, array.length - 1)];
	}

	/**
	 * Add tiles to the packer.
	 * 
	 * @param packer
	 * @param internalHandle
	 *            handle to tiles folder
	 */
	protected abstract void addTiles(PixmapPacker packer, FileHandle internalHandle);

	/**
	 * Build the tile atlas and cut all tiles from it
	 */
	public void buildTileAtlas() {
		// One 1024x1024 page with 2 pixels of padding and duplicated borders, so edge sampling
		// doesn't pull in neighbouring images. RGB888 keeps no alpha channel.
		PixmapPacker packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGB888, 2, true);
		FileHandle internalHandle = Gdx.files.internal("data/drawable/tiles");
		// The door sheets use fixed aliases for every pack. Subclasses must pick other names,
		// since the packer rejects a name that is already packed.
		buildTiles(packer, "door-normal", internalHandle.child("door-normal.png"));
		buildTiles(packer, "door-picklock", internalHandle.child("door-picklock.png"));
		buildTiles(packer, "door-key", internalHandle.child("door-key.png"));
		addTiles(packer, internalHandle);
		// All packing must happen before this call. cutTiles and the door splits only read regions
		// from the generated atlas.
		tileAtlas = packer.generateTextureAtlas(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, false);
		cutTiles(tileAtlas);
		doorTilesNormal = splitTiles(tileAtlas, "door-normal", 16, 16);
		doorTilesPicklock = splitTiles(tileAtlas, "door-picklock", 16, 16);
		doorTilesKey = splitTiles(tileAtlas, "door-key", 16, 16);
		// Everything must fit on one page because getTexture hands out a single texture. Sheets
		// that spill onto a second page fail here.
		if (tileAtlas.getTextures().size > 1) {
			throw new IllegalStateException("Tile atlas can't have more than one texture!");
		}
		tileAtlasTexture = tileAtlas.getTextures().iterator().next();
	}

	/**
	 * Load the png file and pack it into the packer under the given alias
	 * 
	 * @param packer
	 * @param atlasAlias
	 * @param pngFileHandle
	 */
	protected void buildTiles(PixmapPacker packer, String atlasAlias, FileHandle pngFileHandle) {
		// The packer draws the image into its own page, so the loaded Pixmap can be freed right
		// after packing.
		Pixmap pixmap = new Pixmap(pngFileHandle);
		packer.pack(atlasAlias, pixmap);
		pixmap.dispose();
	}

	/**
	 * Cut the tiles from the atlas
	 * 
	 * @param tileAtlas
	 */
	protected abstract void cutTiles(TextureAtlas tileAtlas);

	@Override
	public void dispose() {
		// Disposing the atlas also frees its texture, which leaves getTexture and every cut region
		// unusable. Calling this before buildTileAtlas throws a NullPointerException.
		tileAtlas.dispose();
	}

	/**
	 * Return the regular floor tiles
	 */
	public abstract TextureRegion[] getFloorTiles();

	/**
	 * Return the different door tiles
	 */
	public TextureRegion[] getKeyDoorTiles() {
		// Returns the internal array, not a copy, so changes made by a caller affect this pack.
		return doorTilesKey;
	}

	/**
	 * Return the different door tiles
	 */
	public TextureRegion[] getNormalDoorTiles() {
		return doorTilesNormal;
	}

	/**
	 * Return the different door tiles
	 */
	public TextureRegion[] getPicklockDoorTiles() {
		return doorTilesPicklock;
	}

	/**
	 * return a random floor texture
	 */
	public TextureRegion getRandomFloorTexture() {
		return randomTile(getFloorTiles());
	}

	/**
	 * Return a random tile from the regular side walls
	 */
	public TextureRegion getRandomSideWallTexture() {
		return randomTile(getSideWallTiles());
	}

	/**
	 * Return a random tile from the special floor tiles
	 */
	public TextureRegion getRandomSpecialFloorTexture() {
		return randomTile(getSpecialFloorTiles());
	}

	/**
	 * Return a random tile from the special side wall tiles
	 */
	public TextureRegion getRandomSpecialSideWallTexture() {
		return randomTile(getSpecialSideWallTiles());
	}

	/**
	 * Return a random tile from the special top wall tiles
	 */
	public TextureRegion getRandomSpecialTopWallTexture() {
		return randomTile(getSpecialTopWallTiles());
	}

	/**
	 * return a random wall texture
	 */
	public TextureRegion getRandomTopWallTexture() {
		return randomTile(getTopWallTiles());
	}

	/**
	 * Return the regular sidewall tiles
	 */
	public abstract TextureRegion[] getSideWallTiles();

	/**
	 * Return the "prettier" floor alternatives
	 */
	public abstract TextureRegion[] getSpecialFloorTiles();

	/**
	 * Return the "prettier" side wall tiles
	 */
	public abstract TextureRegion[] getSpecialSideWallTiles();

	/**
	 * Return the "prettier" top wall tiles
	 */
	public abstract TextureRegion[] getSpecialTopWallTiles();

	/**
	 * Returns the stairs tile
	 */
	public abstract TextureRegion getStairsTile();

	/**
	 * Return the texture of the atlas
	 */
	public Texture getTexture() {
		return tileAtlasTexture;
	}

	/**
	 * Return the regular top wall tiles
	 */
	public abstract TextureRegion[] getTopWallTiles();

	/**
	 * Split the region into the defined tiles
	 * 
	 * @param tileWidth
	 * @param tileHeight
	 * @return TextureRegion[row][column] array with the texture regions
	 */
	public TextureRegion[][] split(TextureRegion region, int tileWidth, int tileHeight, int margin) {
		int x = region.getRegionX(), y = region.getRegionY();
		// Example: a 48x32 region with 16x16 tiles and margin 0 gives (32-16)/16+1 = 2 for the
		// first dimension and (48-16)/16+1 = 3 for the second. Leftover pixels smaller than a tile
		// are dropped.
		int tileColumns = (region.getRegionHeight() - tileHeight) / (tileHeight + margin) + 1;
		int tileRows = (region.getRegionWidth() - tileWidth) / (tileWidth + margin) + 1;
		TextureRegion[][] tiles = new TextureRegion[tileColumns][tileRows];
		for (int row = 0; row < tileColumns; row++, y += tileHeight + margin) {
			int lastrx = x;
			for (int col = 0; col < tileRows; col++, x += tileWidth + margin) {
				// Regions use absolute coordinates on the whole atlas texture, offset by the
				// source region's position.
				tiles[row][col] = new TextureRegion(region.getTexture(), x, y, tileWidth, tileHeight);
			}
			// Restoring x makes each row start again at the region's left edge.
			x = lastrx;
		}
		return tiles;
	}

	/**
	 * Split the tiles from the texture atlas with the texture name already
	 * specified
	 * 
	 * @param atlas
	 * @param name
	 * @param width
	 * @param height
	 */
	protected TextureRegion[] splitTiles(TextureAtlas atlas, String name, int width, int height) {
		return splitTiles(atlas, name, width, height, 0);
	}

	/**
	 * Split the tiles from the texture atlas with the texture name already
	 * specified and margin between
	 * 
	 * @param atlas
	 * @param name
	 * @param width
	 * @param height
	 */
	protected TextureRegion[] splitTiles(TextureAtlas atlas, String name, int width, int height, int margin) {
		TextureRegion tiles[][] = split(atlas.findRegion(name), width, height, margin);
		// Assumes the split produced at least one row.
		TextureRegion flatTiles[] = new TextureRegion[tiles.length * tiles[0].length];
		int t = 0;
		// Flattened column by column. For 2 rows by 3 columns the order is [0][0], [1][0], [0][1],
		// [1][1] and so on. Index 1 is therefore the second tile down the first column, or the
		// second tile across when the sheet has a single row.
		for (int j = 0; j < tiles[0].length; j++) {
			for (int i = 0; i < tiles.length; i++) {
				flatTiles[t++] = tiles[i][j];
			}
		}
		return flatTiles;
	}
}
