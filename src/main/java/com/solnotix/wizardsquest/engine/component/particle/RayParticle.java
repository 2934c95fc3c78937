/*
 * Base for a flat strip decal stretched between two points; it lives for lifeLength ticks. create
 * builds the decal from frame 0 of the subclass's art, and each tick adds one to life. getDecal
 * picks a frame from life, resizes and rotates the decal to span from start to end, and centres it
 * between them. remove becomes true once life reaches lifeLength.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public abstract class RayParticle extends Entity {

	protected Decal decal;
	protected float sizeY = 1f;
	protected int life = 0;
	protected Vector2 positionStart;
	protected Vector2 positionEnd;
	protected int lifeLength;
	protected float textureCoef;
	
	private static final int TEXTURE_WIDTH = 16;
	private static final int TEXTURE_HEIGHT = 16;

	public RayParticle(Vector2 positionStart, Vector2 positionEnd,
			float sizeY, float textureCoef, int lifeLength, Engine.Controls engineControls) {
		super(engineControls);
		this.positionStart = positionStart;
		this.positionEnd = positionEnd;
		this.lifeLength = lifeLength;
		this.sizeY = sizeY;
		this.textureCoef = textureCoef;
	}

	public abstract int getTextureSwapTime();

	public abstract int getTexturesSize();

	public abstract int getTextureHeight();

	public abstract int getTextureWidth();

	public abstract TextureRegion getTextureRegion(int frame);

	@Override
	public void create() {
		decal = engineControls.createRepeatedRayDecal(positionStart, positionEnd,
				sizeY, getTextureRegion(0));
	}

	@Override
	public Decal getDecal() {
	
		// The frame number is life divided by the swap time, wrapped by the frame count;
		// subclasses may shift it further.
		TextureRegion textureRegion = getTextureRegion(life
				/ getTextureSwapTime() % getTexturesSize());
	
		// cpy stops sub from changing positionStart and positionEnd in place.
		Vector2 vector = positionEnd.cpy().sub(positionStart);
		
		// The region width grows with the ray's length: length 4, coefficient 0.75 and a 32-pixel
		// frame give 96 pixels. This call edits the region object the subclass hands back.
		textureRegion.setRegionWidth((int)(vector.len() * textureCoef * getTextureWidth()));
		decal.setWidth(vector.len());
		
		// angle gives degrees counterclockwise from the x axis, so a straight-up vector (0,1) has
		// angle 90 and yields 270 here.
		float angle = 360 - vector.angle();
		
		// Half the span added to the start gives the midpoint. The decal is centred there at
		// height 0.5.
		vector.scl(0.5f);
		vector.add(positionStart);
		
		decal.setTextureRegion(textureRegion);
		decal.setRotation(angle, 90, 0);
		decal.setPosition(vector.x, 0.5f, vector.y);
		
		return decal;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	@Override
	public void tick() {
		life++;
	}

}
