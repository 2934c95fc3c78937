/*
 * Base for screen-centred windows measured in unscaled units. resize stores the result of the
 * subclass's findScale as sizeScale, and the position and font getters derive pixels from it, so
 * they are only meaningful after the first resize. Windows start hidden.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;

public abstract class UIWindow {
	protected int sizeScale;
	protected boolean visible = false;
	protected int deltaY = 0;
	protected int windowSizeX;
	protected int windowSizeY;

	public UIWindow(final int windowSizeX, final int windowSizeY) {
		this.windowSizeX = windowSizeX;
		this.windowSizeY = windowSizeY;
	}

	protected abstract int findScale(int width, int height);

	public float getFontScale() {
		// Half of sizeScale, truncated, with a minimum of 1: scale 5 gives 2, scale 1 gives 1.
		float fontScale = (int) (this.sizeScale * 0.5f);
		fontScale = fontScale < 1 ? 1 : fontScale;
		return fontScale;
	}

	public int getSizeScale() {
		return this.sizeScale;
	}

	public float getSmallFontScale() {
		// Half of the font scale, rounded: font scale 3 gives 1.5, which rounds to 2.
		return Math.max(Math.round(getFontScale() / 2f), 0.5f);
	}

	public int getWindowSizeX() {
		return this.windowSizeX;
	}

	public int getWindowSizeY() {
		return this.windowSizeY;
	}

	public int getWindowTopLeftX() {
		// Integer division happens before the multiply, so an odd width loses a unit: 195 gives
		// 97*sizeScale.
		return Gdx.graphics.getWidth() / 2 - this.windowSizeX / 2 * this.sizeScale;
	}

	public int getWindowTopLeftY() {
		// A positive deltaY shifts the window by half of deltaY pixels.
		return Gdx.graphics.getHeight() / 2 - this.windowSizeY / 2 * this.sizeScale - this.deltaY / 2;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public abstract void renderUI();

	public void resize(final int width, final int height) {
		this.sizeScale = findScale(width, height);
	}

	public void setVisibility(final boolean visible) {
		this.visible = visible;
	}

	public abstract void tick();
}
