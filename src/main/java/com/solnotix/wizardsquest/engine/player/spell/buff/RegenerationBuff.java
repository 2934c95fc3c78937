/*
 * Restores health, and mana when the holder is a Hero, in one pulse per second over a set
 * duration. Time is counted in ticks at 60 per second: time tracks the whole duration and tickTime
 * tracks the gap to the next pulse. Any damage taken ends the buff immediately by jumping time to
 * duration. Both counters and the per-pulse amounts are saved, so a loaded buff resumes mid-cycle.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;

public class RegenerationBuff extends Buff {
	/**
	 * time counts ticks toward duration, while tickTime counts ticks since the last pulse.
	 */
	private int time = 0;
	private int tickTime = 0;
	private Attackable target;
	private int healthPerSecond;
	private int manaPerSecond;
	private int duration;

	public RegenerationBuff() {
	}

	public RegenerationBuff(Attackable target, int health, int mana,
			int duration) {
		this.target = target;
		healthPerSecond = health;
		manaPerSecond = mana;

		// The duration arrives in seconds and is stored in ticks, so 5 becomes 300.
		this.duration = duration * 60;
	}

	public void damageTaken(int howMuch) {
		// Any damage, even 0, ends the regeneration on the next remove() check.
		time = duration;
	}

	public PersistentBuff save() {
		PersistentBuff pbuff = new PersistentBuff();
		pbuff.buffClassName = getClass().getName();
		pbuff.data.put("time", Integer.toString(time));
		pbuff.data.put("tickTime", Integer.toString(tickTime));
		// The duration is saved already in ticks, so load stores it back without multiplying by 60
		// again.
		pbuff.data.put("duration", Integer.toString(duration));
		
		pbuff.data.put("healthPerSecond", Integer.toString(healthPerSecond));
		pbuff.data.put("manaPerSecond", Integer.toString(manaPerSecond));
		
		return pbuff;
	}
	
	public void load(PersistentBuff pbuff, Attackable target, Engine.Controls engineControls) {
		time = Integer.parseInt(pbuff.data.get("time"));
		tickTime = Integer.parseInt(pbuff.data.get("tickTime"));
		duration = Integer.parseInt(pbuff.data.get("duration"));
		this.target = target;
		healthPerSecond = Integer.parseInt(pbuff.data.get("healthPerSecond"));
		manaPerSecond = Integer.parseInt(pbuff.data.get("manaPerSecond"));
	}

	public void refresh() {
		time = 0;
	}

	public boolean remove() {
		return time >= duration;
	}

	public float getPercentualDone() {
		return (float) time / duration;
	}

	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	public void tick() {
		time++;
		tickTime++;

		// Because the test is > 60, the first pulse comes at tickTime 61, and subtracting 60
		// leaves 1. Pulses then fall every 60 ticks, so a 300-tick buff pulses at 61, 121, 181 and
		// 241, four times in all.
		if (tickTime > 60) {
			tickTime -= 60;
			target.changeHealth(healthPerSecond);

			// Mana is only restored for a Hero; other attackables get only the health change.
			if (target instanceof Hero) {
				Hero targetHero = (Hero) target;
				targetHero.changeMana(manaPerSecond);
			}
		}
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas
				.findRegion("icons/icon-spell-regeneration");
	}

	@Override
	public String getName() {
		return "Regen.";
	}

	public boolean isRefreshable() {
		return false;
	}
}
