/*
 * Animated decal with the same lifecycle as the storm ward particle. It holds the caller's
 * position vector, advances one tick at a time and is redrawn by getDecal. It stays alive until
 * setForRemoval turns on the remove flag.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleFrozen extends Entity {

	protected Decal decal;
	protected boolean remove = false;
	protected ManagedRegion[] texture = Animation.cutRow("particles/particle-frozen", 0, 17, 16, 1);
	protected float diameter = 1f;
	protected int life =0;
	protected Vector2 position;
	
	public ParticleFrozen(Vector2 position, float diameter,
			Engine.Controls engineControls) {
		super(engineControls);
		this.position = position;
		this.diameter = diameter;
	}

	@Override
	public void create() {
		decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
	}

	
	@Override
	public Decal getDecal() {
		// Cycles over however many frames cutRow returned, changing every five ticks. y is read
		// back from the decal, so only the horizontal position follows the vector.
		decal.setTextureRegion(texture[life / 5 % texture.length]);
		decal.setPosition(position.x, decal.getY(), position.y + 0.0093f);
	
		return decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		return remove;
	}

	public void setForRemoval() {
		remove = true;
	}

	@Override
	public void tick() {
		life++;
	}

}
