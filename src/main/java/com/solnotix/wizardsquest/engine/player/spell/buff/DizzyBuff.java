/*
 * Debuff that lowers attack speed and movement speed for 300 ticks and otherwise does nothing each
 * tick except count. Only life is saved and loaded, because the duration and modifiers are
 * constants. Incoming damage has no effect on it.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class DizzyBuff extends Buff {

	private final static int lifeLenght = 300;
	private int life = 0;

	public DizzyBuff() {}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public TextureRegion getIcon() {
		// Looks the region up in the atlas on every call rather than caching it.
		return DrawableData.textureAtlas.findRegion("icons/icon-buff-dizzy");
	}

	@Override
	public String getName() {
		return "Dizzy";
	}

	@Override
	public float getPercentualDone() {
		// life is cast to float before dividing, so 150 of 300 gives 0.5 instead of the 0 that
		// integer division would produce.
		return (float) life / lifeLenght;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		// Both stats get a -0.4 modifier; every other stat gets 0.
		if (stat == Stat.ATTACK_SPEED || stat == Stat.MOVEMENT_SPEED) {
			return -0.4f;
		}
		return 0.0f;
	}

	@Override
	public boolean isRefreshable() {
		// isRefreshable reports false, even though refresh() still resets life to 0.
		return false;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable attackable, Engine.Controls controls) {
		life = Integer.parseInt(persistentBuff.data.get("life"));
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public boolean remove() {
		return life >= lifeLenght;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff persistentBuff = new PersistentBuff();
		persistentBuff.buffClassName = this.getClass().getName();
		persistentBuff.data.put("life", Integer.toString(life));
		return persistentBuff;
	}

	@Override
	public void tick() {
		life++;
	}

}
