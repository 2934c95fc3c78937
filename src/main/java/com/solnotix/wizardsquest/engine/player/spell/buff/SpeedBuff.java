/*
 * Changes movement speed by a fixed amount for a set number of ticks. Taking any damage ends it at
 * once by jumping life to lifeLength. Life, length and the speed value are saved and restored.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class SpeedBuff extends Buff {
	private int life = 0;
	/**
	 * Returned unchanged as the movement-speed modifier.
	 */
	private float speed;
	private int lifeLength;

	public SpeedBuff() {
	}

	public SpeedBuff(float speed, int length) {
		this.speed = speed;
		lifeLength = length;
	}

	public void damageTaken(int value) {
		// Any hit, even for 0, makes remove() true immediately.
		life = lifeLength;
	}

	public PersistentBuff save() {
		PersistentBuff buff = new PersistentBuff();
		buff.buffClassName = getClass().getName();
		buff.data.put("life", Integer.toString(life));
		buff.data.put("lifeLength", Integer.toString(lifeLength));
		buff.data.put("speed", Float.toString(speed));
		return buff;
	}

	public void load(PersistentBuff buff, Attackable target, Engine.Controls engineControls) {
		life = Integer.parseInt(buff.data.get("life"));
		lifeLength = Integer.parseInt(buff.data.get("lifeLength"));
		speed = Float.parseFloat(buff.data.get("speed"));
	}

	/**
	 * Restarts the full lifeLength, though isRefreshable() returns false.
	 */
	public void refresh() {
		life = 0;
	}

	public boolean remove() {
		return life >= lifeLength;
	}

	public float getPercentualDone() {
		// For example, 45 of 180 ticks gives 0.25.
		return ((float) life) / lifeLength;
	}

	public float getPercentualModifier(Stat stat) {
		// Only movement speed is affected, and every other stat gets 0.
		if (stat == Stat.MOVEMENT_SPEED) return speed;
		return 0f;
	}

	public void tick() {
		// The speed modifier stays constant for the whole lifetime, so ticking only advances the
		// timer.
		life++;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-speed");
	}

	@Override
	public String getName() {
		return "Speed";
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

}
