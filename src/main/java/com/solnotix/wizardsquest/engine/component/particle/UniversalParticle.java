/*
 * Animated decal configured entirely through its constructor: frame strip, frame size, frame rate,
 * lifetime and the position and height offsets. Like the other particles, it counts ticks in life.
 * Its frame changes every textureSwapStep ticks, and remove becomes true once life reaches
 * lifeLength.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class UniversalParticle extends Entity {

	protected Decal decal;
	protected int life =0;
	protected Vector2 position;
	protected float diameter;
	protected ManagedRegion[] texture;
	protected int lifeLength;
	protected int textureSwapStep;
	protected float offsetX;
	protected float offsetY;
	protected float offsetHeight;
	
	public UniversalParticle(Vector2 position, float diameter,
			Engine.Controls engineControls, String textureName, int length, int width, int height,
			int lifeLength, int textureSwapStep, float offsetX, float offsetY, float offsetHeight) {
		super(engineControls);
		this.position = position;
		this.diameter = diameter;
		this.texture = Animation.cutRow(textureName, 0, length + 1, width, height);
		this.lifeLength = lifeLength;
		this.textureSwapStep = textureSwapStep;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.offsetHeight = offsetHeight;
		
	}

	@Override
	public void create() {
		decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
		// The height offset is applied once here. getDecal reads y back from the decal, so the
		// decal stays raised.
		decal.translateY(offsetHeight);
	}

	
	@Override
	public Decal getDecal() {
		// The frame changes every textureSwapStep ticks: a step of 4 at life 9 gives frame 2
		// before wrapping. A step of 0 throws ArithmeticException.
		decal.setTextureRegion(texture[life / textureSwapStep % texture.length]);
		decal.setPosition(position.x + offsetX, decal.getY(), position.y + offsetY );
	
		return decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		// A lifeLength of 0 or less makes the particle removable before its first tick.
		return life >= lifeLength;
	}


	@Override
	public void tick() {
		life++;
	}

}
