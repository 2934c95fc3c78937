/*
 * Supplies random monster choices for dungeon generation. getMonsters returns two to four monster
 * simple class names drawn from a pool chosen by texture pack name. getLevel returns a level
 * offset, and spawnBoss rolls the boss chance. Every roll uses DungeonGenerator.random rather than
 * MathUtils, so each call advances that generator's sequence and changes what later draws from it
 * return. Texture packs are passed as the simple class names exposed by the constants here.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.engine.component.entity.units.GoblinArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinMage;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinWarrior;
import com.solnotix.wizardsquest.engine.component.entity.units.Imp;
import com.solnotix.wizardsquest.engine.component.entity.units.MiniGolem;
import com.solnotix.wizardsquest.engine.component.entity.units.Mummy;
import com.solnotix.wizardsquest.engine.component.entity.units.Skeleton;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonArcher;
import com.solnotix.wizardsquest.engine.component.entity.units.SkeletonMage;
import com.solnotix.wizardsquest.engine.component.entity.units.Troll;
import com.solnotix.wizardsquest.engine.component.entity.units.Vampire;
import com.solnotix.wizardsquest.engine.component.entity.units.Zombie;
import com.solnotix.wizardsquest.engine.component.level.texturepack.DefaultTexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part2TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part3TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part7TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part8TexturePack;

import java.util.ArrayList;
import java.util.List;

public final class MonsterGenerator {

    /**
     * Texture pack keys are the packs' simple class names, the same string form that getMonsters
     * compares against.
     */
    public static final String DEFAULT_TEXTURE_PACK = DefaultTexturePack.class.getSimpleName();
    public static final String PART2_TEXTURE_PACK = Part2TexturePack.class.getSimpleName();
    public static final String PART3_TEXTURE_PACK = Part3TexturePack.class.getSimpleName();
    public static final String PART7_TEXTURE_PACK = Part7TexturePack.class.getSimpleName();
    public static final String PART8_TEXTURE_PACK = Part8TexturePack.class.getSimpleName();

    private static final String[] defaultTexturePackPossible = {
            Zombie.class.getSimpleName(),
            Skeleton.class.getSimpleName(),
            SkeletonArcher.class.getSimpleName(),
            SkeletonMage.class.getSimpleName(),
            GoblinWarrior.class.getSimpleName(),
            GoblinMage.class.getSimpleName(),
            GoblinArcher.class.getSimpleName(),
            Troll.class.getSimpleName(),
            MiniGolem.class.getSimpleName(),
            Imp.class.getSimpleName(),
            Vampire.class.getSimpleName()
    };

    /**
     * Same pool as the default list plus Mummy, which only the Part7 and Part8 packs can produce.
     */
    private static final String[] part7or8TexturePackPossible = {
            Zombie.class.getSimpleName(),
            Skeleton.class.getSimpleName(),
            SkeletonArcher.class.getSimpleName(),
            SkeletonMage.class.getSimpleName(),
            GoblinWarrior.class.getSimpleName(),
            GoblinMage.class.getSimpleName(),
            GoblinArcher.class.getSimpleName(),
            Troll.class.getSimpleName(),
            MiniGolem.class.getSimpleName(),
            Imp.class.getSimpleName(),
            Vampire.class.getSimpleName(),
            Mummy.class.getSimpleName()
    };

    private MonsterGenerator() {}

    /**
     * Get random monster level offset between -1 and 1.
     */
    public static int getLevel(int level) {
        // nextInt(3) gives 0, 1 or 2, so subtracting 1 yields -1, 0 or 1 with equal odds.
        return DungeonGenerator.random.nextInt(3) - 1;
    }

    /**
     * Get new set of monsters for texturePack.
     */
    public static List<String> getMonsters(String texturePack) {
        // nextInt(3) + 2 gives a group size of 2, 3 or 4.
        int number = DungeonGenerator.random.nextInt(3) + 2;
        String[] possible = null;
        // Any other pack name, including the default, Part2 and Part3 names or an unrecognized
        // string, uses the default pool.
        if (texturePack.equals(PART7_TEXTURE_PACK) || texturePack.equals(PART8_TEXTURE_PACK)) {
            possible = part7or8TexturePackPossible;
        } else {
            possible = defaultTexturePackPossible;
        }

        List<String> result = new ArrayList<String>();
        for (int i = 0; i < number; i++) {
            // Picks with replacement, so a group may repeat a monster, for example two Zombies and
            // a Troll.
            result.add(possible[DungeonGenerator.random.nextInt(possible.length)]);
        }
        return result;
    }

    /**
     * Randomly decides whether a boss should spawn.
     */
    public static boolean spawnBoss() {
        // 4% chance
        boolean result = false;
        // nextFloat is in [0, 1), so only draws strictly above 0.96 spawn a boss.
        if (DungeonGenerator.random.nextFloat() > 0.96f) {
            result = true;
        }
        return result;
    }
}
