package com.solnotix.wizardsquest.gui.support;

/**
 * A clickable area kept by a ButtonHandler, which sets clicked while a press is held over it and
 * calls the callback on release over it.
 */
public abstract class Button {
	
	public interface ButtonCallback {
		void onClick();
	}
	
	public int posx;
	public int posy;
	protected boolean clicked = false;
	protected ButtonCallback callback;
	
	public Button(int x, int y, ButtonCallback callback) {
		this.posx = x;
		this.posy = y;
		this.callback = callback;
	}
	
	public abstract boolean hits(float x, float y);
	
	public abstract void render();
}
