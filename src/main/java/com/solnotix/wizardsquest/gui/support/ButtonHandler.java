/*
 * Tracks one press state for a list of buttons. touchDown arms it on any touch, and render draws
 * each button as pressed while the press is armed and the pointer is over it. touchUp fires the
 * buttons under the release point, then disarms.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.engine.SoundData;

import java.util.ArrayList;

public class ButtonHandler {
	
	public ArrayList<Button> buttons = new ArrayList<Button>();
	private boolean mousePressed = false;

	
	public void clearMouse() {
		mousePressed = false;
	}
	
	public void render() {
		for (Button b : buttons) {
			b.clicked = (mousePressed && b.hits(Gdx.input.getX(), Gdx.input.getY()));
			b.render();
		}
	}
	
	public boolean touchDown(
			int screenX, 
			int screenY, 
			int pointer, 
			int button) {
		boolean handled = false;
		mousePressed = true;
		for (Button b : buttons) {
			if (b.hits(screenX, screenY)) {
				handled = true;
				break;
			}
		}
		return handled;
	}
	
	public boolean touchUp(
			int screenX, 
			int screenY, 
			int pointer, 
			int button) {
		boolean handled = false;
		if (mousePressed) {
			for (Button b : buttons) {
				// There is no break here, so every overlapping button under the release point runs
				// its callback and plays a click.
				if (b.hits(screenX, screenY)) {
					b.callback.onClick();
					SoundData.playSound("click", 0.5f);
					handled = true;
				}
			}
		}		
		mousePressed = false;
		return handled;
	}
	
}
