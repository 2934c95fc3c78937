/*
 * Draws a textured progress bar scaled to its parent window. The shown fill eases toward the
 * target given to setCompletion and shifts from red toward green as it fills. render needs the
 * shared sprite batch already begun. It ends the batch, stamps a stepped rounded mask into the
 * depth buffer with the shape renderer, resumes the batch, draws the fill through that mask and
 * then draws optional centred text.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class GameProgressBar {
	public static final int SIZE_X = 104;
	public static final int SIZE_Y = 16;
	
	private static final ManagedRegion bar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 67, 104, 16);
	private static final ManagedRegion filament = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 67+17, 104, 16);
	
	private UIWindow parent;
	
	public int posX;
	public int posY;
	private float sizeScaleCoef;

	private String text;
	private float completion = 0f;
	private float targetCompletion = 0f;
	
	public GameProgressBar(UIWindow parent, int x, int y, float sizeScaleCoef) {
		this.parent = parent;
		this.posX = x;
		this.posY = y;
		this.text = "";
		this.sizeScaleCoef = sizeScaleCoef;
	}
	
	public void render() {
		// Each frame closes a tenth of the remaining gap (0 toward 1 shows 0.1, 0.19, 0.271) until
		// it is within 0.01; a target below the shown value fails this test and is adopted at
		// once.
		if( targetCompletion-completion > 0.01f ) {
			completion += (targetCompletion-completion)/10f;
		} else {
			completion = targetCompletion;
		}
		
		// Truncated to an int, so a window scale of 3 with a coefficient of 0.5 gives 1.
		int sizeScale = (int)(parent.getSizeScale()*sizeScaleCoef);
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
		// The overlapping insets give the mask stepped corners; at sizeScale 2 on a 208x32 bar the
		// rectangles are 196x28, 200x24 and 204x20. Colour writes are off, so only depth is
		// stored.
		DrawableData.shapeRenderer.rect(x+sizeScale*3, y+sizeScale, sizeX-sizeScale*6, sizeY-sizeScale*2);
		DrawableData.shapeRenderer.rect(x+sizeScale*2, y+sizeScale*2, sizeX-sizeScale*4, sizeY-sizeScale*4);
		DrawableData.shapeRenderer.rect(x+sizeScale, y+sizeScale*3, sizeX-sizeScale*2, sizeY-sizeScale*6);
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		// GL_EQUAL passes filament fragments only where their depth matches what the rectangles
		// wrote, which clips the fill to the mask.
		Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		
		// Completion 0 tints (1, 0.2, 0), 0.5 gives (0.6, 0.5, 0) and 1 gives (0.2, 0.8, 0).
		DrawableData.spriteBatch.setColor(0.2f+0.8f*(1-completion), 0.2f+0.6f*completion, 0f, 1f);
		RenderUtils.blit(filament, x, y, sizeX*completion, sizeY, 1, 1, filament.getRegionWidth()*completion, filament.getRegionHeight(), 0, false);
		DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
		// Flushing draws the fill while the depth test is still enabled, before it is turned off.
		DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        
        if( text.length() > 0 ) {
        	DrawableData.font.getData().setScale(parent.getFontScale());
        	RenderUtils.blitText(text, sizeX/2+x, sizeY/2+y, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
	}

	public void setCompletion(float completion) {
		this.targetCompletion = completion;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void stopCompletionInterpolation() {
		this.completion = this.targetCompletion;
	}
}
