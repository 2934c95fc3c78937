/*
 * Raises attack speed and movement speed by a level-dependent amount for 600 ticks. The modifier
 * comes from Roar.modifierLevels indexed by level. Both level and elapsed ticks are saved, so a
 * loaded buff keeps its strength and remaining time.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.unused.Roar;

public class RoarBuff extends Buff {

	/**
	 * Index into Roar.modifierLevels, so it must lie within that array's bounds or
	 * getPercentualModifier throws.
	 */
	private int level;
	private int life = 0;
	/**
	 * The fixed length in ticks.
	 */
	private static final int lifeLength = 600;

	public RoarBuff() {
	}

	public RoarBuff(int level) {
		this.level = level;
	}

	public void damageTaken(int damage) {

	}

	public PersistentBuff save() {
		PersistentBuff saveData = new PersistentBuff();
		saveData.buffClassName = getClass().getName();
		saveData.data.put("life", Integer.toString(life));
		// The level is saved so the restored buff reads the same modifier entry.
		saveData.data.put("level", Integer.toString(level));
		return saveData;
	}

	public void load(PersistentBuff saveData, Attackable target, Engine.Controls engineControls) {
		life = Integer.parseInt(saveData.data.get("life"));
		level = Integer.parseInt(saveData.data.get("level"));
	}

	public void refresh() {
		life = 0;
	}

	public boolean remove() {
		return life >= lifeLength;
	}

	public float getPercentualDone() {
		return ((float) life) / lifeLength;
	}

	public float getPercentualModifier(Stat stat) {
		// Both speed stats get the same modifier, and every other stat gets 0.
		if (stat == Stat.ATTACK_SPEED || stat == Stat.MOVEMENT_SPEED) {
			return Roar.modifierLevels[level];
		}
		return 0f;
	}

	public void tick() {
		life++;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-roar");
	}

	@Override
	public String getName() {
		return "Roar";
	}
}
