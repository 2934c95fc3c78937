/*
 * Defines a stackable consumable that restores three fifths of maximum mana to a hero and plays
 * the potion sound. The other overrides return a fixed display name, text, icon and transmute
 * value.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PotionMana  extends Usable{

	private Attribute[] attributes = new Attribute[] { 
			new Attribute("+60% Mana", ADD_MANA_COLOR) 
	};

	@Override
	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public String getName() {
		return "Mana Potion";
	}

	@Override
	public Color getNameColor() {
		return GREEN;
	}

	@Override
	public String getText() {
		return "WHY ALL OF THIS MAGIC STUFF HAS TO HAVE WEIRD COLOR. :(";
	}

	@Override
	public TextureRegion getTexture() {
		return DrawableData.textureAtlas.findRegion("items/item-potion-mana");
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
		// Mana is only reachable through Hero here, so any other unit gets no effect. The sound
		// below still plays either way.
		if (unit instanceof Hero) {
			Hero h = (Hero) unit;
			// A maximum of 50 mana gives 150 / 5 = 30, the 60% stated in the attribute.
			h.changeMana(h.getMaxMana() * 3/5);
		}
		SoundData.playSound("potion", 1f);
	}

}
