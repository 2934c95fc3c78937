/*
 * Builds a random dungeon as an integer grid indexed [x][y]: rectangle rooms are placed one at a
 * time at the first free spot found by scanning from one randomly chosen corner, then consecutive
 * rooms are joined by L-shaped corridors. Corridors are widened and every non-empty structure is
 * framed with cells of value 5. Two-cell openings into rooms are then narrowed to one cell of
 * value 6. The result is cropped to the used area plus a one-cell margin. Each call to generate
 * rebuilds dungeonMap and rooms, which tryCreateRoom also reads and fills, and returns them packed
 * in an Output.
 */
package com.solnotix.wizardsquest.generator;

import com.solnotix.wizardsquest.generator.room.RectangleRoom;
import com.solnotix.wizardsquest.generator.room.Room;
import com.solnotix.wizardsquest.util.Point;

import java.util.ArrayList;
import java.util.List;

public class RoomGenerator {

    /**
     * Result holder whose map, width and height describe the cropped grid, with room top-left
     * corners already shifted into that grid's coordinates.
     */
    public static class Output {

        private int width, height;
        private List<Room> rooms;
        private int[][] map;

        public Output(int width, int height, List<Room> rooms, int[][] map) {
            this.width = width;
            this.height = height;
            this.rooms = rooms;
            this.map = map;
        }

        public int getHeight() {
            return height;
        }

        public int[][] getMap() {
            return map;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Prints one text line per y row; values 0 and 1 print as '.', and any other value prints
         * as its decimal digits.
         */
        public void print() {
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (map[j][i] == 0 || map[j][i] == 1) {
                        System.out.print('.');
                        continue;
                    }
                    System.out.print(map[j][i]);
                }
                System.out.print("\n");
            }
        }
    }

    /**
     * Working grid indexed [x][y], reallocated by each generate call; tryCreateRoom writes rooms
     * into it, so it must be called only from inside generate.
     */
    private int[][] dungeonMap;

    private List<Room> rooms;

    private int width, height, roomsCount;

    public RoomGenerator(int width, int height, int roomsCount) {
        this.width = width;
        this.height = height;
        this.roomsCount = roomsCount;
    }

    /**
     * Runs the stages in a fixed order, each reading the values the previous stage left behind:
     * placement, corridors, widening, borders, door narrowing, cropping.
     */
    public Output generate() {
        dungeonMap = new int[width][height];
        rooms = new ArrayList<>();
        /*
         * Initialize dungeon
         */
        int genDir = DungeonGenerator.random.nextInt(4);
        // genDir is drawn once, so every room scans from the same corner; a room that fits nowhere
        // is dropped, and rooms may end up shorter than roomsCount.
        for (int i = 0; i < roomsCount; i++) {
            RectangleRoom room = new RectangleRoom();
            // Redrawn per room, this picks whether x is the outer loop (column by column) or y is
            // (row by row).
            boolean fillTypeDir = DungeonGenerator.random.nextBoolean();
            if (genDir == 0) {
                if (fillTypeDir) {
                    for (int j = 1; j < width - 1; j++) {
                        for (int k = 1; k < height - 1; k++) {
                            if (tryCreateRoom(j, k, room)) {
                                // Pushing the outer index past its limit ends the outer loop too,
                                // so only the first fitting position is used.
                                j = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int k = 1; k < height - 1; k++) {
                        for (int j = 1; j < width - 1; j++) {
                            if (tryCreateRoom(j, k, room)) {
                                k = height;
                                break;
                            }
                        }
                    }
                }
            } else if (genDir == 1) {
                if (fillTypeDir) {
                    for (int j = 1; j < width - 1; j++) {
                        for (int k = 1; k < height - 1; k++) {
                            // Mirrors the scan in x: with width 10, j runs 1..8, so x goes from 7
                            // down to 0.
                            if (tryCreateRoom(width - 2 - j, k, room)) {
                                j = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int k = 1; k < height - 1; k++) {
                        for (int j = 1; j < width - 1; j++) {
                            if (tryCreateRoom(width - 2 - j, k, room)) {
                                k = height;
                                break;
                            }
                        }
                    }
                }
            } else if (genDir == 2) {
                if (fillTypeDir) {
                    for (int j = 1; j < width - 1; j++) {
                        for (int k = 1; k < height - 1; k++) {
                            // Mirrors the scan in y the same way: with height 10, y goes from 7
                            // down to 0.
                            if (tryCreateRoom(j, height - 2 - k, room)) {
                                j = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int k = 1; k < height - 1; k++) {
                        for (int j = 1; j < width - 1; j++) {
                            if (tryCreateRoom(j, height - 2 - k, room)) {
                                k = height;
                                break;
                            }
                        }
                    }
                }
            } else if (genDir == 3) {
                if (fillTypeDir) {
                    for (int j = 1; j < width - 1; j++) {
                        for (int k = 1; k < height - 1; k++) {
                            if (tryCreateRoom(width - 2 - j, height - 2 - k,
                                    room)) {
                                j = width;
                                break;
                            }
                        }
                    }
                } else {
                    for (int k = 1; k < height - 1; k++) {
                        for (int j = 1; j < width - 1; j++) {
                            if (tryCreateRoom(width - 2 - j, height - 2 - k,
                                    room)) {
                                k = height;
                                break;
                            }
                        }
                    }
                }
            }
        }
        /*
         * Interconnect rooms
         */
        for (int i = 0; i < rooms.size() - 1; i++) {
            // Each room is linked only to the next one in placement order, so the rooms form a
            // chain and not a graph.
            Point p1 = rooms.get(i).getRoomPathPoint();
            Point p2 = rooms.get(i + 1).getRoomPathPoint();
            int currentX = p2.getX();
            int currentY = p2.getY();
            int destX = p1.getX();
            int destY = p1.getY();
            // set when the horizontal part of the path is blocked
            boolean b = false;
            // Walks horizontally from the later room's point toward the earlier one: 0 or 1 cells
            // become corridor (3), cells valued 2 are crossed unchanged, and any other value stops
            // the walk.
            while (currentX != destX) {
                if (dungeonMap[currentX][currentY] == 0
                        || dungeonMap[currentX][currentY] == 1) {
                    dungeonMap[currentX][currentY] = 3;
                } else if (dungeonMap[currentX][currentY] == 2) {

                } else {
                    b = true;
                    break;
                }
                // signum gives a step of -1 or +1, so the walk moves one cell at a time until it
                // reaches destX.
                int v1 = (int) Math.signum(destX - currentX);
                currentX += v1;
            }

            // The vertical leg starts from the column where the horizontal leg ended, giving an
            // L-shaped path; it is skipped if the horizontal leg was blocked.
            if (b == false) {
                while (currentY != destY) {
                    if (dungeonMap[currentX][currentY] == 0
                            || dungeonMap[currentX][currentY] == 1) {
                        dungeonMap[currentX][currentY] = 3;
                    } else if (dungeonMap[currentX][currentY] == 2) {

                    } else {
                        // A blocked vertical leg leaves the corridor unfinished; nothing retries
                        // another route.
                        break;
                    }
                    int v2 = (int) Math.signum(destY - currentY);
                    currentY += v2;
                }
            }
        }

        /*
         * Generate walkable hallways
         */

        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                if (dungeonMap[w][h] != 3) {
                    continue;
                }
                // A corridor cell with a corridor neighbour on its left or right lies on a
                // horizontal run, so one empty cell below it, or above it if the lower one is
                // taken, is marked 4.
                if (dungeonMap[w + 1][h] == 3 || dungeonMap[w - 1][h] == 3) {
                    if (dungeonMap[w][h + 1] == 0 || dungeonMap[w][h + 1] == 1) {
                        dungeonMap[w][h + 1] = 4;
                    } else {
                        if (dungeonMap[w][h - 1] == 0
                                || dungeonMap[w][h - 1] == 1) {
                            dungeonMap[w][h - 1] = 4;
                        }
                    }
                }

                // The same widening applied to vertical runs, using the right neighbour or else
                // the left one; using 4 and not 3 keeps the added cells from being widened again
                // later in this scan.
                if (dungeonMap[w][h + 1] == 3 || dungeonMap[w][h - 1] == 3) {
                    if (dungeonMap[w + 1][h] == 0 || dungeonMap[w + 1][h] == 1) {
                        dungeonMap[w + 1][h] = 4;
                    } else {
                        if (dungeonMap[w - 1][h] == 0
                                || dungeonMap[w - 1][h] == 1) {
                            dungeonMap[w - 1][h] = 4;
                        }
                    }
                }
            }
        }

        /*
         * Generate hallway borders (must be in separate pass for 3x3 hallway)
         */

        int[] i = { 1, 1, 0, -1, -1, -1, 0, 1 };
        int[] j = { 0, -1, -1, -1, 0, 1, 1, 1 };
        // The two offset arrays pair up into the eight neighbours, e.g. index 0 is (+1, 0) and
        // index 1 is (+1, -1); every empty or 1 neighbour of a 2, 3 or 4 cell becomes border value
        // 5.
        for (int k = 0; k < width; k++) {
            for (int l = 0; l < height; l++) {
                if (dungeonMap[k][l] == 2 || dungeonMap[k][l] == 3
                        || dungeonMap[k][l] == 4) {
                    for (int m = 0; m < i.length; m++) {
                        int ii = k + i[m];
                        int ij = l + j[m];
                        if (ii < 0 || ii >= width || ij < 0 || ij >= height) {
                            continue;
                        }
                        if (dungeonMap[ii][ij] == 0 || dungeonMap[ii][ij] == 1) {
                            dungeonMap[ii][ij] = 5;
                        }
                    }
                }
                // The temporary widening mark becomes ordinary corridor only after its own
                // neighbours have received borders.
                if (dungeonMap[k][l] == 4) {
                    dungeonMap[k][l] = 3;
                }
            }
        }

        /*
         * Erase the doors blocked with walls
         */
        int[] ii = new int[] { -1, 0, 1, 2 };
        // Pattern 5,3,3,5 along a line means a two-cell corridor opening between two border cells,
        // starting one cell before k.
        int[] jj = new int[] { 5, 3, 3, 5 };
        // Both loops stop two short of the edge, so the offsets -1 and +2 stay inside the grid.
        for (int k = 1; k < width - 2; k++) {
            for (int l = 1; l < height - 2; l++) {
                boolean canRemoveDoor = true;
                for (int m = 0; m < ii.length; m++) {
                    if (dungeonMap[k + ii[m]][l] != jj[m]) {
                        canRemoveDoor = false;
                        break;
                    }
                }
                //HOTFIX for detecting room door and not T-junction!
                if (canRemoveDoor) {
                    // The opening counts as a door only if the two cells on one side are 2 and the
                    // two on the other side are 3, which rules out a corridor T-junction.
                    if ((dungeonMap[k][l + 1] == 2
                            && dungeonMap[k + 1][l + 1] == 2
                            && dungeonMap[k][l - 1] == 3
                            && dungeonMap[k + 1][l - 1] == 3)
                            || (dungeonMap[k][l - 1] == 2
                                    && dungeonMap[k + 1][l - 1] == 2
                                    && dungeonMap[k][l + 1] == 3
                                    && dungeonMap[k + 1][l + 1] == 3)) {
                        // One randomly chosen cell of the pair becomes 6 and the other becomes
                        // border, leaving a single-cell opening.
                        int rand = DungeonGenerator.random.nextBoolean() ? 0 : 1;
                        if (rand == 0) {
                            dungeonMap[k][l] = 6;
                            dungeonMap[k + 1][l] = 5;
                        } else {
                            dungeonMap[k][l] = 5;
                            dungeonMap[k + 1][l] = 6;
                        }
                    }
                }

                canRemoveDoor = true;
                for (int m = 0; m < ii.length; m++) {
                    // Same test rotated: the 5,3,3,5 pattern is read along y, and the sides
                    // checked are x-1 and x+1.
                    if (dungeonMap[k][l + ii[m]] != jj[m]) {
                        canRemoveDoor = false;
                        break;
                    }
                }
                if (canRemoveDoor) {
                    if ((dungeonMap[k + 1][l] == 2
                            && dungeonMap[k + 1][l + 1] == 2
                            && dungeonMap[k - 1][l] == 3
                            && dungeonMap[k - 1][l + 1] == 3)
                            || (dungeonMap[k - 1][l] == 2
                                    && dungeonMap[k - 1][l + 1] == 2
                                    && dungeonMap[k + 1][l] == 3
                                    && dungeonMap[k + 1][l + 1] == 3)) {
                        int rand = DungeonGenerator.random.nextBoolean() ? 0 : 1;
                        if (rand == 0) {
                            dungeonMap[k][l] = 6;
                            dungeonMap[k][l + 1] = 5;
                        } else {
                            dungeonMap[k][l] = 5;
                            dungeonMap[k][l + 1] = 6;
                        }
                    }

                }
            }
        }
        /*
         * Get bounding box
         */
        int leftX = 1234567890, upX = -1234567890, leftY = 1234567890, upY = -1234567890;
        // The large sentinels are replaced by the first non-zero cell, so the box covers every
        // non-zero cell.
        for (int k = 0; k < width; k++) {
            for (int l = 0; l < height; l++) {
                if (dungeonMap[k][l] != 0) {
                    leftX = Math.min(leftX, k);
                    upX = Math.max(upX, k);
                    leftY = Math.min(leftY, l);
                    upY = Math.max(upY, l);
                }
            }
        }
        // If no cell is non-zero the maxima stay below the minima, and the whole grid is kept.
        if (upX < leftX) {
            leftX = 0;
            upX = width - 1;
            leftY = 0;
            upY = height - 1;
        }
        /*
         * Generate the rope around the map
         */
        if (leftX > 0) {
            // Grows the box by one cell per side where the grid allows, e.g. used x range 3..6 in
            // a width 10 grid becomes 2..7, a cropped width of 6.
            leftX--;
        }
        if (upX < width - 1) {
            upX++;
        }

        if (leftY > 0) {
            leftY--;
        }
        if (upY < height - 1) {
            upY++;
        }
        /*
         * Copy current map and rooms
         */
        int[][] map = new int[upX - leftX + 1][upY - leftY + 1];
        // Copies the box into a fresh array whose origin is (leftX, leftY).
        for (int k = leftX; k < upX + 1; k++) {
            for (int l = leftY; l < upY + 1; l++) {
                map[k - leftX][l - leftY] = dungeonMap[k][l];
            }
        }
        // Shifts each room by the same offset so its coordinates match the cropped map.
        for (Room r : rooms) {
            r.setTopLeftX(r.getTopLeftX() - leftX);
            r.setTopLeftY(r.getTopLeftY() - leftY);
        }
        // Width and height are recomputed from the box, so they match the dimensions of map.
        return new Output(upX - leftX + 1, upY - leftY + 1, rooms, map);
    }

    /**
     * Moves the room to (x, y) before testing, so the room's position changes even when placement
     * fails; on success the room is written into dungeonMap and added to rooms.
     */
    public boolean tryCreateRoom(int x, int y, Room room) {
        boolean success = false;
        room.setTopLeftX(x);
        room.setTopLeftY(y);
        // Strict less-than keeps the far edge at least one cell inside the grid, e.g. width 10 and
        // size 4 allow x up to 5.
        if (room.getTopLeftX() + room.getSizeX() < width
                && room.getTopLeftY() + room.getSizeY() < height
                && room.getTopLeftX() >= 0 && room.getTopLeftY() >= 0) {
            // The start cell must be exactly 0, and room.overlaps must report no clash with the
            // current grid.
            if (dungeonMap[x][y] == 0 && !room.overlaps(dungeonMap)) {
                room.setRoom(dungeonMap);
                rooms.add(room);
                success = true;
            }
        }
        return success;
    }
}
