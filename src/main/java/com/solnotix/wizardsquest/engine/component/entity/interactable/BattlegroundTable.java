/*
 * Sets up a 2×2 table that opens the player's battlegrounds screen when used. It blocks the same
 * three collision points as the crafting post. It shows one still image instead of an animation.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class BattlegroundTable extends StaticInteractable {

    public BattlegroundTable(Vector2 position, Engine.Controls engineControls) {
        super(position, new Vector2(2, 2), engineControls);
        // Moves the caller's own vector by half a unit in place, after the superclass has been
        // given it.
        position.add(0.5f, 0.5f);
    }

    @Override
    public void create() {
        super.create();
        // Of the four points built from x or x-0.5 and y or y-0.5, only (x, y) is not marked as
        // non-walkable debris.
        engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y - 0.5f, false);
        engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y - 0.5f, true);
        engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y, true);
        engineControls.getCollisionMap().setWalkable(position.x, position.y - 0.5f, false);
        engineControls.getCollisionMap().setDebris(position.x, position.y - 0.5f, true);
    }

    @Override
    public Decal createDecal() {
        // Each call cuts a new 32×32 region and mirrors it horizontally; no flipped region is
        // shared between tables.
        ManagedRegion tile = new ManagedRegion(DrawableData.textureAtlas.findRegion("entities/interactable-bg-table"), 0, 0, 32, 32);
        tile.flip(true, false);
        return engineControls.createDecal(position, size.x, size.y, 0.35f, tile);
    }

    @Override
    public String getName() {
        return "Battlegrounds";
    }

    @Override
    public void interact() {
        engineControls.getPlayer().showBattlegrounds();
    }
}
