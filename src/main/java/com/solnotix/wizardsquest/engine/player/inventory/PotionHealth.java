/*
 * Defines a stackable consumable that heals the unit using it by three fifths of its maximum
 * health and plays the potion sound. The remaining overrides return fixed display data: name, name
 * color, flavor text, icon region and transmute value.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PotionHealth extends Usable {

	/**
	 * Tooltip line for the item. Its percentage must stay in step with the 3/5 factor in use.
	 */
	private Attribute[] attributes = new Attribute[] { 
			new Attribute("+60% Health", ADD_HEALTH_COLOR) 
	};

	@Override
	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public String getName() {
		return "Health Potion";
	}

	@Override
	public Color getNameColor() {
		return GREEN;
	}

	@Override
	public String getText() {
		return "This potion was brewed in some of the darkest dungeons in the world. That's why it consumes light around it.";
	}

	@Override
	public TextureRegion getTexture() {
		return DrawableData.textureAtlas.findRegion("items/item-potion-health");
	}

	@Override
	public int getTransmuteValue() {
		return 3;
	}

	@Override
	public boolean isStackable() {
		return true;
	}

	@Override
	public void use(Unit unit) {
		// Multiplication runs before division, so a maximum of 100 gives 300 / 5 = 60 health.
		unit.changeHealth(unit.getMaxHealth() * 3/5);
		SoundData.playSound("potion", 1f);
	}

}
