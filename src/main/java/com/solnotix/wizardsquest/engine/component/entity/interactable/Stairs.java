/*
 * Builds a small staircase piece on one map tile, either rising or sinking, and lets the player
 * interact with it. create() must run before the other methods. It appends the stepped triangle
 * mesh into a float buffer and uploads it. It blocks the tile in the collision map. It also fills
 * two plain arrays: line segments for the hover outline and triangles for ray picking. After that,
 * render, renderHighlight and getClosestIntersection only read that state. interact() either hands
 * a level name to the player or shows a short yell text when no level is set.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.player.YellText;

/**
 * Holds the geometry that create() builds once and that later draw, pick and dispose calls reuse,
 * plus the highlight flag toggled by highlight() and dehighlight().
 */
public class Stairs extends Entity implements Interactable, Disposable {

    /**
     * Each stair is split into this many steps, so with 4 every step is 0.25 units deep along x
     * and 0.25 units high. create() passes it to both mesh builders.
     */
    protected static final int STEPS = 4;
    /**
     * Null until create() runs, so render and dispose need create() first.
     */
    protected Mesh mesh;
    /**
     * Flat list of line segments, six floats (two xyz points) per segment; renderHighlight walks
     * it in strides of 6.
     */
    protected float[] highlightVertices;
    /**
     * Flat list of triangles, nine floats (three xyz points) per triangle, as
     * Intersector.intersectRayTriangles expects.
     */
    protected float[] collisionVertices;
    protected boolean highlighted = false;
    /**
     * The caller's vector itself, kept without truncation; getPosition returns this one, not the
     * tile coordinates.
     */
    protected Vector2 interactPosition;
    /**
     * Whole-tile coordinates; x becomes world x and y becomes world z in the mesh and collision
     * geometry.
     */
    protected Vector2 position;
    /**
     * When null, interact() shows a yell text instead of changing level.
     */
    protected String changeLevel;
    protected boolean up;
    /**
     * The last yell text shown, kept so that a new interaction destroys it before adding another.
     */
    protected YellText tmpText;

    public Stairs(Vector2 position, String changeLevel, boolean up, Engine.Controls engineControls) {
        super(engineControls);
        this.interactPosition = position;
        // The int cast truncates toward zero, so (3.7, 5.2) becomes (3, 5), but (-0.5, 2) becomes
        // (0, 2) rather than (-1, 2).
        this.position = new Vector2((int) position.x, (int) position.y);
        this.changeLevel = changeLevel;
        this.up = up;
    }

    /**
     * Appends a descending stair as a plain triangle list, eight floats per vertex in the order
     * position, normal, texture u/v. Each step adds a tread and one riser, six vertices each, and
     * one front and one back quad close the ends. With 4 steps that is 4 * 12 + 12 = 60 vertices.
     * The full texture region is stretched over every face.
     */
    private void newStairDown(FloatArray vertices, float x, float y, float z, int steps, TextureRegion textureRegion) {
        float step = 1f / steps;
        for (int i = 0; i < steps; i++) {
            float x1 = x + i * step;
            float x2 = x1 + step;
            // Heights fall with i: with steps = 4 and y = 0, step i = 1 gives x1 = x + 0.25, x2 =
            // x + 0.5, y1 = -0.25, y2 = -0.5.
            float y1 = y - i * step;
            float y2 = y1 - step;

            // Surface
            vertices.add(x1);
            // The tread lies flat at the step's lower height y2 and spans x1..x2 by z..z+1. Its
            // two triangles share the diagonal from (x1, z) to (x2, z+1), and the normal points
            // up.
            vertices.add(y2);
            vertices.add(z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            // Side 1
            vertices.add(x1);
            // The riser is the vertical wall at x1 that drops from y1 down to y2 across z..z+1,
            // with its normal along +x.
            vertices.add(y1);
            vertices.add(z);

            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            vertices.add(x1);
            vertices.add(y1);
            vertices.add(1 + z);

            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(z);

            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y1);
            vertices.add(z);

            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());
        }

        // Front face
        vertices.add(x);
        // The end walls use fixed heights 0 and -1 and the full width x..x+1, so a single quad
        // covers each z side of the whole stair. With y = 0 from create(), -1 is where the fourth
        // step ends (4 * 0.25).
        vertices.add(0);
        vertices.add(z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(1);
        vertices.add(textureRegion.getU());
        vertices.add(textureRegion.getV());

        vertices.add(1 + x);
        vertices.add(0);
        vertices.add(z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(1);
        vertices.add(textureRegion.getU2());
        vertices.add(textureRegion.getV());

        vertices.add(1 + x);
        vertices.add(-1);
        vertices.add(z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(1);
        vertices.add(textureRegion.getU2());
        vertices.add(textureRegion.getV2());

        vertices.add(1 + x);
        vertices.add(-1);
        vertices.add(z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(1);
        vertices.add(textureRegion.getU2());
        vertices.add(textureRegion.getV2());

        vertices.add(x);
        vertices.add(-1);
        vertices.add(z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(1);
        vertices.add(textureRegion.getU());
        vertices.add(textureRegion.getV2());

        vertices.add(x);
        vertices.add(0);
        vertices.add(z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(1);
        vertices.add(textureRegion.getU());
        vertices.add(textureRegion.getV());

        // Back face
        vertices.add(x);
        // Same outline as the front quad, moved to z+1 with its normal flipped to -z.
        vertices.add(0);
        vertices.add(1 + z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(-1);
        vertices.add(textureRegion.getU());
        vertices.add(textureRegion.getV());

        vertices.add(1 + x);
        vertices.add(0);
        vertices.add(1 + z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(-1);
        vertices.add(textureRegion.getU2());
        vertices.add(textureRegion.getV());

        vertices.add(1 + x);
        vertices.add(-1);
        vertices.add(1 + z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(-1);
        vertices.add(textureRegion.getU2());
        vertices.add(textureRegion.getV2());

        vertices.add(1 + x);
        vertices.add(-1);
        vertices.add(1 + z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(-1);
        vertices.add(textureRegion.getU2());
        vertices.add(textureRegion.getV2());

        vertices.add(x);
        vertices.add(-1);
        vertices.add(1 + z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(-1);
        vertices.add(textureRegion.getU());
        vertices.add(textureRegion.getV2());

        vertices.add(x);
        vertices.add(0);
        vertices.add(1 + z);
        vertices.add(0);
        vertices.add(0);
        vertices.add(-1);
        vertices.add(textureRegion.getU());
        vertices.add(textureRegion.getV());
    }

    /**
     * Appends a rising stair with the same eight-float vertex layout. Every wall here reaches down
     * to height 0, so each step is a solid column rather than a thin slab. A step adds a tread, a
     * wall at x1, and front and back quads, six vertices each. The last step also closes the far
     * end at x2. With 4 steps that is 4 * 24 + 6 = 102 vertices.
     */
    private void newStairUp(FloatArray vertices, float x, float y, float z, int steps, TextureRegion textureRegion) {
        float step = 1f / steps;
        for (int i = 0; i < steps; i++) {
            float x1 = x + i * step;
            float x2 = x1 + step;
            // Heights grow with i: with steps = 4 and y = 0, step i = 2 gives x1 = x + 0.5, x2 = x
            // + 0.75, y1 = 0.5, y2 = 0.75.
            float y1 = y + i * step;
            float y2 = y1 + step;

            // Surface
            vertices.add(x1);
            // Flat tread on top of the column at height y2, normal up, spanning x1..x2 by z..z+1.
            vertices.add(y2);
            vertices.add(z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(1 + z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(z);

            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            // Side 1
            vertices.add(x1);
            // The wall at x1 runs from the floor (0) up to y2 and faces -x. Each column therefore
            // shows its full height, for example 0..0.75 for step i = 2.
            vertices.add(0);
            vertices.add(z);

            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            vertices.add(x1);
            vertices.add(0);
            vertices.add(z + 1);

            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(z + 1);

            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(z + 1);

            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(z);

            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(0);
            vertices.add(z);

            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);

            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            // Only the last column is exposed on its far side. It closes the stair at x2 = x + 1
            // up to full height y2 = y + 1 and faces +x.
            if (i + 1 == steps) {
                // Side 2, only on the last step
                vertices.add(x2);
                vertices.add(0);
                vertices.add(z);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(textureRegion.getU());
                vertices.add(textureRegion.getV());

                vertices.add(x2);
                vertices.add(0);
                vertices.add(z + 1);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(textureRegion.getU2());
                vertices.add(textureRegion.getV());

                vertices.add(x2);
                vertices.add(y2);
                vertices.add(z + 1);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(textureRegion.getU2());
                vertices.add(textureRegion.getV2());

                vertices.add(x2);
                vertices.add(y2);
                vertices.add(z + 1);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(textureRegion.getU2());
                vertices.add(textureRegion.getV2());

                vertices.add(x2);
                vertices.add(y2);
                vertices.add(z);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(textureRegion.getU());
                vertices.add(textureRegion.getV2());

                vertices.add(x2);
                vertices.add(0);
                vertices.add(z);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(textureRegion.getU());
                vertices.add(textureRegion.getV());
            }

            // Front face
            vertices.add(x1);
            // Per-column end wall at z, from height 0 to y2 across x1..x2, facing -z. The matching
            // wall at z+1 faces +z.
            vertices.add(0);
            vertices.add(z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(-1);
            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(0);
            vertices.add(z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(-1);
            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(-1);
            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(-1);
            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(-1);
            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(0);
            vertices.add(z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(-1);
            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            // Back face
            vertices.add(x1);
            vertices.add(0);
            vertices.add(1 + z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(1);
            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(0);
            vertices.add(1 + z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(1);
            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(1 + z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(1);
            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x2);
            vertices.add(y2);
            vertices.add(1 + z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(1);
            vertices.add(textureRegion.getU2());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(y2);
            vertices.add(1 + z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(1);
            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV2());

            vertices.add(x1);
            vertices.add(0);
            vertices.add(1 + z);
            vertices.add(0);
            vertices.add(0);
            vertices.add(1);
            vertices.add(textureRegion.getU());
            vertices.add(textureRegion.getV());
        }
    }

    @Override
    public void create() {
        // The stairs tile comes from the current level's texture pack, so create() needs the level
        // meshes to be loaded.
        TextureRegion textureRegion = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getStairsTile();
        // 17 is only the starting capacity; the array grows as the builders append.
        FloatArray vertices = new FloatArray(17);
        if (up)
            newStairUp(vertices, position.x, 0, position.y, STEPS, textureRegion);
        else
            newStairDown(vertices, position.x, 0, position.y, STEPS, textureRegion);

        // Mesh.setVertices uploads the whole items array, so the backing array is trimmed to size
        // first. Otherwise the unused capacity would be uploaded as extra vertices.
        vertices.shrink();
        // Attribute order must match what the builders append: 3 position floats, 3 normal floats,
        // 2 texture floats.
        mesh = new Mesh(true, vertices.size / 5, 0,
                VertexAttribute.Position(),
                VertexAttribute.Normal(),
                VertexAttribute.TexCoords(0));
        mesh.setVertices(vertices.items);
        // The staircase tile can no longer be walked on.
        engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
        if (up) {
            // Rising stair outline: nine segments. The third component spans 0 to -1 and the first
            // two span the tile's x and y edges. Together they trace the two side triangles, the
            // slope edges and the far vertical edges.
            highlightVertices = new float[]{
                    position.x, position.y, 0,
                    position.x + 1, position.y, 0,

                    position.x, position.y, 0,
                    position.x + 1, position.y, -1,

                    position.x + 1, position.y, 0,
                    position.x + 1, position.y, -1,

                    position.x, position.y + 1, 0,
                    position.x + 1, position.y + 1, 0,

                    position.x, position.y + 1, 0,
                    position.x + 1, position.y + 1, -1,

                    position.x + 1, position.y + 1, 0,
                    position.x + 1, position.y + 1, -1,

                    position.x, position.y, 0,
                    position.x, position.y + 1, 0,

                    position.x + 1, position.y, 0,
                    position.x + 1, position.y + 1, 0,

                    position.x + 1, position.y, -1,
                    position.x + 1, position.y + 1, -1,
            };
        } else {
            // Sinking stair outline: nine segments with the third component between 0 and 1,
            // tracing the sides, the slope edges and the near vertical edges.
            highlightVertices = new float[]{
                    position.x, position.y, 0,
                    position.x, position.y, 1,

                    position.x, position.y, 0,
                    position.x + 1, position.y, 1,

                    position.x, position.y, 1,
                    position.x + 1, position.y, 1,

                    position.x, position.y + 1, 0,
                    position.x, position.y + 1, 1,

                    position.x, position.y + 1, 0,
                    position.x + 1, position.y + 1, 1,

                    position.x, position.y + 1, 1,
                    position.x + 1, position.y + 1, 1,

                    position.x, position.y, 0,
                    position.x, position.y + 1, 0,

                    position.x, position.y, 1,
                    position.x, position.y + 1, 1,

                    position.x + 1, position.y, 1,
                    position.x + 1, position.y + 1, 1,
            };
        }

        if (up) {
            // Picking shape for the rising stair: a wedge instead of the stepped mesh. Two
            // triangles close the sides at z = y and z = y + 1. Two form the far wall at x + 1
            // from height 0 to 1. Two form the ramp from (x, 0) to (x + 1, 1).
            collisionVertices = new float[]{
                    position.x, 0, position.y,
                    position.x + 1, 0, position.y,
                    position.x + 1, 1, position.y,

                    position.x, 0, position.y + 1,
                    position.x + 1, 0, position.y + 1,
                    position.x + 1, 1, position.y + 1,

                    position.x + 1, 0, position.y,
                    position.x + 1, 0, position.y + 1,
                    position.x + 1, 1, position.y + 1,

                    position.x + 1, 0, position.y,
                    position.x + 1, 1, position.y,
                    position.x + 1, 1, position.y + 1,

                    position.x, 0, position.y,
                    position.x + 1, 1, position.y,
                    position.x + 1, 1, position.y + 1,

                    position.x, 0, position.y,
                    position.x, 0, position.y + 1,
                    position.x + 1, 1, position.y + 1,
            };
        } else {
            // The sinking stair gets only four triangles: the two side triangles from (x, 0) down
            // to (x + 1, -1), and two for the slope between them.
            collisionVertices = new float[]{
                    position.x, 0, position.y,
                    position.x, -1, position.y,
                    position.x + 1, -1, position.y,

                    position.x, 0, position.y + 1,
                    position.x, -1, position.y + 1,
                    position.x + 1, -1, position.y + 1,

                    position.x, 0, position.y,
                    position.x + 1, -1, position.y,
                    position.x + 1, -1, position.y + 1,

                    position.x, 0, position.y,
                    position.x, 0, position.y + 1,
                    position.x + 1, -1, position.y + 1
            };
        }
    }

    @Override
    public void tick() {

    }

    @Override
    public void render(ShaderProgram shaderProgram) {
        // Draws the whole vertex buffer as an unindexed triangle list, three vertices per
        // triangle.
        mesh.render(shaderProgram, GL20.GL_TRIANGLES);
    }

    @Override
    public void debugRender() {
    }

    @Override
    public void renderHighlight() {
        if (highlighted) {
            // With depth testing off, the outline draws over the stair and anything in front of
            // it. It is switched back on afterwards, so depth testing is left enabled whatever it
            // was before.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(0, 0, 1, 1);
            // Each stride of 6 reads one segment's start and end points; the array length is a
            // multiple of 6 in both variants.
            for (int i = 0; i < highlightVertices.length; i += 6)
                DrawableData.shapeRenderer.line(highlightVertices[i], highlightVertices[i + 1], highlightVertices[i + 2], highlightVertices[i + 3], highlightVertices[i + 4], highlightVertices[i + 5]);
            DrawableData.shapeRenderer.end();
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }

    }

    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 intersection) {
        // Returns true when the ray hits any wedge triangle, with the closest hit point stored in
        // intersection. The stepped render mesh plays no part in picking.
        return Intersector.intersectRayTriangles(ray, collisionVertices, intersection);
    }

    @Override
    public void dispose() {
        // Requires create() to have built the mesh.
        this.mesh.dispose();
    }

    @Override
    public float getPercentualHealth() {
        return 0;
    }

    @Override
    public void highlight() {
        this.highlighted = true;
    }

    @Override
    public void dehighlight() {
        this.highlighted = false;
    }

    @Override
    public boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public void interact() {
        // A null level name means this staircase leads nowhere. The player gets a refusal message
        // above the tile instead.
        if (changeLevel == null) {
            if (!up) {
                Vector3 posVec = new Vector3();
                // The text sits at floor height, one unit toward lower z from the tile corner.
                posVec.set(position.x, 0, position.y - 1);
                // Destroying the previous text keeps repeated clicks from stacking messages.
                if (tmpText != null) tmpText.destroy();
                String[] texts = {"Nah, go to your portal! Only your mercenaries go through these stairs!"};
                // MathUtils.random(int) returns 0..range inclusive, so passing length - 1 always
                // gives a valid index. With one entry it is always 0.
                tmpText = new YellText(engineControls, posVec, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
                engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
            } else {
                Vector3 posVec = new Vector3();
                posVec.set(position.x, 0, position.y - 1);
                if (tmpText != null) tmpText.destroy();
                String[] texts = {"I don't want to go back there...", "I came from there just now...", "No need for me to go back!", "Developer is too lazy to implement this."};
                tmpText = new YellText(engineControls, posVec, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
                engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
            }
        } else
            engineControls.getPlayer().setLevelAndSaveExit(changeLevel, false);
    }

    @Override
    public Decal getDecal() {
        return null;
    }

    @Override
    public Vector2 getPosition() {
        // Returns the unrounded position given to the constructor, while the geometry uses the
        // truncated tile.
        return interactPosition;
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public String getName() {
        return "Stairs";
    }
}
