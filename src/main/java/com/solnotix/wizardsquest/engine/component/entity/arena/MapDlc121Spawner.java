/*
 * Builds four enemy waves for one arena when constructed: two zombies, a mixed skeleton trio, four
 * skeletons, then two trolls. Every unit takes its position from getSpawnPoint at construction
 * time and its level from heroLevel, mostly unchanged. resetSpawnPointOrder is called after the
 * first two packs only, so the last two packs draw their spawn points with no reset between them.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapDlc121Spawner extends ArenaSpawner {
    public MapDlc121Spawner(Arena arena, int heroLevel, Engine.Controls controls) {
        super(arena, heroLevel, controls);
        SpawnPack sp1 = new SpawnPack(180);
        sp1.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp1.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp1);
        resetSpawnPointOrder();

        SpawnPack sp2 = new SpawnPack(120);
        sp2.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel, controls));
        sp2.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp2);
        resetSpawnPointOrder();

        SpawnPack sp3 = new SpawnPack(120);
        sp3.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel, controls));
        sp3.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel, controls));
        // The archers are one level below the hero (heroLevel 4 gives 3), while the skeletons in
        // the same pack match the hero.
        sp3.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp3.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 1, controls));
        spawnPacks.add(sp3);

        // This pack uses 300, the largest argument in the file. It holds two trolls at full hero
        // level and is the last pack appended, with no reset after it.
        SpawnPack sp4 = new SpawnPack(300);
        sp4.attackables.add(new Troll(getSpawnPoint(), 2, heroLevel, controls));
        sp4.attackables.add(new Troll(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp4);
    }

}
