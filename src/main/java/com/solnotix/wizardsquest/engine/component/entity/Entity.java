/*
 * Abstract base for game entities, holding the engine controls they use. Subclasses build their
 * decal in create, supply it through getDecal, advance in tick, and signal removal via remove and
 * onRemove; render and debugRender do nothing by default.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.IDObject;

/**
 * Parent class for all entities.
 * 
 */
public abstract class Entity extends IDObject {

	protected Engine.Controls engineControls;

	public Entity(Engine.Controls engineControls) {
		this.engineControls = engineControls;
	}

	public abstract void create();

	public void debugRender() {

	}

	public abstract Decal getDecal();

	public Engine.Controls getEngineControls() {
		return engineControls;
	}

	public abstract void onRemove();

	public void render(ShaderProgram shader) {
		
	}

	public abstract boolean remove();

	public abstract void tick();

}
