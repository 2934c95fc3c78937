/*
 * Generates one dungeon level and writes it as text. generate runs a fixed pipeline. RoomGenerator
 * lays out numbered cells, which are mapped to Tile values. A ScriptMapController then records
 * doors, the start in the first room, the stairs down in the last room, debris and enemies. Some
 * floor and wall tiles become special variants, test validates the result, and only then is
 * anything printed. One static, unseeded Random serves this class and DebrisGenerator, so each run
 * differs.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.engine.component.level.DebrisType;
import com.solnotix.wizardsquest.engine.component.level.Tile;
import com.solnotix.wizardsquest.generator.room.Room;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class DungeonGenerator {

    /**
     * Cell codes found in RoomGenerator's map; generate translates each one into a Tile.
     */
    public static final int TILE_EMPTY = 0;
    public static final int TILE_BLOCKED = 1;
    public static final int TILE_FLOOR = 2;
    public static final int TILE_CORRIDOR = 3;
    public static final int TILE_INFLATED_CORRIDOR = 4;
    public static final int TILE_WALL = 5;
    public static final int TILE_DOOR = 6;

    public static final Random random = new Random();

    private int width;
    private int height;
    private int roomsCount;
    private ScriptMapController scriptMapController;
    private Tile[][] tileLayout;
    private String texturePackClassName;

    public DungeonGenerator(int width, int height, int roomsCount, String texturePackClassName) {
        if (roomsCount < 1) {
            throw new IllegalArgumentException("Objects count is less than 1!");
        }
        // Checks the requested size up front, though generate later replaces width and height with
        // the size RoomGenerator reports.
        if (width < 3 || height < 3) {
            throw new IllegalArgumentException("Entered width or height is less than 3!");
        }
        this.width = width;
        this.height = height;
        this.roomsCount = roomsCount;
        this.texturePackClassName = texturePackClassName;
    }

    /**
     * Relies on tileLayout and scriptMapController set by generate. Throws GeneratorTestFailed on
     * the first broken rule: the sizes must match, with exactly one begin and exactly one stairs
     * down for this index. The begin must sit on a floor tile, the end on an empty tile, and a
     * four-way path must lead from begin to end.
     */
    private void test(String index) throws GeneratorTestFailed {
        // 1, we have size.
        char[][] script = scriptMapController.getScriptMap();
        if (script.length != width || script[0].length != height || tileLayout.length != width || tileLayout[0].length != height) {
            throw new GeneratorTestFailed("Script layout width/height has to match tile layout width/height.");
        }
        int beginX = -1, beginY = -1, endX = -1, endY = -1;
        // 2, we have 1 begin.
        char beginChar = scriptMapController.map("begin");
        for (int i = 0; i < script.length; i++) {
            for (int j = 0; j < script[i].length; j++) {
                if (script[i][j] == beginChar) {
                    if (beginX != -1 || beginY != -1) {
                        throw new GeneratorTestFailed("Multiple begins.");
                    }
                    beginX = i;
                    beginY = j;
                }
            }
        }
        if (beginX == -1 || beginY == -1) {
            throw new GeneratorTestFailed("No begin found.");
        }
        // 3, we have 1 end.
        char endChar = scriptMapController.map("stairs down " + index);
        for (int i = 0; i < script.length; i++) {
            for (int j = 0; j < script[i].length; j++) {
                if (script[i][j] == endChar) {
                    if (endX != -1 || endY != -1) {
                        throw new GeneratorTestFailed("Multiple ends.");
                    }
                    endX = i;
                    endY = j;
                }
            }
        }
        if (endX == -1 || endY == -1) {
            throw new GeneratorTestFailed("No end found.");
        }
        // 4, begin -> floor.
        if (tileLayout[beginX][beginY] != Tile.FLOOR && tileLayout[beginX][beginY] != Tile.SPECIAL_FLOOR) {
            throw new GeneratorTestFailed("Begin has to be on floor.");
        }
        // 5, end -> empty tile
        if (tileLayout[endX][endY] != Tile.EMPTY) {
            throw new GeneratorTestFailed("End has to be on empty tile.");
        }
        // 6, walk to end by side-walk and find it.
        boolean[][] visitedTiles = new boolean[width][height];
        char stairsUp = scriptMapController.map("stairs up");
        boolean success = false;
        int dx[] = { 0, 0, -1, 1 };
        int dy[] = { -1, 1, 0, 0 };
        // Breadth-first search that stores x and y as consecutive entries in one queue, so every
        // add and poll must come in x-then-y pairs.
        Queue<Integer> queue = new LinkedList<>();
        queue.add(beginX);
        queue.add(beginY);
        while (!queue.isEmpty()) {
            // Neighbours are queued unchecked and filtered below. The bounds tests come first so
            // the array reads after them never go out of range. Because && binds tighter than ||,
            // the end-cell exception applies only to the tile tests, not to bounds. Stairs-up
            // cells block the walk. Cells are marked visited only when processed, so a cell may be
            // queued several times and the visited test drops the repeats.
            int curX = queue.poll();
            int curY = queue.poll();
            // Out of bounds is always skipped; other blocked tiles are skipped unless they hold the end.
            if (curX < 0 || curX >= width || curY < 0 || curY >= height || ((tileLayout[curX][curY] != Tile.FLOOR && tileLayout[curX][curY] != Tile.SPECIAL_FLOOR) || script[curX][curY] == stairsUp ||
                    visitedTiles[curX][curY]) && script[curX][curY] != endChar) {
                continue;
            }
            visitedTiles[curX][curY] = true;
            if (curX == endX && curY == endY) {
                success = true;
                break;
            }
            for (int i = 0; i < dx.length; i++) {
                queue.add(curX + dx[i]);
                queue.add(curY + dy[i]);
            }
        }
        if (!success) {
            throw new GeneratorTestFailed("Couldn't find path to the end!");
        }
    }

    /**
     * The constructor's width and height only seed RoomGenerator; afterwards they hold whatever it
     * returned. A GeneratorTestFailed from test leaves output untouched, because printing happens
     * last.
     */
    public void generate(PrintStream output, String index) throws GeneratorTestFailed {
        // 1, generate room layout.
        RoomGenerator.Output roomOutput = new RoomGenerator(width, height, roomsCount).generate();
        width = roomOutput.getWidth();
        height = roomOutput.getHeight();

        // 2, translate room layout to proper tiles.
        tileLayout = new Tile[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                switch (roomOutput.getMap()[i][j]) {
                    case TILE_EMPTY:
                        tileLayout[i][j] = Tile.EMPTY;
                        break;
                    // Blocked cells become EMPTY tiles just like empty ones; code 4,
                    // TILE_INFLATED_CORRIDOR, has no case and reaches the default throw.
                    case TILE_BLOCKED:
                        tileLayout[i][j] = Tile.EMPTY;
                        break;
                    case TILE_FLOOR:
                        tileLayout[i][j] = Tile.FLOOR;
                        break;
                    case TILE_CORRIDOR:
                        tileLayout[i][j] = Tile.FLOOR;
                        break;
                    case TILE_DOOR:
                        tileLayout[i][j] = Tile.FLOOR;
                        break;
                    case TILE_WALL:
                        tileLayout[i][j] = Tile.WALL;
                        break;
                    default:
                        throw new IllegalArgumentException("Missing handler for tile number " + roomOutput.getMap()[i][j] + "!");
                }
            }
        }

        // 3, Put doors on the door tiles.
        scriptMapController = new ScriptMapController(width, height, tileLayout);
        // Door cells are plain FLOOR in tileLayout; only the script map marks them, so they are
        // written after the controller is built from that layout.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (roomOutput.getMap()[i][j] == TILE_DOOR) {
                    scriptMapController.set(i, j, "door");
                }
            }
        }

        // 4, Put begin
        roomOutput.getRooms().get(0).createStart(width, height, tileLayout, scriptMapController);

        // 5, Put end
        roomOutput.getRooms().get(roomOutput.getRooms().size() - 1).createEnd(width, height, tileLayout, scriptMapController, index);

        // 6, Some debris.
        DebrisGenerator debrisGenerator = new DebrisGenerator(texturePackClassName);
        // The start goes in the first room and the end in the last, so with a single room both
        // land in the same room; room debris is placed after both are in the script map.
        for (Room room : roomOutput.getRooms()) {
            room.createDebris(width, height, tileLayout, scriptMapController, debrisGenerator);
        }
        // 6.1, scattered
        List<DebrisType> types = debrisGenerator.getDebrisType();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // nextInt(100) < 8 holds for 8 of its 100 values, so about 8% of corridor cells
                // not already used get one scattered debris item.
                if (roomOutput.getMap()[i][j] == TILE_CORRIDOR && !scriptMapController.isUsed(i, j) && random.nextInt(100) < 8) {
                    DebrisType type;
                    // getDebrisType includes non-spawnable types, so draws repeat until a
                    // randomSpawnable one comes up; the pack needs at least one such type for this
                    // loop to end.
                    do {
                        type = types.get(random.nextInt(types.size()));
                    } while (!type.randomSpawnable);
                    scriptMapController.set(i, j, "debris " + type.name());
                }
            }
        }

        // 7, fill with enemies.
        for (int i = 1; i < roomOutput.getRooms().size() - 1; i++) {
            // The loop bounds skip the first and last rooms, which hold the start and the end;
            // with two rooms or fewer no enemies are placed.
            roomOutput.getRooms().get(i).createEnemies(width, height, tileLayout, scriptMapController, 0, texturePackClassName);
        }

        // 8, Turn some tiles into special.
        for (int i = 0; i < width; i++) {
            // Runs after every placement step and before test, which is why test accepts
            // SPECIAL_FLOOR as well as FLOOR; each FLOOR and WALL tile has its own 25% chance.
            for (int j = 0; j < height; j++) {
                if (tileLayout[i][j] == Tile.FLOOR && random.nextInt(100) < 25) {
                    tileLayout[i][j] = Tile.SPECIAL_FLOOR;
                }
                if (tileLayout[i][j] == Tile.WALL && random.nextInt(100) < 25) {
                    tileLayout[i][j] = Tile.SPECIAL_WALL;
                }
            }
        }

        // 9, run test, if failed it throws exception.
        test(index);

        // 10, Print what we have.
        output.println(width + " " + height + " " + texturePackClassName);
        // After a header line of width, height and texture pack name, y drives the outer loop, so
        // each text line is one row of y across all x.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                output.print(tileLayout[i][j].getCharRepresentation());
            }
            output.println();
        }
        scriptMapController.print(output);
    }
}
