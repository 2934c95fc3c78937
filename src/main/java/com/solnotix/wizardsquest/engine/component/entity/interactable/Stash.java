/*
 * Places a 2-by-1 stash object on the map that opens the player's stash when interacted with. It
 * shifts the given position half a unit along x and marks the tile it sits on as blocked debris.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Stash extends StaticInteractable {

    public Stash(Vector2 position, Engine.Controls engineControls) {
        super(position, new Vector2(2, 1), engineControls);
        // The caller's vector is shifted in place, after the parent constructor has already
        // received it.
        position.add(0.5f, 0);
    }

    @Override
    public void create() {
        super.create();
        // Half a unit is taken back off x so that the non-walkable and debris flags land on the
        // tile coordinate.
        engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y, true);
    }

    @Override
    public Decal createDecal() {
        // The 32 by 16 region has the same 2:1 ratio as the 2-by-1 decal size.
        ManagedRegion textureRegion = new ManagedRegion(DrawableData.textureAtlas.findRegion("entities/interactable-stash"), 0, 0, 32, 16);
        return engineControls.createDecal(position, size.x, size.y, textureRegion);
    }

    @Override
    public String getName() {
        return "Stash";
    }

    @Override
    public void interact() {
        engineControls.getPlayer().showStash();
    }
}
