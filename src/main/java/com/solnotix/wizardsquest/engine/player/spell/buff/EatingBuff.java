/*
 * Heal-over-time effect that adds health to its target, and mana too when the target is a Hero, on
 * a roughly once-per-second cadence. It ends when time reaches duration. Any damage taken ends it
 * at once, because damageTaken pushes time to duration so that remove() reports true. Every field
 * except the target is saved and loaded as strings.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;

public class EatingBuff extends Buff {

	/**
	 * Ticks elapsed since the start or last refresh; it is compared against duration.
	 */
	private int time = 0;
	/**
	 * Counts toward the next restore and is reduced by 60 each time one fires.
	 */
	private int tickTime = 0;

	private Attackable target;
	private int healthPerSecond;
	private int manaPerSecond;
	private int duration;
	private String textureName;

	public EatingBuff() {}

	public EatingBuff(Attackable target, int healthPerSecond, int manaPerSecond, int seconds, String textureName) {
		this.target = target;
		this.healthPerSecond = healthPerSecond;
		this.manaPerSecond = manaPerSecond;
		// Duration is kept in ticks at 60 per second; for example, 3 seconds becomes 180.
		this.duration = seconds * 60;
		this.textureName = textureName;
	}

	@Override
	public void damageTaken(int damage) {
		// Jumping time to the end makes remove() true and getPercentualDone 1, which cancels the
		// effect on any hit.
		time = duration;
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion(textureName);
	}

	@Override
	public String getName() {
		return "Eating";
	}

	@Override
	public float getPercentualDone() {
		return ((float) time) / duration;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0.0f;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls controls) {
		textureName = persistentBuff.data.get("textureName");
		time = Integer.parseInt(persistentBuff.data.get("time"));
		tickTime = Integer.parseInt(persistentBuff.data.get("tickTime"));
		duration = Integer.parseInt(persistentBuff.data.get("duration"));
		this.target = target;
		healthPerSecond = Integer.parseInt(persistentBuff.data.get("healthPerSecond"));
		manaPerSecond = Integer.parseInt(persistentBuff.data.get("manaPerSecond"));
	}

	@Override
	public void refresh() {
		time = 0;
	}

	@Override
	public boolean remove() {
		return time >= duration;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff persistentBuff = new PersistentBuff();
		persistentBuff.buffClassName = this.getClass().getName();
		persistentBuff.data.put("textureName", textureName);
		persistentBuff.data.put("time", Integer.toString(time));
		persistentBuff.data.put("tickTime", Integer.toString(tickTime));
		persistentBuff.data.put("duration", Integer.toString(duration));
		persistentBuff.data.put("healthPerSecond", Integer.toString(healthPerSecond));
		persistentBuff.data.put("manaPerSecond", Integer.toString(manaPerSecond));
		return persistentBuff;
	}

	@Override
	public void tick() {
		time++;
		tickTime++;
		// The strict greater-than means the first restore happens on tick 61. After that, tickTime
		// drops to 1 and restores follow every 60 ticks. With 3 seconds (a duration of 180),
		// restores land on ticks 61 and 121, so there are two rather than three.
		if (tickTime > 60) {
			tickTime -= 60;
			target.changeHealth(healthPerSecond);
			// Only a Hero receives mana; other targets get only the health change.
			if (target instanceof Hero) {
				((Hero) target).changeMana(manaPerSecond);
			}
		}
	}

}
