/*
 * Supplies the frames for a lightning ray to RayParticle. Three 32 by 16 rows are cut from one
 * texture. getTextureRegion maps RayParticle's frame counter onto them, shifted by a random start.
 * The counter moves on every ten ticks.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public class ParticleLightningRay extends RayParticle {

	private static final int TEXTURE_WIDTH = 32;
	private static final int TEXTURE_HEIGHT = 16;
	
	protected TextureRegion[] textures;
	
	private int startingTexture;
	
	public ParticleLightningRay(Vector2 positionStart, Vector2 positionEnd,
			int lifeLength, Engine.Controls engineControls) {
		super(positionStart, positionEnd, 0.75f, 0.75f, lifeLength, engineControls);
		textures = new TextureRegion[3];
		// Rows sit at y = 0, 16 and 32; each is the full 32-pixel width.
		textures[0] = new TextureRegion(DrawableData.getTexture("chain-lightning"), 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT);
		textures[1] = new TextureRegion(DrawableData.getTexture("chain-lightning"), 0, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
		textures[2] = new TextureRegion(DrawableData.getTexture("chain-lightning"), 0, TEXTURE_HEIGHT * 2, TEXTURE_WIDTH, TEXTURE_HEIGHT);
		
		// Inclusive random, so the start is 0, 1 or 2.
		startingTexture = MathUtils.random(2);
		
		
		
	}

	@Override
	public int getTextureHeight() {
		return TEXTURE_HEIGHT;
	}

	@Override
	public TextureRegion getTextureRegion(int frame) {
		// Adds the random start to the requested frame and wraps at three: start 1 with frame 2
		// gives index 0.
		int textureIndex = (startingTexture + frame) % textures.length;
		textures[textureIndex].setTexture(DrawableData.getTexture("chain-lightning"));
		return textures[textureIndex];
	}

	@Override
	public int getTextureSwapTime() {
		return 10;
	}

	@Override
	public int getTextureWidth() {
		return TEXTURE_WIDTH;
	}

	@Override
	public int getTexturesSize() {
		return textures.length;
	}

	
	
	

}
