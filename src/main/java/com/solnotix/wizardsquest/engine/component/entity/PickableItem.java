/*
 * Ground pickup carrying either an Item or a Recipe, shown as a small decal that bobs around a
 * fixed height. create and getDecal use the item's own texture when an item is present and
 * otherwise the generic recipe region. tick swings the vertical offset back and forth, and pick
 * flags the entity so remove reports true.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;

public class PickableItem extends Entity {
    /**
     * Resting height of the decal and side length of the square, shared by drawing and the debug
     * box.
     */
    protected static final float originalY = 0.5f;
    protected static final float size = 0.5f;

    protected Decal decal;

    protected float positionDeltaY = 0;
    protected float maxDeltaY;
    /**
     * True while the bob moves upward.
     */
    protected boolean adding = true;

    /**
     * Each constructor sets only one of item or recipe, and hasItem tells them apart.
     */
    protected Item item = null;
    protected Recipe recipe = null;
    protected boolean picked = false;

    protected Vector2 position;

    public PickableItem(Vector2 position, Recipe recipe, Engine.Controls engineControls) {
        super(engineControls);

        this.position = position;
        this.recipe = recipe;

        maxDeltaY = 0.1f;
    }

    public PickableItem(Vector2 position, Item item, Engine.Controls engineControls) {
        super(engineControls);

        this.position = position;
        this.item = item;

        maxDeltaY = 0.1f;
    }

    @Override
    public void create() {
        if(hasItem()) {
            // create must run before getDecal, which dereferences decal.
            decal = engineControls.createDecal(position, size, size, originalY, item.getTexture());
        } else {
            decal = engineControls.createDecal(position, size, size, originalY, DrawableData.textureAtlas.findRegion("items/pickable-recipe"));
        }
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(0.5f, 1, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - size/2, position.y - size/2, size, size);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public Decal getDecal() {
        if(hasItem()) {
            // The texture is reapplied every frame, so a changed item texture shows at once.
            decal.setTextureRegion(item.getTexture());
        } else {
            decal.setTextureRegion(DrawableData.textureAtlas.findRegion("items/pickable-recipe"));
        }

        decal.setPosition(position.x, originalY + positionDeltaY, position.y);

        return decal;
    }

    public Item getItem() {
        return item;
    }

    public Vector2 getPosition() {
        return position;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public boolean hasItem() {
        return item != null;
    }

    @Override
    public void onRemove() {
    }

    public void pick() {
        picked = true;
    }

    @Override
    public boolean remove() {
        return picked;
    }

    @Override
    public void tick() {
        // The offset steps by maxDeltaY/20 = 0.005 per tick, taking about 40 ticks to cross from
        // -0.1 to 0.1; it may overshoot by one step before being clamped back and reversed.
        if(positionDeltaY < -maxDeltaY) {
            adding = true;
            positionDeltaY = -maxDeltaY;
        } else if(positionDeltaY > maxDeltaY) {
            adding = false;
            positionDeltaY = maxDeltaY;
        }

        if(adding) {
            positionDeltaY += maxDeltaY / 20;
        } else {
            positionDeltaY -= maxDeltaY / 20;
        }
    }
}
