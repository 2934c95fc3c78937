/*
 * A flat, non-interactive 1.5x1.5 floor marking that is never removed and does nothing on tick or
 * on removal. Its decal is built in create(), so getDecal() relies on create() having run first.
 * debugRender() outlines its footprint in yellow.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public class Pentagram extends Entity {

	protected Vector2 position;
	protected Vector2 size;
	protected Decal decal;

	public Pentagram(Vector2 position, Engine.Controls controls) {
		super(controls);
		this.position = position;
		size = new Vector2(1.5f, 1.5f);
	}

	@Override
	public void create() {
		decal = engineControls.createFlatDecal(position, size.x, size.y, 0.01f,
				DrawableData.textureAtlas.findRegion("entities/pentagram"));
	}

	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
		// The rectangle is centred on position: at (4,6) its corner is (3.25,5.25), and it is 1.5
		// units wide and high.
		DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
		// Restores white so later shape drawing does not inherit the yellow.
		DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
		DrawableData.shapeRenderer.end();
	}

	@Override
	public Decal getDecal() {
		// Looks the atlas region up again on every call, not once.
		decal.setTextureRegion(DrawableData.textureAtlas.findRegion("entities/pentagram"));
		return decal;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void tick() {
	}

	@Override
	public boolean remove() {
		// Always false, whatever the entity's state.
		return false;
	}
}
