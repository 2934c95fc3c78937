package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Portal;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;
import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.*;

import static org.junit.Assert.*;

/**
 * Loads every shipped level through Level, with a window-less libGDX (no-op GL, one blank texture
 * for every atlas region), builds its tile atlas, and checks begin points, stairs and portal
 * targets, battleground spawns and pack chains.
 */
public class LevelFilesTest {

    private static final File ASSETS = new File(System.getProperty("basedir", "."), "src/main/assets");
    private final Object[] saved = {Gdx.app, Gdx.graphics, Gdx.files, Gdx.gl, Gdx.gl20, DrawableData.textureAtlas};
    private File local;

    @After
    public void restore() {
        Gdx.app = (Application) saved[0];
        Gdx.graphics = (Graphics) saved[1];
        Gdx.files = (com.badlogic.gdx.Files) saved[2];
        Gdx.gl = (GL20) saved[3];
        Gdx.gl20 = (GL20) saved[4];
        DrawableData.textureAtlas = (TextureAtlas) saved[5];
        new FileHandle(local).deleteDirectory();
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }

    private static Object none(Method m) {
        Class<?> r = m.getReturnType();
        return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void shippedLevelsLoadAndLinkUp() throws Exception {
        local = java.nio.file.Files.createTempDirectory("levels").toFile();
        new File(local, "saves").mkdirs();
        Gdx.gl = Gdx.gl20 = stub(GL20.class, (p, m, a) -> none(m));
        Gdx.graphics = stub(Graphics.class, (p, m, a) -> none(m));
        Gdx.app = stub(Application.class, (p, m, a) -> none(m));
        Gdx.files = stub(com.badlogic.gdx.Files.class, (p, m, a) -> m.getName().equals("internal")
                ? new FileHandle(new File(ASSETS, (String) a[0]))
                : m.getName().equals("local") ? new FileHandle(new File(local, (String) a[0])) : none(m));
        GdxNativesLoader.load();
        Texture blank = new Texture(new Pixmap(256, 256, Pixmap.Format.RGBA8888));
        DrawableData.textureAtlas = new TextureAtlas() {
            @Override
            public AtlasRegion findRegion(String name) {
                return new AtlasRegion(blank, 0, 0, 256, 256);
            }
        };
        Engine.Controls controls = new Engine(null, null).new Controls();

        Set<String> shipped = new TreeSet<>(Arrays.asList(new File(ASSETS, "data/level").list()));
        Map<String, Set<String>> targets = new HashMap<>();
        PrintStream err = System.err;
        for (String name : shipped) {
            ByteArrayOutputStream errors = new ByteArrayOutputStream();
            System.setErr(new PrintStream(errors, true));
            Level level;
            try {
                Level.resetRandom();
                level = new Level(Gdx.files.internal("data/level/" + name), controls);
            } finally {
                System.setErr(err);
            }
            assertEquals(name + " printed errors while loading", "", errors.toString());
            assertNotNull(name + " has no begin", level.getSpawnPoint());
            level.getTexturePack().buildTileAtlas();
            assertNotNull(name, level.getTexturePack().getStairsTile());
            level.getTexturePack().dispose();
            Class.forName("com.solnotix.wizardsquest.engine.player.gamemode." + level.getGameModeClassName());
            if (level.getGameModeClassName().equals("BattlegroundGameMode")) {
                assertFalse(name + " has no bg-spawn", level.getBattlegroundSpawns().isEmpty());
            }
            Set<String> to = new HashSet<>();
            for (Entity e : level.getEntities()) {
                Object target = e instanceof Stairs ? field(e, "changeLevel")
                        : e instanceof Portal ? field(e, "level") : null;
                if (target != null) {
                    to.add((String) target);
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
