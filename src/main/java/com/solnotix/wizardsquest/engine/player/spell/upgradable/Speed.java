/*
 * Self-cast spell that gives the caster a SpeedBuff, with the bonus looked up by spell level and
 * 1200 passed as the buff's second argument.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.SpeedBuff;

public class Speed extends UpgradableSpell {
	/**
	 * Percentages shown in the tooltip. Each entry must match the fraction at the same index of
	 * modifierLevels, because cast and getText read different arrays.
	 */
	private static int[] modifierLevelsText = new int[]{15, 15, 18, 21, 24, 27, 30, 33}; // % movement speed bonus
	/**
	 * cast reads this with the raw level, while getText uses getShowLevel. Index 0 equals index 1,
	 * so a level 0 cast gives the same 15% bonus that the tooltip states.
	 */
	public static float[] modifierLevels = new float[]{0.15f, 0.15f, 0.18f, 0.21f, 0.24f, 0.27f, 0.30f, 0.33f}; // movement speed bonus

	public Speed() {
		super(9, new int[]{11, 19, 27, 35, 43, 51, 59}, 7, 120, 5000, Spell.Type.SELF);
	}

	@Override
	public void cast(final Engine.Controls controls, final Unit caster) {
		super.cast(controls, caster);
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1, controls));

		caster.addBuff(new SpeedBuff(modifierLevels[level], 1200));
		SoundData.playSound("spell-whoosh", 0.5f);
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-speed");
	}

	@Override
	public int getManaCost() {
		// Level 1 costs (int) 40.1 = 40 mana; each further level adds 23.5 before truncation.
		return (int) (16.60f + 23.5f * (float) getShowLevel());
	}

	@Override
	public String getName() {
		return "Speed";
	}

	@Override
	public String getText() {
		return "Increases movement speed by " + modifierLevelsText[getShowLevel()] + "% for 20 seconds. Cancelled on damage taken.";
	}

	@Override
	public boolean inRange(Vector2 origin, Vector2 target) {
		return true;
	}
}
