/*
 * Damage-over-time effect in which the caster deals healthPerSecond to the target through
 * dealDamageTo about once per second, while also lowering the target's movement speed by 0.3. It
 * ends when life reaches duration, which is given in seconds and stored in ticks. save() writes
 * four numeric fields, and load() reads them back and takes the target from its argument.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class PoisonArrowBuff extends Buff {

	private int life = 0;
	private int tickTime = 0;

	/**
	 * Used in tick() to deal each hit, so the damage is attributed to the caster as spell damage.
	 */
	private Unit caster;
	private Attackable target;
	private int healthPerSecond;
	private int duration;

	public PoisonArrowBuff() {}

	public PoisonArrowBuff(Unit caster, Attackable target, int healthPerSecond, int seconds) {
		this.caster = caster;
		this.target = target;
		this.healthPerSecond = healthPerSecond;
		// The seconds value is converted to ticks at 60 per second; for example, 4 seconds becomes
		// 240.
		this.duration = seconds * 60;
	}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("to-do");
	}

	@Override
	public String getName() {
		return "Poison";
	}

	@Override
	public float getPercentualDone() {
		return ((float) life) / duration;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		if (stat == Stat.MOVEMENT_SPEED) {
			return -0.3f;
		} else {
			return 0.0f;
		}
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls controls) {
		life = Integer.parseInt(persistentBuff.data.get("life"));
		tickTime = Integer.parseInt(persistentBuff.data.get("tickTime"));
		duration = Integer.parseInt(persistentBuff.data.get("duration"));
		this.target = target;
		healthPerSecond = Integer.parseInt(persistentBuff.data.get("healthPerSecond"));
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public boolean remove() {
		return life >= duration;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff persistentBuff = new PersistentBuff();
		persistentBuff.buffClassName = this.getClass().getName();
		persistentBuff.data.put("life", Integer.toString(life));
		persistentBuff.data.put("tickTime", Integer.toString(tickTime));
		persistentBuff.data.put("duration", Integer.toString(duration));
		persistentBuff.data.put("healthPerSecond", Integer.toString(healthPerSecond));
		return persistentBuff;
	}

	@Override
	public void tick() {
		life++;
		tickTime++;
		// The strict greater-than puts the first hit on tick 61, with the rest following every 60
		// ticks. With a duration of 240, hits land on ticks 61, 121 and 181, for three hits.
		if (tickTime > 60) {
			tickTime -= 60;
			// The false flag and the 0.1f factor are passed to dealDamageTo unchanged.
			caster.dealDamageTo(healthPerSecond, target, Unit.DamageSource.SPELL, false, 0.1f);
		}
	}

}
