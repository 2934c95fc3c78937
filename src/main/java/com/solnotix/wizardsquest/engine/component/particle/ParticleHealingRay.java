/*
 * Supplies the art for a ray. It holds three 32 by 16 frames stacked in one texture and hands them
 * to RayParticle through getTextureRegion. RayParticle passes a frame counter that moves on every
 * ten ticks. Each instance adds its own random starting frame, so separate rays can show different
 * frames on the same tick.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public class ParticleHealingRay extends RayParticle{

	private static final int TEXTURE_WIDTH = 32;
	private static final int TEXTURE_HEIGHT = 16;
	
	protected TextureRegion[] textures;
	
	private int startingTexture;
	
	public ParticleHealingRay(Vector2 positionStart, Vector2 positionEnd,
			int lifeLength, Engine.Controls engineControls) {
		super(positionStart, positionEnd, 0.75f, 0.75f, lifeLength, engineControls);
		textures = new TextureRegion[3];
		// Frames are full-width rows taken at y = 0, 16 and 32 of the same texture.
		textures[0] = new TextureRegion(DrawableData.getTexture("chain-heal"), 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT);
		textures[1] = new TextureRegion(DrawableData.getTexture("chain-heal"), 0, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
		textures[2] = new TextureRegion(DrawableData.getTexture("chain-heal"), 0, TEXTURE_HEIGHT * 2, TEXTURE_WIDTH, TEXTURE_HEIGHT);
		
		// MathUtils.random(2) is inclusive, so the start is 0, 1 or 2.
		startingTexture = MathUtils.random(2);
		
		
		
	}

	@Override
	public int getTextureHeight() {
		return TEXTURE_HEIGHT;
	}

	@Override
	public TextureRegion getTextureRegion(int frame) {
		// Offsets the caller's frame by the random start and wraps it: start 2 with frame 1 gives
		// index 0.
		int textureIndex = (startingTexture + frame) % textures.length;
		textures[textureIndex].setTexture(DrawableData.getTexture("chain-heal"));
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
