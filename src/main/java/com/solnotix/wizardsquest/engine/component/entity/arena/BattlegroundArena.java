/*
 * Endless arena. The spawner is created at start, spawn points are picked at random, and each
 * finished wave raises the level and queues a larger one.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;

public class BattlegroundArena extends Arena {

    private int levelBase;
    private int level = 1;
    
    public BattlegroundArena(int levelBase, Engine.Controls engineControls) {
        super(engineControls);
        this.levelBase = levelBase;
    }
 
    public int getLevel() {
        return level;
    }
    
    @Override
    public Vector2 getSpawnPoint() {
        // MathUtils.random with an int bound includes both ends, so any index from 0 to size - 1
        // can come up.
        return spawningPoints.get(MathUtils.random(spawningPoints.size() - 1));
    }

    @Override
    public void onFinish() {
        level++;
        ((BattlegroundSpawner) spawner).addMore(level);
        // Clearing finished keeps the arena going. The new pack leaves the queue non-empty, so
        // onFinish does not fire again until that pack is cleared.
        finished = false;
    }

    public void start() {
        setSpawner(new BattlegroundSpawner(this, levelBase, engineControls));
        spawner.start();
    }
    
}
