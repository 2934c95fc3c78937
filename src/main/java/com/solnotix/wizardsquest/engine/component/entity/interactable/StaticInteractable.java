/*
 * Gives fixed world objects a collision-map footprint, a centered debug outline, a highlight flag
 * and ray picking against their decal. create() must run before picking or getDecal(), because it
 * builds the decal and marks the object's map cell as blocked debris. onRemove() later makes that
 * cell walkable again. Subclasses only supply the decal.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public abstract class StaticInteractable extends Entity implements Interactable {

    /**
     * Changed only by highlight() and dehighlight(); renderHighlight() here does not read it.
     */
    protected boolean highlighted = false;

    /**
     * Center of the object, as x and y in the same coordinates the collision map uses.
     */
    protected Vector2 position;

    protected Vector2 size;

    /**
     * Null until create() runs.
     */
    protected Decal decal;


    public StaticInteractable(Vector2 position, Vector2 size, Engine.Controls engineControls) {
        super(engineControls);
        this.position = position;
        this.size = size;
    }

    @Override
    public void create() {
        // The decal is built before the map is touched, so a subclass's createDecal() sees the
        // cell as it was.
        this.decal = createDecal();
        engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x, position.y, true);

    }

    public abstract Decal createDecal();

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1.0f, 1f, 0.0f, 1f);
        // The rect starts half the size back from the center, so the outline is centered on
        // position; a 2 by 1 object at (5, 5) spans 4..6 and 4.5..5.5.
        DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
        DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public void dehighlight() {
        highlighted = false;
    }

    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 result) {
        // Only x and z are moved to the map position; the decal's height stays as it is.
        decal.setPosition(position.x, decal.getY(), position.y);
        float[] vertices = decal.getVertices();
        // Decal vertices are six floats apart with x, y, z first, so this reads corners 0, 1 and 2
        // as the first triangle of the quad.
        for (int i = 0; i < 3; i++) {
            tmp3[i].set(vertices[i * 6], vertices[i * 6 + 1], vertices[i * 6 + 2]);
        }

        boolean intersect = Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], result);

        // Corners 1, 2 and 3 make the second triangle, covering the rest of the quad.
        for (int i = 1; i < 4; i++) {
            tmp3[i - 1].set(vertices[i * 6], vertices[i * 6 + 1], vertices[i * 6 + 2]);
        }

        if (!intersect) {
            intersect = Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], result);
        } else {
            // When both triangles are hit, tmp3[3] holds the second hit, and only the point nearer
            // the ray origin is kept in result.
            if (Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1], tmp3[2], tmp3[3])) {
                if (tmp3[3].dst(ray.origin) < result.dst(ray.origin)) {
                    result.set(tmp3[3]);
                }
            }
        }
        return intersect;
    }

    @Override
    public Decal getDecal() {
        return decal;
    }

    @Override
    public float getPercentualHealth() {
        return 0;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public void highlight() {
        highlighted = true;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Only walkability is restored; the debris mark set in create() is left as it is.
     */
    @Override
    public void onRemove() {
        engineControls.getCollisionMap().setWalkable(position.x, position.y, true);
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public void renderHighlight() {

    }

    @Override
    public void tick() {

    }

    /**
     * Scratch vectors shared by all instances: three triangle corners plus one spare hit point,
     * overwritten on every getClosestIntersection call.
     */
    protected static Vector3[] tmp3 = new Vector3[]{new Vector3(), new Vector3(), new Vector3(), new Vector3()};
}
