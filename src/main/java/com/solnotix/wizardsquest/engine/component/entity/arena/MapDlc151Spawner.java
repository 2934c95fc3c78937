/*
 * Builds four enemy waves for one arena in its constructor: four skeletons, four archers, four
 * zombies, then a lone MiniGolem. Each unit is positioned by getSpawnPoint, and its level is an
 * offset from heroLevel. resetSpawnPointOrder follows the first three packs. The first pack uses
 * 120 and the remaining three use 300.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapDlc151Spawner extends ArenaSpawner {
    public MapDlc151Spawner(Arena arena, int heroLevel, Engine.Controls controls) {
        super(arena, heroLevel, controls);
        SpawnPack sp1 = new SpawnPack(120);
        // Both skeleton packs sit two levels under the hero; heroLevel 5 gives 3, and heroLevel 2
        // or below gives 0 or less, unclamped.
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp1.attackables.add(new Skeleton(getSpawnPoint(), 2, heroLevel - 2, controls));
        spawnPacks.add(sp1);
        resetSpawnPointOrder();

        SpawnPack sp2 = new SpawnPack(300);
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 2, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel - 2, controls));
        spawnPacks.add(sp2);
        resetSpawnPointOrder();

        SpawnPack sp3 = new SpawnPack(300);
        // The zombies use the full heroLevel, so with heroLevel 5 the level jumps from the
        // archers' 3 to 5.
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp3);
        resetSpawnPointOrder();

        SpawnPack sp4 = new SpawnPack(300);
        // The golem is at heroLevel + 4, the only level above the hero in this file, so heroLevel
        // 5 gives 9. No resetSpawnPointOrder follows this last pack.
        sp4.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel + 4, controls));
        spawnPacks.add(sp4);
    }

}
