/*
 * Builds, for one texture pack, the pool of debris layouts that rooms pick from at random. The
 * constructor fills the pool once. First it adds a single-cell layout for each randomSpawnable
 * DebrisType that has no pack or the given pack. Then it adds each hand-made multi-cell pattern
 * whose non-null cells all pass the same pack test. getRandomArrangement draws from the pool with
 * the shared DungeonGenerator Random. getDebrisType lists every type usable with the pack,
 * spawnable or not.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.engine.component.level.DebrisType;

import java.util.ArrayList;
import java.util.List;

public class DebrisGenerator {

    public static class DebrisArrangement {
        public int size;
        public DebrisType[][] arrangement;

        /**
         * size is the larger of the row count and the first row's length, e.g. 2 for {{BOX},{BOX}}
         * and 3 for the chess table pattern; an empty grid gives 0.
         */
        public DebrisArrangement(DebrisType[][] arrangement) {
            size = arrangement.length;
            if (size > 0) {
                size = Math.max(size, arrangement[0].length);
            }
            this.arrangement = arrangement;
        }
    }

    /**
     * Hand-made multi-cell layouts; null cells are skipped by the pack check, so the chess table
     * pattern is one table with eight null cells around it.
     */
    private static DebrisType[][][] types = {
            { { DebrisType.BOX, DebrisType.BOX } },
            { { DebrisType.BOX }, { DebrisType.BOX } },
            { { DebrisType.LIBRARY, DebrisType.LIBRARY } },
            { { DebrisType.LIBRARY }, { DebrisType.LIBRARY } },
            { { DebrisType.WARDROBE, DebrisType.WARDROBE } },
            { { DebrisType.SKULLS, DebrisType.SKULLS } },
            { { DebrisType.SKULLS }, { DebrisType.SKULLS } },
            { { DebrisType.BARREL, DebrisType.BARREL }, { DebrisType.BARREL, DebrisType.BARREL } },
            { { DebrisType.BAG }, { DebrisType.BAG } },
            { { DebrisType.BAG, DebrisType.BAG } },
            { { DebrisType.CHAIR_RIGHT, DebrisType.TABLE, DebrisType.CHAIR_LEFT } },
            { { DebrisType.CHAIR_RIGHT, DebrisType.TABLE_BOOKS, DebrisType.CHAIR_LEFT } },
            { { DebrisType.CHAIR_RIGHT, DebrisType.TABLE_LETTER, DebrisType.CHAIR_LEFT } },
            { { DebrisType.CHAIR_RIGHT, DebrisType.KETTLE, DebrisType.CHAIR_LEFT } },
            { { DebrisType.WEAPON_RACK, DebrisType.ARMOR_RACK, DebrisType.WEAPON_RACK } },
            { { DebrisType.BED, DebrisType.BED, DebrisType.BED } },
            { { null, null, null }, { null, DebrisType.CHESS_TABLE, null }, { null, null, null } },
            // part2
            { {null,DebrisType.PART2_BANNER} },
            { {DebrisType.PART2_BANNER,null} },
            { {DebrisType.PART2_BANNER,DebrisType.PART2_HEAD_1} },
            { {DebrisType.PART2_HEAD_1,DebrisType.PART2_BANNER} },
            { {DebrisType.PART2_BANNER,DebrisType.PART2_HEAD_2} },
            { {DebrisType.PART2_HEAD_2,DebrisType.PART2_BANNER} },
            { {DebrisType.PART2_HEAD_1,DebrisType.PART2_HEAD_2} },
            { {DebrisType.PART2_BANNER, DebrisType.PART2_BANNER} },
            // part3
            { {DebrisType.PART3_STONES, DebrisType.PART3_STONES} },
            { {DebrisType.PART3_STONES}, {DebrisType.PART3_STONES} },
            // part4
            { {DebrisType.PART4_HAND, DebrisType.PART4_PILE_OF_PARTS} },
            { {DebrisType.PART4_PILE_OF_PARTS, DebrisType.PART4_PILE_OF_PARTS} },
    };

    private List<DebrisArrangement> arrangements = new ArrayList<>();
    private String texturePack;

    public DebrisGenerator(String texturePack) {
        this.texturePack = texturePack;
        for (DebrisType type : DebrisType.values()) {
            // randomSpawnable is checked only for these single-cell entries; the patterns below
            // are admitted on the pack test alone.
            if (type.randomSpawnable && (type.texturePackName == null || type.texturePackName.equals(texturePack))) {
                arrangements.add(new DebrisArrangement(new DebrisType[][]{ { type } }));
            }
        }
        for (DebrisType[][] arrangement : types) {
            boolean isOkay = true;
            for (DebrisType[] row : arrangement) {
                for (DebrisType type : row) {
                    if (type != null) {
                        // With a null texturePack, equals returns false for any named pack, so
                        // only pack-less types pass.
                        if (type.texturePackName != null && !type.texturePackName.equals(texturePack)) {
                            isOkay = false;
                        }
                    }
                }
            }
            if (isOkay) {
                arrangements.add(new DebrisArrangement(arrangement));
            }
        }
    }

    public List<DebrisType> getDebrisType() {
        DebrisType[] types = DebrisType.values();
        ArrayList<DebrisType> result = new ArrayList<DebrisType>();
        for (DebrisType t : types) {
            if (t.texturePackName == null || t.texturePackName.equals(texturePack)) {
                result.add(t);
            }
        }
        return result;
    }

    public DebrisArrangement getRandomArrangement() {
        // Throws IllegalArgumentException if the pool is empty, because nextInt requires a
        // positive bound.
        return arrangements.get(DungeonGenerator.random.nextInt(arrangements.size()));
    }
}
