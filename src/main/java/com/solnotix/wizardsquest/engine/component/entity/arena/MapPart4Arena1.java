/*
 * Builds four enemy waves for one arena in its constructor, mixing zombies with skeletons. Each
 * unit is placed with getSpawnPoint, and its level is heroLevel or a small offset below it.
 * resetSpawnPointOrder runs after the first two packs but not after the last two. The first pack
 * uses 180 and the others use 120.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapPart4Arena1 extends ArenaSpawner {
    public MapPart4Arena1(Arena arena, int heroLevel, Engine.Controls controls) {
        super(arena, heroLevel, controls);

        SpawnPack sp1 = new SpawnPack(180);
        sp1.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp1);
        resetSpawnPointOrder();

        SpawnPack sp2 = new SpawnPack(120);
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp2);
        resetSpawnPointOrder();

        SpawnPack sp3 = new SpawnPack(120);
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        // In this pack the mage and archer are one level under the hero, while the zombies match
        // it; heroLevel 4 gives 3 and 4.
        sp3.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp3.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 1, controls));
        // No resetSpawnPointOrder follows this pack, so the units of the next pack take their
        // points from getSpawnPoint without a reset in between.
        spawnPacks.add(sp3);

        // The fourth pack is named sp5; the name has no effect. Its zombies are three levels under
        // the hero, so heroLevel 2 gives -1, which is passed on as is.
        SpawnPack sp5 = new SpawnPack(120);
        sp5.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 3, controls));
        spawnPacks.add(sp5);
    }

}
