/*
 * Keeps a character grid of script markers over a level and a dictionary that gives each script
 * key string its own character. Free characters are handed out from a queue in the order of
 * availableChars, and the constructor claims the first ones for a fixed set of keys and for every
 * DebrisType. Callers place markers with set, either as a raw character or through a key, which
 * also records the cell as used. print writes the grid followed by the character-to-key legend.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.engine.component.level.DebrisType;
import com.solnotix.wizardsquest.engine.component.level.Tile;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ScriptMapController {

    /**
     * Characters are handed out in this order, e.g. "keyDoor KeyGold" gets 'a' and "begin" gets
     * 'f'.
     */
    private final static String availableChars = "abcdefghijklmnoprstuvwxyzABCDEFGHIJKLMNOPRSTUVYXZ[];',/{}:<>?|!@#$%^&*()_+1234567890-=";
    private final Map<String, Character> map = new HashMap<>();
    private final Queue<Character> freeChars = new LinkedList<>();
    private int width, height;
    private char[][] scriptMap;
    /**
     * Tracks which cells were written through set, independent of the characters the grid holds.
     */
    private boolean[][] scriptSet;

    public ScriptMapController(int width, int height, Tile[][] tiles) {
        this.width = width;
        this.height = height;
        scriptMap = new char[width][height];
        scriptSet = new boolean[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                scriptMap[x][y] = ' ';
            }
        }
        // When tiles is given it must cover at least width by height, since each cell is read from
        // it.
        if (tiles != null) {
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    scriptMap[x][y] = tiles[x][y].getCharRepresentation();
                }
            }
        }

        for (int i = 0; i < availableChars.length(); i++) {
            freeChars.add(availableChars.charAt(i));
        }
        map("keyDoor KeyGold");
        map("keyDoor KeySilver");
        map("keyDoor KeyOoze");
        map("door");
        map("lockedDoor");
        map("begin");
        for (DebrisType dt : DebrisType.values()) {
            map("debris " + dt.name());
        }
    }

    public char[][] getScriptMap() {
        return scriptMap;
    }

    /**
     * Each entry becomes "character key"; the order follows HashMap iteration and is not fixed.
     */
    public List<String> getScriptsDescription() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Character> e : map.entrySet()) {
            list.add(e.getValue() + " " + e.getKey());
        }
        return list;
    }

    public boolean isUsed(int x, int y) {
        return scriptSet[x][y];
    }

    /**
     * Returns the existing character for a known key, so repeated keys share one character; an
     * empty key is rejected, and an exhausted queue raises IllegalStateException.
     */
    public char map(String s) {
        if (s.isEmpty()) {
            throw new IllegalArgumentException("Mapping key can't be empty!");
        }
        if (map.containsKey(s)) {
            return map.get(s);
        } else {
            if (freeChars.isEmpty()) {
                throw new IllegalStateException("Missing character to map: " + s);
            }
            // peek and then poll return the same head character, so the stored and returned values
            // match.
            map.put(s, freeChars.peek());
            char c = freeChars.poll();
            return c;
        }
    }

    /**
     * The grid is written row by row with x varying fastest, matching the [x][y] layout.
     */
    public void print(PrintStream p) {
        p.println("#scripts");
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                p.print(scriptMap[x][y]);
            }
            p.println();
        }
        for (String s : getScriptsDescription()) {
            p.println(s);
        }
    }

    public void set(int x, int y, char c) {
        scriptSet[x][y] = true;
        scriptMap[x][y] = c;
    }

    public void set(int x, int y, String s) {
        scriptSet[x][y] = true;
        scriptMap[x][y] = map(s);
    }
}
