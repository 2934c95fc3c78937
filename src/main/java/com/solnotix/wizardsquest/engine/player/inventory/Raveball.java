/*
 * Defines a stackable consumable with a transmute value of 1. Using it puts a new RaveBuff on the
 * unit, built from the unit, a fixed 600 and the unit's engine controls, and then plays the eat
 * sound.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.buff.RaveBuff;

public class Raveball extends Usable {

	/**
	 * All seven entries share the same text and differ only in color, so each color is listed as
	 * its own attribute.
	 */
	private Attribute[] attributes = new Attribute[] { new Attribute("RAVE!", Color.BLUE), new Attribute("RAVE!", Color.GREEN), new Attribute("RAVE!", Color.RED), new Attribute("RAVE!", Color.PURPLE), new Attribute("RAVE!", Color.YELLOW), new Attribute("RAVE!", Color.CYAN), new Attribute("RAVE!", Color.MAGENTA) };

	@Override
	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public String getName() {
		return "RAVE BALL";
	}

	@Override
	public Color getNameColor() {
		return GREEN;
	}

	@Override
	public String getText() {
		return "RAVE!";
	}

	@Override
	public TextureRegion getTexture() {
		return DrawableData.textureAtlas.findRegion("items/item-raveball");
	}

	@Override
	public int getTransmuteValue() {
		return 1;
	}

	@Override
	public boolean isStackable() {
		return true;
	}

	@Override
	public void use(Unit unit) {
		// A fresh RaveBuff is built on every use and handed to addBuff. It takes the unit's engine
		// controls as they are at that moment.
		unit.addBuff(new RaveBuff(unit, 600, unit.getEngineControls()));
		SoundData.playSound("eat", 1f);
	}
}
