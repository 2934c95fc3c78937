/*
 * Queues packs of enemies and releases them one at a time. While started, each tick drops the
 * front pack once all its members are dead. It then counts ticks until that pack's delay has
 * passed and adds its members to the world, each with a dust particle. The spawner counts as
 * finished when the queue is empty, and subclasses fill spawnPacks.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public abstract class ArenaSpawner {
    
    protected static class SpawnPack {
        public ArrayList<Attackable> attackables = new ArrayList<Attackable>();
        public boolean spawned = false;
        public int timeBefore;

        public SpawnPack(int timeBefore) {
            this.timeBefore = timeBefore;
        }
        
        /**
         * A pack is finished when none of its members is alive. An empty pack is finished at once.
         */
        public boolean finished() {
            boolean finished = true;
            for(Attackable attackable: attackables) {
                if(attackable.isDead() == false) {
                    finished = false;
                }
            }
            return finished;
        }
        
    }
    
    protected boolean started = false;
    protected Queue<SpawnPack> spawnPacks = new LinkedList<SpawnPack>();
    protected Arena arena;
    protected int levelBase;
    protected Engine.Controls engineControls;
    protected int time;

    public ArenaSpawner(Arena arena, int levelBase, Engine.Controls engineControls) {
        this.arena = arena;
        this.levelBase = levelBase;
        this.engineControls = engineControls;        
    }

    public boolean finished() {
        return spawnPacks.isEmpty();
    }

    public Vector2 getRandomized(Vector2 position) {
        // Copies the point and shifts each axis by a random amount in [-0.25, 0.25], so the
        // arena's stored point stays unchanged.
        return position.cpy().add(0.25f - MathUtils.random(0.5f), 0.25f - MathUtils.random(0.5f));
    }
    
    public Vector2 getSpawnPoint() {
        return getRandomized(arena.getSpawnPoint());
    }
    
    public boolean isStarted() {
        return (started == true);
    }
    
    public void resetSpawnPointOrder() {
        arena.resetSpawnPointOrder();
    }
    
    public void start() {
        started = true;
        SoundData.playSound("arena-begin", 0.5f);
    }

    public void tick() {
        if(started) {
            // pack was finished remove it
            if(!spawnPacks.isEmpty() && spawnPacks.peek().finished()) {
                // Removing a pack resets the counter, so the next pack's timeBefore counts from
                // the moment the previous pack was cleared.
                spawnPacks.poll();
                time = 0;
            }
            
            // spawn next pack
            if(!spawnPacks.isEmpty() && (spawnPacks.peek().spawned == false)) {
                time++;
                // The test is strictly greater than, so a timeBefore of 300 releases the pack on
                // the 301st counted tick.
                if(time > spawnPacks.peek().timeBefore) {
                    for(Attackable attackable: spawnPacks.peek().attackables) {
                        engineControls.addEntity(attackable);
                        engineControls.addEntity(Particle.DUST_FLASH.get(attackable.getPosition(), 1f, engineControls));
                    }  
                    spawnPacks.peek().spawned = true;
                    SoundData.playSound("arena-spawn", 0.5f);
                }
            }
        }        
    }
    
}
