/*
 * Tracks a draggable scrollbar thumb on a parent window. Positions are kept in unscaled window
 * units and multiplied by the parent's size scale for hit-testing and drawing. currentY runs from
 * 5 to height, and handleMouseY, hits and render all offset it by 5, so a value of 5 puts the
 * thumb at the top of the track.
 */
package com.solnotix.wizardsquest.gui.support;

import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class Scrollbar {
	public static final int SizeX = 10;
	public static final int SizeY = 11;
	
	private static ManagedRegion textureScrollbar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-character-pick"), 197, 0, 10, 11);

	public UIWindow parent;
	public int posx;
	public int posy;
	public int height;
	public int currentY = 5;

	public Scrollbar(UIWindow parent, int posx, int posy, int sizeY) {
		this.parent = parent;
		this.posx = posx;
		this.posy = posy;
		// Six units of the given height are held back, so a track of 100 lets currentY reach 94.
		this.height = sizeY-6;
	}
	
	public float getPercentualPosition() {
		// Maps currentY 5..height onto 0..100; with height 94, currentY 5 gives 0 and 94 gives
		// 100.
		return (currentY-5)/(float)(height-5)*100f;
	}

	public void handleMouseY(float mouseY) {
		int newY = height;
		// The mouse position is converted to window units relative to the track top. Values below
		// 5 clamp to 5, and values at or past height stay at height.
		float relativeY = (mouseY - (this.posy*this.parent.getSizeScale()+parent.getWindowTopLeftY()))/(float)this.parent.getSizeScale();
		if( relativeY < 5){
			newY = 5;
		}else if( relativeY < newY ) {
			newY = (int)(relativeY);
		}
		
		this.currentY = newY;
	}

	public boolean hits(float x, float y) {
		int topLeftX = parent.getWindowTopLeftX()+this.posx*this.parent.getSizeScale();
		int topLeftY = parent.getWindowTopLeftY()+(this.posy+currentY-5)*this.parent.getSizeScale();
		int width = this.parent.getSizeScale()*SizeX;
		int height = this.parent.getSizeScale()*SizeY;
		// Strict comparisons, so a point exactly on the thumb's edge is not a hit.
		return x > topLeftX && x < topLeftX+width && y > topLeftY && y < topLeftY+height;
	}

	public void render() {
		int topLeftX = parent.getWindowTopLeftX()+this.posx*this.parent.getSizeScale();
		int topLeftY = parent.getWindowTopLeftY()+this.posy*this.parent.getSizeScale()+this.currentY*this.parent.getSizeScale()-this.parent.getSizeScale()*5;
		int width = this.parent.getSizeScale()*SizeX;
		int height = this.parent.getSizeScale()*SizeY;
		
		RenderUtils.blit(textureScrollbar, topLeftX, topLeftY, width, height, 0, false);
	}

}
