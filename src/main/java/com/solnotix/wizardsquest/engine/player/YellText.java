/*
 * Draws a text bubble on the UI layer that follows a game position. The constructor picks a size
 * factor by widening the bubble until the wrapped text fits. That factor sets the bubble size, the
 * wrap width and the lifetime. Each tick advances life and projects gamePosition into cameraPos,
 * where renderUI draws; remove() reports true once life reaches lifeLength.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.RenderUtils;

/* This text effect blits background and its text in center of yell ability.
 * 
 */
public class YellText extends TextEffect {

	protected Vector3 cameraPos = new Vector3();
	protected int life = 0;
	protected int lifeLength = 120;
	protected Color color;
	protected int sizeCoef;
	
	public YellText(Engine.Controls controls, Vector3 loc, String text, Color color) {
		super(controls, loc, text, 1f);
		this.color = color;
		// grow the bubble until the wrapped text fits into its height
		DrawableData.font.getData().setScale(2 * controls.getTextEffectScale());
		// Tries factors 1 to 9. At scale 1, factor 1 wraps at 90 and accepts text up to 23 tall;
		// taller text moves on to factor 2, which wraps at 180 and allows 46. If nothing fits, the
		// last factor tried stays.
		for (int i = 1; i < 10; i++){
			sizeCoef = (int) Math.max(i * controls.getTextEffectScale(), 1f);
			// Longer text therefore also lives longer: factor 2 gives 240 ticks.
			lifeLength = sizeCoef * 120;
			RenderUtils.GL.setText(DrawableData.font, text , Color.WHITE, sizeCoef*90, Align.center, true);
			final float height = sizeCoef*23;
			if (RenderUtils.GL.height <= height) {
				break;
			}
		}

	}
	
	/* Ends the effect's life, so it gets removed.
	 * 
	 */
	public void destroy() {
		life = lifeLength;
		
	}

	@Override
	public Vector3 getCameraPosition() {
		return cameraPos;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	@Override
	public void renderUI() {
		RenderUtils.blit(DrawableData.textureAtlas.findRegion("gui/gui-yell"), cameraPos.x, cameraPos.y, 96*sizeCoef, 32*sizeCoef, 0f, true);
		DrawableData.font.getData().setScale(2 * engineControls.getTextEffectScale() * scale);
		DrawableData.font.setColor(color);
		// The text is inset 3*sizeCoef and wraps at 90*sizeCoef, which is the 96*sizeCoef bubble
		// width minus both insets.
		DrawableData.font.draw(DrawableData.spriteBatch, text, cameraPos.x + 3 * sizeCoef, cameraPos.y + 3 * sizeCoef, 90*sizeCoef, Align.center, true);
		DrawableData.font.setColor(Color.WHITE);
		
	}

	@Override
	public void setCameraPos(float x, float y) {
		cameraPos.set(x, y, cameraPos.z);
	}

	@Override
	public boolean shouldCheckCollision() {
		// nothing to check for, ui-effect
		return false;
	}

	@Override
	public void tick() {
		life++;
		//recalculate camera position
		cameraPos.set(gamePosition);
		engineControls.getCamera().project(cameraPos);
		// The y value is flipped against the screen height before the bubble is positioned.
		cameraPos.set(cameraPos.x, Gdx.graphics.getHeight() - cameraPos.y, 0f);
		// Offsets by half the 96*sizeCoef bubble width and by the full 32*sizeCoef bubble height.
		cameraPos.sub(48*sizeCoef, 32*sizeCoef, 0f);
	}
}
