/*
 * Keeps a list of UI windows and forwards render, resize, visibility, tick and dispose calls to
 * each one in the order they were added.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.gui.UIWindow;

import java.util.ArrayList;

public class UIWindowHandler implements Disposable {
	private ArrayList<UIWindow> windows = new ArrayList<>();
	
	private boolean mousePressed = false;

	/**
	 * Returns the same window, so a caller can add it and keep a reference in one expression.
	 */
	public UIWindow add(UIWindow window) {
		windows.add(window);
		return window;
	}
	
	@Override
	public void dispose() {
		for( UIWindow window : windows ) {
			// Only windows that also implement Disposable are disposed, and the list is left as it
			// is.
			if( window instanceof Disposable )
				((Disposable)window).dispose();
		}
	}
	
	public boolean remove(UIWindow window) {
		return windows.remove(window);
	}
	
	public void renderUI() {
		for( UIWindow w : windows ) 
			w.renderUI();
	}
	
	public void resize(int width, int height) {
		for( UIWindow w : windows ) 
			w.resize(width, height);
	}
	
	public void setVisibility(boolean visibility) {
		for( UIWindow w : windows ) 
			w.setVisibility(visibility);
	}
	
	public void tick() {
		for( UIWindow w : windows ) 
			w.tick();
	}

}
