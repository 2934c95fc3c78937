/*
 * Builds two large waves for one arena: eight imps, then eight zombies, each pack constructed with
 * 300. All sixteen units are created in the constructor, each placed with getSpawnPoint and
 * levelled from heroLevel. resetSpawnPointOrder runs after each pack, so the zombie pack requests
 * its eight points after a reset.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Imp;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapPart5Arena1 extends ArenaSpawner {
    public MapPart5Arena1(Arena arena, int heroLevel, Engine.Controls controls) {
        super(arena, heroLevel, controls);
        SpawnPack sp1 = new SpawnPack(300);
        // Every unit in this file is ten levels below the hero. heroLevel 15 gives 5, and any
        // heroLevel of 10 or less gives 0 or below, which is passed on unchanged.
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp1.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 10, controls));
        spawnPacks.add(sp1);
        resetSpawnPointOrder();

        SpawnPack sp2 = new SpawnPack(300);
        // The zombie pack mirrors the imp pack: same count, same argument to SpawnPack and the
        // same -10 offset.
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 10, controls));
        spawnPacks.add(sp2);
        resetSpawnPointOrder();
    }

}
