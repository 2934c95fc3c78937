/*
 * Defines a stackable consumable with a transmute value of 5. It restores 40% of maximum health to
 * any unit and, when the unit is a hero, 40% of maximum mana as well, then plays the potion sound.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PotionOoze  extends Usable{

	private Attribute[] attributes = new Attribute[] { 
			new Attribute("+40% Health", ADD_HEALTH_COLOR), 
			new Attribute("+40% Mana", ADD_MANA_COLOR) 
	};

	@Override
	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public String getName() {
		return "Ooze Potion";
	}

	@Override
	public Color getNameColor() {
		return GREEN;
	}

	@Override
	public String getText() {
		return "Mmmm tasty, frog mucus!";
	}

	@Override
	public TextureRegion getTexture() {
		return DrawableData.textureAtlas.findRegion("items/item-potion-ooze");
	}

	@Override
	public int getTransmuteValue() {
		return 5;
	}

	@Override
	public boolean isStackable() {
		return true;
	}

	@Override
	public void use(Unit unit) {
		// Health is applied to every unit before the hero check. A maximum of 80 gives 320 / 10 =
		// 32.
		unit.changeHealth(unit.getMaxHealth() * 4/10);
		// Only a Hero exposes mana, so other units get just the health part.
		if (unit instanceof Hero) {
			Hero h = (Hero) unit;
			h.changeMana(h.getMaxMana() * 4/10);
		}
		SoundData.playSound("potion", 1f);
	}

}
