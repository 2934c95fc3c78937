/*
 * Loads each file under data/level while standard error is captured, so any line printed during a
 * load fails the test, and records each level's stairs and portal targets in a map. Walking that
 * map afterwards proves that each pack's begin level leads to its last level and that the last
 * level leads to FINISH.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Portal;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.*;

import static org.junit.Assert.*;

/**
 * Loads every shipped level through Level in a running game, builds its tile atlas, and checks
 * begin points, stairs and portal targets, battleground spawns and pack chains.
 */
public class LevelFilesTest extends HeadlessGame {

    @Test
    public void shippedLevelsLoadAndLinkUp() throws Exception {
        Engine.Controls c = play("base.txt");

        Set<String> shipped = new TreeSet<>();
        // TreeSet keeps the names sorted, so the levels always load in the same alphabetical
        // order.
        for (FileHandle f : Gdx.files.internal("data/level").list()) shipped.add(f.name());
        Map<String, Set<String>> targets = new HashMap<>();
        PrintStream err = System.err;
        for (String name : shipped) {
            ByteArrayOutputStream errors = new ByteArrayOutputStream();
            // Standard error goes to the buffer only around the constructor, and the finally block
            // restores it even when loading throws.
            System.setErr(new PrintStream(errors, true));
            Level level;
            try {
                Level.resetRandom();
                level = new Level(Gdx.files.internal("data/level/" + name), c);
            } finally {
                System.setErr(err);
            }
            assertEquals(name + " printed errors while loading", "", errors.toString());
            assertNotNull(name + " has no begin", level.getSpawnPoint());
            level.getTexturePack().buildTileAtlas();
            assertNotNull(name, level.getTexturePack().getStairsTile());
            level.getTexturePack().dispose();
            // Throws ClassNotFoundException, which fails the test, when the level names a game
            // mode that has no class in that package.
            Class.forName("com.solnotix.wizardsquest.engine.player.gamemode." + level.getGameModeClassName());
            if (level.getGameModeClassName().equals("BattlegroundGameMode")) {
                assertFalse(name + " has no bg-spawn", level.getBattlegroundSpawns().isEmpty());
            }
            Set<String> to = new HashSet<>();
            for (Entity e : level.getEntities()) {
                String target = target(e);
                if (target != null) {
                    to.add(target);
                    // A target must be another shipped file or FINISH; RANDOM_PART is accepted
                    // only from a portal.
                    assertTrue(name + " leads to missing " + target, shipped.contains(target)
                            || target.equals("FINISH") || (e instanceof Portal && target.equals("RANDOM_PART")));
                }
            }
            targets.put(name, to);
        }
        assertTrue(targets.get("base.txt").contains("RANDOM_PART"));
        assertTrue(reaches(targets, "part1-level-1.txt", "part1-level-4.txt", new HashSet<>()));
        assertTrue(targets.get("part1-level-4.txt").contains("FINISH"));
        for (Level.LevelPack pack : Level.levelPacks) {
            assertTrue(pack.name, reaches(targets, pack.beginLevel, pack.lastLevel, new HashSet<>()));
            assertTrue(pack.name, targets.get(pack.lastLevel).contains("FINISH"));
        }
    }

    /** The level that stairs or a portal lead to; null for any other entity. */
    static String target(Entity e) {
        // Stairs keep their target in changeLevel and portals keep theirs in level, both read by
        // reflection.
        return e instanceof Stairs ? HeadlessGame.<String>field(e, "changeLevel")
                : e instanceof Portal ? HeadlessGame.<String>field(e, "level") : null;
    }

    /**
     * Depth-first search in which a level missing from the map is a dead end and one shared seen
     * set ends cycles. Example: with A→{B} and B→{A, C}, asking A to C visits A, then B; from B, A
     * is refused because it was already seen, and C matches.
     */
    private static boolean reaches(Map<String, Set<String>> targets, String from, String to, Set<String> seen) {
        if (from.equals(to)) {
            return true;
        }
        if (!seen.add(from) || !targets.containsKey(from)) {
            return false;
        }
        for (String next : targets.get(from)) {
            if (reaches(targets, next, to, seen)) {
                return true;
            }
        }
        return false;
    }
}
