package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.math.Vector2;

/**
 * A cell of a level layout, in whole tile coordinates.
 */
public class Point {
    
    private final int x;
    private final int y;
    
    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }
    
    /**
     * A new vector at the centre of this cell on every call, so callers may change it.
     */
    public Vector2 getCenteredVector2() {
        return new Vector2(x + 0.5f, y + 0.5f);
    }
}
