/*
 * Builds battleground waves. addMore fills one pack with monster types picked at random, looks
 * each up by simple class name and builds it by reflection through a shared constructor signature,
 * then queues the pack. The constructor queues the first wave at level 1, and the arena's onFinish
 * adds later waves.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinMage;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinWarrior;
import com.solnotix.wizardsquest.engine.component.entity.units.Imp;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.Mummy;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonBoss;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;
import com.solnotix.wizardsquest.engine.component.entity.units.Vampire;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;
import com.solnotix.wizardsquest.engine.component.entity.units.ZombieBoss;

public class BattlegroundSpawner extends ArenaSpawner {

    /**
     * Simple names of classes in the units package. Each must be a Monster with a public
     * constructor taking a Vector2, two ints and Engine.Controls.
     */
    private static final String[] possibleMonsters = {
        Zombie.class.getSimpleName(),
        Skeleton.class.getSimpleName(),        
        SkeletonArcher.class.getSimpleName(),
        SkeletonMage.class.getSimpleName(),
        Troll.class.getSimpleName(),
        MiniGolem.class.getSimpleName(),
        Imp.class.getSimpleName(),
        Vampire.class.getSimpleName(),
        GoblinWarrior.class.getSimpleName(),
        GoblinArcher.class.getSimpleName(),
        GoblinMage.class.getSimpleName(),
        Mummy.class.getSimpleName()
        };
    
    private static final String[] possibleBosses = {
        SkeletonBoss.class.getSimpleName(),
        ZombieBoss.class.getSimpleName()
        };
    
    public BattlegroundSpawner(Arena arena, int levelBase, Engine.Controls engineControls) {
        super(arena, levelBase, engineControls);
        addMore(1);
    }
    
    public void addMore(int level) {
        // The level bonus is 1.5 to the power of the level, truncated: 1, 2, 3 and 5 for levels 1
        // to 4. The monster count is level / 2 + 2: 2 at level 1, 3 at levels 2 and 3, and 4 at
        // level 4.
        int extraLevels = (int)Math.pow(1.5, level);
        int count = level / 2 + 2;
        
        // Each wave waits 300 ticks after the spawner starts or after the previous pack is
        // cleared.
        SpawnPack spawnPack = new SpawnPack(300);
        for(int i = 0; i < count; i++) {
            // Each slot has its own 2.5 percent chance of being a boss.
            if(MathUtils.randomBoolean(0.025f)) {
                // spawn boss
                try {
                    Monster monster = (Monster)Class.forName("com.solnotix.wizardsquest.engine.component.entity.units." + possibleBosses[MathUtils.random(possibleBosses.length - 1)]).
                            getConstructor(Vector2.class, int.class, int.class, Engine.Controls.class).
                            newInstance(getSpawnPoint(), 2, levelBase + extraLevels, engineControls);
                    // Bosses get a MonsterLoot here, while normal monsters keep whatever their
                    // constructor gives them.
                    monster.setLoot(new MonsterLoot());
                    spawnPack.attackables.add(monster);
                } catch (Exception e) {
                    // A failed lookup or construction is printed and that slot is skipped, so the
                    // pack may hold fewer monsters than count.
                    e.printStackTrace();
                }                
            } else {
                // spawn normal monster
                try {
                    Monster monster = (Monster)Class.forName("com.solnotix.wizardsquest.engine.component.entity.units." + possibleMonsters[MathUtils.random(possibleMonsters.length - 1)]).
                            getConstructor(Vector2.class, int.class, int.class, Engine.Controls.class).
                            newInstance(getSpawnPoint(), 2, levelBase + extraLevels, engineControls);
                    spawnPack.attackables.add(monster);
                } catch (Exception e) {
                    e.printStackTrace();
                }            
            }
        }
        spawnPacks.add(spawnPack);
    }

}
