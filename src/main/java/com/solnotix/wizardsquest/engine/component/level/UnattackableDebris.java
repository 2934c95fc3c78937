/*
 * A blocking decoration entity at one grid position. create crops and horizontally flips an atlas
 * region for its decal, then marks that cell unwalkable and as debris in the collision map.
 * onRemove makes the cell walkable again, spawns a debris particle and plays a sound; tick does
 * nothing.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class UnattackableDebris extends Entity {

	protected DebrisType type;
	
	/**
	 * Null until create runs.
	 */
	protected Decal decal;
	
	protected Vector2 position;
	
	public UnattackableDebris(Vector2 position, DebrisType type, Engine.Controls controls) {
		super(controls);
		this.position = position;
		this.type = type;
	}
	
	@Override
	public void create() {
		ManagedRegion region = new ManagedRegion(
				DrawableData.textureAtlas.findRegion(type.textureName),
				type.texBeginX, type.texBeginY, type.texSizeX, type.texSizeY);
		region.flip(true, false);
		decal = engineControls.createDecal(position, type.sizeX, type.sizeY, region);
		engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
		engineControls.getCollisionMap().setDebris(position.x, position.y, true);
	}

	@Override
	public void tick() {
	
	}

	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
		// The outline is centred on position: a 2-by-1 type at (5, 5) spans x 4 to 6 and y 4.5 to
		// 5.5; the colour is then reset to white.
		DrawableData.shapeRenderer.rect(
				position.x - type.sizeX / 2f, position.y - type.sizeY / 2f, 
				type.sizeX, type.sizeY);
		DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
		DrawableData.shapeRenderer.end();
	}

	@Override
	public Decal getDecal() {
		return decal;
	}

	@Override
	public void onRemove() {
		engineControls.getCollisionMap().setWalkable(position.x, position.y, true);
		engineControls.addEntity(Particle.DEBRIS_DESTROY.get(position, 0.8f, engineControls));
		SoundData.playSound("debris-smash", 0.5f);
	}

	@Override
	public boolean remove() {
		return false;
	}

}
