/*
 * Sets up a 2×2 crafting post that opens the player's crafting screen when used. On create it
 * blocks three collision points around its corner. Its animation frames are shared with every
 * other post and are chosen from a tick counter.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Anvil extends StaticInteractable {

    /**
     * Frames are static, so every Anvil shares the same regions, and those shared regions are
     * flipped once when the class loads.
     */
    private static ManagedRegion[] texture = Animation.cutRow("entities/interactable-anvil", 0, 33, 32, 3);
    static {
        for (ManagedRegion r : texture) {
            r.flip(true, false);
        }
    }
    /**
     * Ticks since construction; tick advances it and getDecal reads it to choose the frame.
     */
    private int life;

    public Anvil(Vector2 position, Engine.Controls engineControls) {
        super(position, new Vector2(2, 2), engineControls);
        life = 0;
        // Moves the caller's own vector by half a unit in place, after it has already been handed
        // to the superclass.
        position.add(0.5f, 0.5f);
    }

    @Override
    public void create() {
        super.create();
        // Marks three points as non-walkable debris, e.g. a position of (10.5, 10.5) gives (10,
        // 10), (10, 10.5) and (10.5, 10); the point (x, y) itself is left as it was.
        engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y - 0.5f, false);
        engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y - 0.5f, true);
        engineControls.getCollisionMap().setWalkable(position.x - 0.5f, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x - 0.5f, position.y, true);
        engineControls.getCollisionMap().setWalkable(position.x, position.y - 0.5f, false);
        engineControls.getCollisionMap().setDebris(position.x, position.y - 0.5f, true);
    }

    @Override
    public Decal createDecal() {
        return engineControls.createDecal(position, size.x, size.y, 0.3f, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // Each frame holds for 20 ticks: life 45 gives 45 / 20 = 2, then 2 modulo the frame count,
        // so the frames loop in order.
        decal.setTextureRegion(texture[(life/20)%texture.length]);
        return decal;
    }

    @Override
    public String getName() {
        return "Crafting Post";
    }

    @Override
    public void interact() {
        engineControls.getPlayer().showCrafting();
    }

    @Override
    public void tick() {
        super.tick();
        life++;
    }
}
