/*
 * Draws a wider crafting bar with an optional centred label. Like CastingProgressBar, it eases the
 * shown fraction toward setCompletion's target and limits the filament to a stepped inner shape
 * through the depth buffer. Here each frame moves a tenth of the gap, only upward moves ease, and
 * the tint shifts with progress. render must run while spriteBatch is begun and leaves it begun.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class CraftingProgressBar {

	public static final int SIZE_X = 104;
	public static final int SIZE_Y = 16;
	
	private static final ManagedRegion bar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 67, SIZE_X, SIZE_Y);
	private static final ManagedRegion filament = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 84, SIZE_X, SIZE_Y);

	private float completion = 0;
	private float targetCompletion = 0;
	private UIWindow parent;
	
	public int posX;
	public int posY;
	private String text;
	
	public CraftingProgressBar(UIWindow parent, int posX, int posY) {
		this.parent = parent;
		this.posX = posX;
		this.posY = posY;
		text = "";
	}
	
	public void render() {
		// Only upward gaps ease; a target below the shown value makes the difference negative, so
		// the bar snaps straight down. Example: shown 0.5 and target 0.6 give 0.51, then 0.519.
		if (targetCompletion - completion > 0.01f) {
			completion += (targetCompletion - completion)/10;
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
		
		// Colour writes are off, so these rectangles, inset 3/1, 2/2 and 1/3 units, only build the
		// depth shape that the filament is limited to.
		Gdx.gl.glColorMask(false, false, false, false);
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		DrawableData.shapeRenderer.setColor(1, 1, 1, 0.5f);
		DrawableData.shapeRenderer.rect(x + 3*sizeScale, y + 1*sizeScale, sizeX - 6*sizeScale, sizeY - 2*sizeScale);
		DrawableData.shapeRenderer.rect(x + 2*sizeScale, y + 2*sizeScale, sizeX - 4*sizeScale, sizeY - 4*sizeScale);
		DrawableData.shapeRenderer.rect(x + 1*sizeScale, y + 3*sizeScale, sizeX - 2*sizeScale, sizeY - 6*sizeScale);
		DrawableData.shapeRenderer.end();

		// Draw the filament only where the shape was written
		DrawableData.spriteBatch.begin();
		Gdx.gl.glColorMask(true, true, true, true);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		// The tint moves from red to green: completion 0 gives (1, 0.2, 0), 0.5 gives (0.6, 0.5,
		// 0) and 1 gives (0.2, 0.8, 0).
		DrawableData.spriteBatch.setColor(0.2f + 0.8f * (1 - completion), 0.2f + 0.6f * completion, 0, 1);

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
		
		DrawableData.spriteBatch.setColor(1, 1, 1, 1);
		DrawableData.spriteBatch.flush();
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		
		// An empty string, the constructor's default, skips the label. Otherwise the label is
		// centred on the bar using integer halves of the scaled size.
		if (text.length() > 0) {
			DrawableData.font.getData().setScale(parent.getFontScale());
			RenderUtils.blitText(
					text, 
					x + sizeX/2, 
					y + sizeY/2,
					RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.MIDDLE);
		}
	}
	
	public void setCompletion(float completion) {
		this.targetCompletion = completion;
	}
	
	/**
	 * text must not be null, because render calls its length.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public void stopCompletionInterpolation() {
		this.completion = targetCompletion;
	}
}
