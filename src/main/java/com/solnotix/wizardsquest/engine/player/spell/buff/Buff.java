package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

/**
 * A timed effect on an Attackable. The holder keeps one buff per class, ticks it and drops it once
 * remove() is true. Buffs are saved as PersistentBuff and rebuilt by loadBuff.
 */
public abstract class Buff {

	public enum Stat {
		AGILITY, ATTACK, ATTACK_SPEED, CAST_SPEED, CRIT_CHANCE, HEALTH, MANA, MOVEMENT_SPEED
	}

	/**
	 * Rebuilds the buff named by buffClassName with its no-arg constructor and hands it the saved
	 * data.
	 */
	public static Buff loadBuff(PersistentBuff saved, Attackable target, Engine.Controls engineControls) {
		try {
			Buff buff = (Buff) Class.forName(saved.buffClassName).getConstructor().newInstance();
			buff.load(saved, target, engineControls);
			return buff;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load buff " + saved.buffClassName, e);
		}
	}

	public abstract TextureRegion getIcon();

	public abstract String getName();

	public abstract boolean isRefreshable();

	public abstract float getPercentualDone();

	public abstract void refresh();

	public abstract boolean remove();

	public abstract void tick();

	public abstract PersistentBuff save();

	public abstract void load(PersistentBuff buff, Attackable target, Engine.Controls engineControls);

	public abstract float getPercentualModifier(Stat stat);

	public abstract void damageTaken(int value);

	public void onRemove() {
	}

	public boolean canMove() {
		return true;
	}

	/**
	 * Returns the damage left after this buff has taken its part.
	 */
	public int absorbDamage(Attackable target, Attackable source, int damage) {
		return damage;
	}

	public boolean doSave() {
		return true;
	}
}
