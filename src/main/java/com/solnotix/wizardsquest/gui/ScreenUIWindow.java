/*
 * Base for windows that belong to a screen rather than to the game engine: it keeps the owner
 * screen and the application controls, starts visible, and computes an integer pixel scale from
 * the current screen size.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.screens.Screen;

public abstract class ScreenUIWindow extends UIWindow {

	protected Screen owner;
	protected MainApplicationListener.Controls mainControls;
	
	public ScreenUIWindow(Screen owner, MainApplicationListener.Controls mainControls, int windowSizeX, int windowSizeY) {
		super(windowSizeX, windowSizeY);
		
		this.owner = owner;
		this.mainControls = mainControls;
		
		this.visible = true;
		this.sizeScale = findScale(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	@Override
	protected int findScale(int screenWidth, int screenHeight) {
		int widthScale = Math.max(screenWidth / this.windowSizeX, 1);
		int heightScale = Math.max(screenHeight / this.windowSizeY, 1);
		int scale = Math.min(widthScale, heightScale);
		
		final float densityScaling = Gdx.graphics.getDensity();
		// On screens of at least 800x480 with less than 140 density-scaled pixels left below the
		// window, 70 density-scaled pixels are kept free and the height scale is computed again.
		// For example, a 200x100 window on 800x480 with density 2 first gets scale 4, leaves 80
		// pixels, reserves 140, and ends at min(4, 340 / 100) = 3.
		if(screenWidth >= 800 && screenHeight >= 480 && screenHeight - (scale * windowSizeY) < 140 * densityScaling) {
			deltaY = (int)(70 * densityScaling);
		} else {
			deltaY = 0;
		}
		
		return Math.min(Math.max(screenWidth / this.windowSizeX, 1), Math.max((screenHeight - deltaY) / this.windowSizeY, 1));
	}
	
}
