/*
 * Defines a stackable scroll that moves the player to the level file
 * "part-special-raveball-level.txt" through setLevelAndSaveExit and plays the spell sound. The
 * other overrides return its fixed display data.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class ScrollOfEternalParty extends Usable{

	private Attribute[] attributes = new Attribute[] { 
			new Attribute("Teleports you to special party level!", MODIFIER_COLOR) };

	@Override
	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public String getName() {
		return "Scroll of Eternal Party";
	}

	@Override
	public Color getNameColor() {
		return Color.ORANGE;
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public TextureRegion getTexture() {
		return DrawableData.textureAtlas.findRegion("items/item-scroll-blue");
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
		// The level change goes through the player reached from the unit's engine controls. The
		// unit itself serves only to reach those controls.
		unit.getEngineControls().getPlayer().setLevelAndSaveExit("part-special-raveball-level.txt", false);
		SoundData.playSound("spell", 1f);
	}
}
