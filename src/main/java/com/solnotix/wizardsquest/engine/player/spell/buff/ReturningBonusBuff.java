/*
 * Acts as a pure countdown that lasts 36000 ticks and then expires. It changes no stat, reacts to
 * no damage and does nothing per tick except count. Only the elapsed count is saved, because the
 * length is a constant.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class ReturningBonusBuff extends Buff {
	private int life = 0;
	/**
	 * 10 * 3600 = 36000 ticks.
	 */
	private static final int lifeLength = 10 * (60 * 60); // 10 minutes

	public ReturningBonusBuff() {}

	@Override
	public void damageTaken(int howMuch) {

	}

	@Override
	public PersistentBuff save() {
		PersistentBuff saveData = new PersistentBuff();
		saveData.buffClassName = getClass().getName();
		// lifeLength is static and constant, so only progress needs saving.
		saveData.data.put("life", Integer.toString(life));
		return saveData;
	}

	@Override
	public void load(PersistentBuff saveData, Attackable target, Engine.Controls engineControls) {
		// The target and controls are ignored because the buff keeps no reference to its holder.
		life = Integer.parseInt(saveData.data.get("life"));
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	@Override
	public float getPercentualDone() {
		// For example, 9000 of 36000 ticks gives 0.25.
		return ((float) life) / lifeLength;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	@Override
	public void tick() {
		life++;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-buff-experience");
	}

	@Override
	public String getName() {
		return "Bonus";
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
}
