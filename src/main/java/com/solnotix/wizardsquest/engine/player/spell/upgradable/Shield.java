/*
 * Self-cast spell that puts a ShieldBuff on the caster, with LIFE and an absorb amount chosen from
 * absorbLevels by the spell's level.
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
import com.solnotix.wizardsquest.engine.player.spell.buff.ShieldBuff;

public class Shield extends UpgradableSpell {
	public static final int LIFE = 1200;
	/**
	 * Indexed by level 0 to 7. cast reads it with the raw level and getText with getShowLevel;
	 * because index 0 repeats index 1, an unlearned spell absorbs the same 100 that its tooltip
	 * states.
	 */
	public static int[] absorbLevels = new int[]{100, 100, 150, 200, 250, 300, 350, 400};

	public Shield() {
		super(9, new int[]{1, 8, 16, 24, 32, 40, 48}, 7, 0, 35000, Spell.Type.SELF);
	}

	@Override
	public void cast(final Engine.Controls controls, final Unit caster) {
		super.cast(controls, caster);

		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1, controls));

		caster.addBuff(new ShieldBuff(caster, LIFE, absorbLevels[level], controls));
		SoundData.playSound("spell-whoosh", 1);
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-shield");
	}

	@Override
	public int getManaCost() {
		// Linear in the shown level: level 1 costs (int) 31.1 = 31 mana and level 7 costs (int)
		// 106.1 = 106.
		return (int) (18.60f + 12.5f * (float) getShowLevel());
	}

	@Override
	public String getName() {
		return "Shield";
	}

	@Override
	public String getText() {
		return "Casts a protective barrier around him which absorbs " + absorbLevels[getShowLevel()] + " damage.";
	}

	@Override
	public boolean inRange(Vector2 origin, Vector2 target) {
		return true;
	}
}
