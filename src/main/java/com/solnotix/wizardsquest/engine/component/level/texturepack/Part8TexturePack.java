/*
 * Supplies the level tiles from three separate sheets: a wall sheet, a floor sheet and a wall-top
 * sheet. addTiles registers each sheet with the packer under a key. cutTiles later slices the
 * packed atlas entries with the same keys into 16 by 16 regions, and the getters hand those
 * regions out.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Part8TexturePack extends LevelTexturePack {

    private TextureRegion[] floorTiles;
    private TextureRegion[] wallTop;
    private TextureRegion[] wallTiles;

    @Override
    protected void addTiles(PixmapPacker pixmapPacker, FileHandle textureDir) {
        // The keys given here must match the ones cutTiles reads back from the atlas.
        buildTiles(pixmapPacker, "walls", textureDir.child("part8-wall.png"));
        buildTiles(pixmapPacker, "floors", textureDir.child("part8-floor.png"));
        buildTiles(pixmapPacker, "wallsTop", textureDir.child("part8-wall-top.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas textureAtlas) {
        // Until this runs the three arrays are null, so the array getters return null and
        // getStairsTile fails.
        wallTiles = splitTiles(textureAtlas, "walls", 16, 16);
        floorTiles = splitTiles(textureAtlas, "floors", 16, 16);
        wallTop = splitTiles(textureAtlas, "wallsTop", 16, 16);
    }

    @Override
    public TextureRegion[] getFloorTiles() {
        return  floorTiles;
    }

    @Override
    public TextureRegion[] getSideWallTiles() {
        return  wallTiles;
    }

    @Override
    public TextureRegion[] getSpecialFloorTiles() {
        // The special getters hand back the same array objects as the plain ones, so a change to
        // one array shows up in both.
        return  floorTiles; // no difference
    }

    @Override
    public TextureRegion[] getSpecialSideWallTiles() {
        return  wallTiles; // no difference
    }

    @Override
    public TextureRegion[] getSpecialTopWallTiles() {
        return  wallTop; // no difference
    }

    @Override
    public TextureRegion getStairsTile() {
        // Needs at least two regions in the floor sheet.
        return floorTiles[1];
    }

    @Override
    public TextureRegion[] getTopWallTiles() {
        return  wallTop;
    }

}
