/*
 * Draws a target's health bar by the same depth-mask method as the progress bar, but at the
 * parent's plain size scale, starting full, without text and tinted red for hostile or green for
 * friendly targets. render needs the shared sprite batch already begun and leaves it running.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class TargetHealthProgressBar {
	public static final int SIZE_X = 64;
	public static final int SIZE_Y = 16;
	
	private static final ManagedRegion bar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-casting-bar"), 0,0, 64, 16);
	private static final ManagedRegion filament = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-casting-bar"), 0,17, 64, 16);
	
	private UIWindow parent;
	
	public int posX;
	public int posY;

	private float completion = 1f;
	private float targetCompletion = 1f;
	private boolean friendly = false;
	
	public TargetHealthProgressBar(UIWindow parent, int x, int y) {
		this.parent = parent;
		this.posX = x;
		this.posY = y;
	}
	
	public void render() {
		// Math.abs lets the bar ease both up and down, closing a tenth of the gap per frame until
		// it is within 0.01.
		if( Math.abs(targetCompletion-completion) > 0.01f ) {
			completion += (targetCompletion-completion)/10f;
		}else {
			completion = targetCompletion;
		}
		
		int sizeScale = parent.getSizeScale();
		int x = parent.getWindowTopLeftX()+posX*sizeScale;
		int y = parent.getWindowTopLeftY()+posY*sizeScale;
		int sizeX = SIZE_X*sizeScale;
		int sizeY = SIZE_Y*sizeScale;
		
		RenderUtils.blit(bar, x, y, sizeX, sizeY, 0, false);
		
		DrawableData.spriteBatch.end();
		
		// Write the rounded bar shape into the depth buffer to mask the filament
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 0.5f);
		// Insets of 4/2, 3/3 and 2/4 scale units step the mask's corners inside the frame; at
		// scale 1 on 64x16 the rectangles are 56x12, 58x10 and 60x8.
		DrawableData.shapeRenderer.rect(x+sizeScale*4, y+sizeScale*2, sizeX-sizeScale*8, sizeY-sizeScale*4);
		DrawableData.shapeRenderer.rect(x+sizeScale*3, y+sizeScale*3, sizeX-sizeScale*6, sizeY-sizeScale*6);
		DrawableData.shapeRenderer.rect(x+sizeScale*2, y+sizeScale*4, sizeX-sizeScale*4, sizeY-sizeScale*8);
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		
		if( !friendly )
			DrawableData.spriteBatch.setColor(1f, 0f, 0f, 1f);
		else
			DrawableData.spriteBatch.setColor(0f, 0.7f, 0f, 1f);
		// Screen width and source width both scale by completion, so at 0.5 the left half of the
		// texture fills the left half of the bar instead of being squeezed.
		RenderUtils.blit(filament, x, y, sizeX*completion, sizeY, 1, 1, filament.getRegionWidth()*completion, filament.getRegionHeight(), 0, false);
		DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
		DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
	}

	/**
	 * Both values take effect on the next render; stopCompletionInterpolation shows the new value
	 * without easing.
	 */
	public void setCompletion(boolean friendly, float completion) {
		this.friendly = friendly;
		this.targetCompletion = completion;
	}

	public void stopCompletionInterpolation() {
		this.completion = this.targetCompletion;
	}

}
