/*
 * Builds five enemy waves for one arena, all created up front in the constructor. Each wave is a
 * SpawnPack of four units. Every unit is placed at the point returned by getSpawnPoint and given a
 * level derived from heroLevel. After each pack is appended to spawnPacks, resetSpawnPointOrder is
 * called before the next pack asks for spawn points.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;

public class MapDlc1102Spawner extends ArenaSpawner {
    public MapDlc1102Spawner(Arena arena, int heroLevel, Engine.Controls controls) {
        // Java requires the super call first, and spawnPacks, getSpawnPoint and
        // resetSpawnPointOrder are not declared in this class, so they come from ArenaSpawner.
        super(arena, heroLevel, controls);
        SpawnPack sp1 = new SpawnPack(180);
        // Only the first pack is built with 180; the other four use 60. Units here are at
        // heroLevel - 1, so a level 6 hero faces level 5 skeletons.
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 1, controls));
        spawnPacks.add(sp1);
        resetSpawnPointOrder();

        SpawnPack sp2 = new SpawnPack(60);
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 1, controls));
        spawnPacks.add(sp2);
        resetSpawnPointOrder();

        SpawnPack sp3 = new SpawnPack(60);
        sp3.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp3.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp3.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp3.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel - 1, controls));
        spawnPacks.add(sp3);
        resetSpawnPointOrder();

        SpawnPack sp4 = new SpawnPack(60);
        // The offset grows across the packs. It is -1 for the first three packs, -2 here and -3
        // for the next pack, so with heroLevel 6 these golems get level 4.
        sp4.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp4.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp4.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp4.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel - 2, controls));
        spawnPacks.add(sp4);
        resetSpawnPointOrder();

        SpawnPack sp5 = new SpawnPack(60);
        // With heroLevel 3 or lower, the level passed here is 0 or negative, and this constructor
        // does not clamp it.
        sp5.attackables.add(new Troll(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new Troll(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        spawnPacks.add(sp5);
        resetSpawnPointOrder();
    }

}
