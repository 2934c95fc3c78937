/*
 * Supplies every level tile role from one sheet. The sheet is packed under the key "tiles" and cut
 * into 16 by 16 regions, and the same array is returned for floors, side walls, top walls and
 * their special variants alike.
 */
package com.solnotix.wizardsquest.engine.component.level.texturepack;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PartyTexturePack extends LevelTexturePack {

    private TextureRegion[] tiles;

    @Override
    protected void addTiles(PixmapPacker pixmapPacker, FileHandle textureDir) {
        buildTiles(pixmapPacker, "tiles", textureDir.child("party-level.png"));
    }

    @Override
    protected void cutTiles(TextureAtlas textureAtlas) {
        // The extra trailing 2 goes straight to splitTiles; tiles stays null until this runs.
        tiles = splitTiles(textureAtlas, "tiles", 16, 16, 2);
    }

    @Override
    public TextureRegion[] getFloorTiles() {
        return  tiles;
    }

    @Override
    public TextureRegion[] getSideWallTiles() {
        return  tiles;
    }

    @Override
    public TextureRegion[] getSpecialFloorTiles() {
        return  tiles;
    }

    @Override
    public TextureRegion[] getSpecialSideWallTiles() {
        return  tiles;
    }

    @Override
    public TextureRegion[] getSpecialTopWallTiles() {
        return  tiles;
    }

    @Override
    public TextureRegion getStairsTile() {
        // Stairs reuse the first region, which is also element 0 of every array getter's result.
        return tiles[0];
    }

    @Override
    public TextureRegion[] getTopWallTiles() {
        return  tiles;
    }
}
