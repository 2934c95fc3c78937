/*
 * Base for buttons placed in a UIWindow's scaled space. Position and size are kept in unscaled
 * window units and turned into screen pixels, from the parent's top-left and size scale, on every
 * hit test and render. Subclasses supply the up and down art. render uses the down art when the
 * button is clicked or disabled and centres the label.
 */
package com.solnotix.wizardsquest.gui.support;

import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public abstract class GameButton extends Button {
	
	public UIWindow parent;
	public String text;
	public boolean disabled = false;
	public int originalSizeX;
	public int originalSizeY;
	
	public GameButton(UIWindow parent, int x, int y, int originalSizeX, int originalSizeY, String text, ButtonCallback callback) {
		super(x, y, callback);
		this.parent = parent;
		this.text = text;
		this.callback = callback;
		this.originalSizeX = originalSizeX;
		this.originalSizeY = originalSizeY; 
	}
	
	protected abstract ManagedRegion getButtonManagedRegionDown();
	
	protected abstract ManagedRegion getButtonManagedRegionUp();
	
	@Override
	public boolean hits(float x, float y) {
		int sizeScale = parent.getSizeScale();
		int sizeX = originalSizeX * sizeScale;
		int sizeY = originalSizeY * sizeScale;
		int posx = parent.getWindowTopLeftX() + this.posx * sizeScale;
		int posy = parent.getWindowTopLeftY() + this.posy * sizeScale;
		// Bounds are exclusive on every side, and a disabled button never hits. Example: posy-free
		// case with posx 123, width 28, scale 2 and window left 50 accepts only 296 < x < 352.
		return x > posx && x < posx + sizeX && y > posy && y < posy + sizeY && !disabled;
	}
	
	@Override
	public void render() {
		int sizeScale = parent.getSizeScale();
		int sizeX = originalSizeX * sizeScale;
		int sizeY = originalSizeY * sizeScale;
		int posx = parent.getWindowTopLeftX() + this.posx * sizeScale;
		int posy = parent.getWindowTopLeftY() + this.posy * sizeScale;
		
		// Disabled buttons share the down art, so they look pressed.
		if (!clicked && !disabled) {
			RenderUtils.blit(
					getButtonManagedRegionUp(), 
					posx,
					posy,
					sizeX,
					sizeY,
					0,
					false);
		}
		else {
			RenderUtils.blit(
					getButtonManagedRegionDown(), 
					posx,
					posy,
					sizeX,
					sizeY,
					0,
					false);
		}
		
		DrawableData.font.getData().setScale(parent.getFontScale());
		RenderUtils.blitText(
				text,
				sizeX/2 + posx,
				sizeY/2 + posy,
				RenderUtils.TextAlligment.MIDDLE, 
				RenderUtils.TextAlligment.MIDDLE);
	}
}
