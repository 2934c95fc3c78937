/*
 * Draws a scaled casting bar whose fill eases toward a target fraction set by setCompletion. Each
 * render moves the shown value a third of the remaining gap. It then limits the fill to the bar's
 * stepped inner shape: the shape is written to depth only, and the filament is drawn under an
 * equal depth test. render must be called while spriteBatch is begun, and it leaves the batch
 * begun.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class CastingProgressBar {

	public static final int SIZE_X = 64;
	public static final int SIZE_Y = 16;
	
	private static final ManagedRegion bar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-casting-bar"), 0, 0, SIZE_X, SIZE_Y);
	private static final ManagedRegion filament = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-casting-bar"), 0, SIZE_Y + 1, SIZE_X, SIZE_Y);

	/**
	 * completion is the fraction shown and targetCompletion the goal. Both scale the fill width,
	 * so they are meant to stay within 0..1.
	 */
	private float completion = 0;
	private float targetCompletion = 0;
	private UIWindow parent;
	
	public int posX;
	public int posY;
	
	public CastingProgressBar(UIWindow parent, int posX, int posY) {
		this.parent = parent;
		this.posX = posX;
		this.posY = posY;
	}
	
	public void render() {
		// Eases both up and down. Example: target 1 and shown 0.4 give 0.6, then 0.733. Once the
		// gap is within 0.01 the value snaps to the target, so the easing ends.
		if (Math.abs(targetCompletion - completion) > 0.01f) {
			completion += (targetCompletion - completion)/3;
		} else {
			completion = targetCompletion;
		}
		
		int sizeScale = parent.getSizeScale();
		int x = parent.getWindowTopLeftX() + posX * sizeScale;
		int y = parent.getWindowTopLeftY() + posY * sizeScale;
		int sizeX = SIZE_X * sizeScale;
		int sizeY = SIZE_Y * sizeScale;

		RenderUtils.blit(
				bar, 
				x, 
				y, 
				sizeX,
				sizeY,
				0.0f,
				false);
		
		DrawableData.spriteBatch.end();
		
		// Write the rounded bar shape into the depth buffer only
		Gdx.gl.glDepthFunc(GL20.GL_LESS);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthMask(true);
		
		// With colour writes off, the three stacked rectangles, inset 4/2, 3/3 and 2/4 units, only
		// fill depth and form a bar with stepped corners.
		Gdx.gl.glColorMask(false, false, false, false);
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		DrawableData.shapeRenderer.setColor(1, 1, 1, 0.5f);
		DrawableData.shapeRenderer.rect(x + 4*sizeScale, y + 2*sizeScale, sizeX - 8*sizeScale, sizeY - 4*sizeScale);
		DrawableData.shapeRenderer.rect(x + 3*sizeScale, y + 3*sizeScale, sizeX - 6*sizeScale, sizeY - 6*sizeScale);
		DrawableData.shapeRenderer.rect(x + 2*sizeScale, y + 4*sizeScale, sizeX - 4*sizeScale, sizeY - 8*sizeScale);
		DrawableData.shapeRenderer.end();

		// Draw the filament only where the shape was written
		DrawableData.spriteBatch.begin();
		Gdx.gl.glColorMask(true, true, true, true);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		DrawableData.spriteBatch.setColor(66.0f/255.0f, 188.0f/255.0f, 26.0f/255.0f, 1);

		// completion scales both the drawn width and the region width passed in, so the fill is
		// cut short rather than squeezed.
		RenderUtils.blit(
				filament, 
				x, 
				y, 
				sizeX * completion,
				sizeY,
				1,
				1,
				filament.getRegionWidth() * completion,
				filament.getRegionHeight(),
				0.0f,
				false);
		
		// The flush happens while the equal depth test is still on, so the filament is actually
		// drawn under it before depth testing is turned off.
		DrawableData.spriteBatch.setColor(1, 1, 1, 1);
		DrawableData.spriteBatch.flush();
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
	}
	
	public void setCompletion(float completion) {
		this.targetCompletion = completion;
	}

	/**
	 * Skips the easing so the next render shows the target at once.
	 */
	public void stopCompletionInterpolation() {
		this.completion = this.targetCompletion;		
	}
	
}
