/*
 * Animated decal that stays where it is until it is told to go. create builds the decal from the
 * first frame, and tick adds one to life. getDecal changes the frame every five ticks and moves
 * the decal to the stored position vector. That vector is the caller's own object, so later
 * changes to it move the decal. remove only reports the flag that setForRemoval sets.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ParticleBuffStormTurret extends Entity {

	protected Decal decal;
	protected boolean remove = false;
	protected ManagedRegion[] texture = Animation.cutRow("particles/particle-storm-ward", 0, 17, 16, 3);
	protected float diameter = 1f;
	protected int life =0;
	protected Vector2 position;
	
	public ParticleBuffStormTurret(Vector2 position, float diameter,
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
		// The frame is life / 5 % 3: life 12 gives frame 2, and life 17 wraps to 0. create must
		// have run first, or decal is still null.
		decal.setTextureRegion(texture[life / 5 % 3]);
		decal.setPosition(position.x, decal.getY(), position.y + 0.0095f);
	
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
