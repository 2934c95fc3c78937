/*
 * Builds four mixed enemy waves for one arena when constructed, drawing on goblins, zombies,
 * trolls, skeletons and an imp. Every unit gets a position from getSpawnPoint and a level based on
 * heroLevel. Packs go into spawnPacks in construction order. resetSpawnPointOrder is called only
 * after the first two.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Imp;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;

public class MapPart4Arena2 extends ArenaSpawner {
    public MapPart4Arena2(Arena arena, int heroLevel, Engine.Controls controls) {
        super(arena, heroLevel, controls);

        SpawnPack sp1 = new SpawnPack(180);
        // In the first two packs every unit matches heroLevel exactly. The first pack alone uses
        // 180.
        sp1.attackables.add(new GoblinArcher(getSpawnPoint(), 2, heroLevel, controls));
        sp1.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp1.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp1);
        resetSpawnPointOrder();

        SpawnPack sp2 = new SpawnPack(120);
        sp2.attackables.add(new Troll(getSpawnPoint(), 2, heroLevel, controls));
        sp2.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        sp2.attackables.add(new SkeletonArcher(getSpawnPoint(), 2, heroLevel, controls));
        spawnPacks.add(sp2);
        resetSpawnPointOrder();

        SpawnPack sp3 = new SpawnPack(120);
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel, controls));
        // In this pack the first zombie keeps the full heroLevel, but the goblin mage and second
        // zombie are one below; heroLevel 7 gives 7, 6 and 6.
        sp3.attackables.add(new GoblinMage(getSpawnPoint(), 2, heroLevel - 1, controls));
        sp3.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 1, controls));
        spawnPacks.add(sp3);

        // The variable is named sp5 though it is the fourth pack. Its four units are three levels
        // under the hero, so heroLevel 3 yields 0, and nothing here stops lower values going
        // negative.
        SpawnPack sp5 = new SpawnPack(120);
        sp5.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new Imp(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new SkeletonMage(getSpawnPoint(), 2, heroLevel - 3, controls));
        sp5.attackables.add(new Zombie(getSpawnPoint(), 2, heroLevel - 3, controls));
        spawnPacks.add(sp5);
    }

}
