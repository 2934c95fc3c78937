/*
 * Base class for arena encounters. It keeps a list of spawn points, drives its ArenaSpawner on
 * every tick, and calls onFinish once the spawner has started and run out of packs. setSpawner
 * must be called before the first tick, since tick uses the spawner without a check.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

import java.util.ArrayList;

public abstract class Arena extends Entity {

    protected ArrayList<Vector2> spawningPoints;
    protected int currentSpawnPoint = 0;
    protected ArenaSpawner spawner;
    protected boolean finished = false;
    
    public Arena(Engine.Controls engineControls) {
        super(engineControls);
        spawningPoints = new ArrayList<Vector2>();
    }

    public void addSpawnPoint(Vector2 point) {
        spawningPoints.add(point);
    }
    
    @Override
    public void create() {
    }
    
    @Override
    public Decal getDecal() {
        return null;
    }

    /**
     * Hands out spawn points in turn: with three points it returns 0, 1, 2, 0 and so on. The list
     * must not be empty.
     */
    public Vector2 getSpawnPoint() {
        Vector2 point = spawningPoints.get(currentSpawnPoint);
        currentSpawnPoint++;
        if(currentSpawnPoint >= spawningPoints.size()) {
            currentSpawnPoint = 0;
        }
        return point;
    }
    
    public abstract void onFinish();
    
    @Override
    public void onRemove() {
    }

    @Override
    public boolean remove() {
        // The finished flag is returned as the removal answer.
        return finished;
    }
    
    public void resetSpawnPointOrder() {
        currentSpawnPoint = 0;
    }

    public void setSpawner(ArenaSpawner spawner) {
        this.spawner = spawner;
    }
    
    @Override
    public void tick() {
        spawner.tick();
        // The flag makes onFinish run once per finish, unless a subclass clears it.
        if(spawner.isStarted() && spawner.finished() && (finished == false)) {
            finished = true;
            onFinish();
        }
    }    
    
}
