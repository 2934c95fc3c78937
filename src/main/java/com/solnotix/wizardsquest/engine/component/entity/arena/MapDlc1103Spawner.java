/*
 * Builds three enemy waves for one arena at construction time: two trolls with two golems, then
 * four golems, then two SkeletonBoss units. Each unit takes its position from getSpawnPoint, and
 * resetSpawnPointOrder is called after every pack is appended to spawnPacks.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonBoss;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;

public class MapDlc1103Spawner extends ArenaSpawner {
    public MapDlc1103Spawner(Arena arena, int heroLevel, Engine.Controls controls) {
        super(arena, heroLevel, controls);
        SpawnPack sp1 = new SpawnPack(180);
        // The trolls and golems are all three levels below the hero; with heroLevel 8 they get
        // level 5.
        sp1.attackables.add(new Troll(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp1.attackables.add(new Troll(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp1.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp1.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        spawnPacks.add(sp1);
        resetSpawnPointOrder();

        SpawnPack sp2 = new SpawnPack(60);
        sp2.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp2.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp2.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp2.attackables.add(new MiniGolem(getSpawnPoint(), 2, heroLevel - 3, controls));
        spawnPacks.add(sp2);
        resetSpawnPointOrder();

        SpawnPack sp3 = new SpawnPack(60);
        // The bosses use the full heroLevel, so a level 8 hero meets level 8 bosses after the
        // level 5 units of the earlier packs.
        sp3.attackables.add(new SkeletonBoss(getSpawnPoint(), 2, heroLevel, controls));
        sp3.attackables.add(new SkeletonBoss(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp3);
        resetSpawnPointOrder();
    }

}
