/*
 * Decides whether a straight segment between two map positions is free of blocking tiles.
 * isInLineOfSight first traces the integer cells under the segment with Bresenham's algorithm. It
 * then widens that set by one cell in each axis direction and turns every blocking tile in it into
 * its four unit-square edges. Finally it tests those edges against the exact segment. Edge
 * endpoints are borrowed from the shared VECTOR_POOL and all returned before the method ends, and
 * TMP_INTERSECTION receives the intersection point of each test.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

public class LineWithMapIntersector {

    /**
     * Recycled vectors are zeroed on obtain, so a borrowed vector never carries coordinates from
     * its previous use.
     */
    public final static Pool<Vector2> VECTOR_POOL = new Pool<Vector2>() {
        @Override
        protected Vector2 newObject() {
            return new Vector2();
        }

        @Override
        public Vector2 obtain() {
            Vector2 obj = super.obtain();
            obj.x = 0;
            obj.y = 0;
            return obj;
        }
    };
    public static final Vector2 TMP_INTERSECTION = new Vector2();

    /**
     * Returns true only when no edge of a non-walkable, non-debris tile near the segment crosses
     * it. Both endpoints must lie inside the map, because their truncated coordinates index
     * touchedNodes directly.
     */
    public static boolean isInLineOfSight(CollisionMap map, Vector2 v1, Vector2 v2) {
        // mark all nodes that are touched by the line
        boolean[][] touchedNodes = new boolean[map.getWidth()][map.getHeight()];

        int x1 = (int) v1.x;
        int y1 = (int) v1.y;

        int x2 = (int) v2.x;
        int y2 = (int) v2.y;

        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1; 
        int err = dx - dy, e2; /* error value e_xy */

        // Bresenham stepping, where one iteration may move on both axes. From (0,0) to (3,1),
        // dx=3, dy=1 and err=2, so the loop marks (0,0) and (1,0), takes a diagonal step to (2,1)
        // and ends at (3,1).
        for (;;) {
            touchedNodes[x1][y1] = true;

            if (x1 == x2 && y1 == y2) {
                break;
            }
            e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x1 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y1 += sy;
            }
        }

        ArrayList<Vector2> vec1 = new ArrayList<>();
        ArrayList<Vector2> vec2 = new ArrayList<>();

        int[] x = new int[]{-1, +1, 0, 0};
        int[] y = new int[]{0, 0, -1, +1};

        float[] x1tab = new float[]{0, 1};
        float[] y1tab = new float[]{0, 1};
        float[] x2tab = new float[]{1, 0};
        float[] y2tab = new float[]{0, 1};

        for (int i = 0; i < map.getWidth(); i++) {
            for (int j = 0; j < map.getHeight(); j++) {
                // check if the node is close
                boolean found = touchedNodes[i][j];
                // check all neighbors
                for (int n = 0; n < x.length; n++) {
                    if (i + x[n] < 0 || i + x[n] >= map.getWidth() || j + y[n] < 0 || j + y[n] >= map.getHeight()) {
                        continue;
                    }
                    // Once found is true it stays true, so a cell qualifies if it or any in-bounds
                    // 4-neighbour was marked. This catches tiles the real segment clips but the
                    // stepped line skips, such as (2,0) beside the diagonal step in the example
                    // above.
                    if (found || touchedNodes[i + x[n]][j + y[n]]) {
                        found = true;
                    } else {
                        found = false;
                    }
                }
                // if so, check the edges
                if (found && !map.isWalkable(i, j) && !map.isDebris(i, j)) {
                    // generate all 4 line segments for the tile
                    for (int n = 0; n < 4; n++) {
                        // n/2 and n%2 pick the endpoints. n=0 gives (i,j)-(i+1,j), n=1 gives
                        // (i,j)-(i,j+1), n=2 gives (i+1,j+1)-(i+1,j) and n=3 gives
                        // (i+1,j+1)-(i,j+1), which are the tile's four sides.
                        Vector2 p1 = VECTOR_POOL.obtain(), p2 = VECTOR_POOL.obtain();
                        p1.set(i + x1tab[n / 2], j + y1tab[n / 2]);
                        p2.set(i + x2tab[n % 2], j + y2tab[n % 2]);
                        vec1.add(p1);
                        vec2.add(p2);
                    }
                }
            }
        }

        // check if intersect with segments, if not then a free line
        boolean gotIntersection = false;
        for (int i = 0; i < vec1.size(); i++) {

            if (Intersector.intersectSegments(v1, v2, vec1.get(i), vec2.get(i), TMP_INTERSECTION)) {
                // intersect
                gotIntersection = true;
                // The break only ends the search; the loops below still return every borrowed
                // vector to the pool.
                break;
            }
        }

        // clean up vectors before return
        for (Vector2 v: vec1) {
            VECTOR_POOL.free(v);
        }
        for (Vector2 v: vec2) {
            VECTOR_POOL.free(v);
        }

        return !gotIntersection;
    }

}
