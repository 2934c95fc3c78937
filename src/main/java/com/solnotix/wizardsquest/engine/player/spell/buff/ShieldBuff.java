/*
 * Absorbs up to a pool of damage points for a limited number of ticks. The buff ends when the time
 * runs out or the pool is empty. On its first active tick it spawns a shield particle at the
 * holder's position, and onRemove marks that particle for removal. The pool and both timers are
 * saved, but the particle is not, so after loading the next active tick creates a new one.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBuffShield;

public class ShieldBuff extends Buff {
	/**
	 * Created lazily in tick(); it stays null until the first tick on which the buff is still
	 * active.
	 */
	private ParticleBuffShield particle;
	private int life = 0;
	private int lifeLength = 0;
	/**
	 * Remaining damage pool; absorbDamage reduces it and remove() ends the buff at 0.
	 */
	private int absorbs = 0;

	private Attackable target;
	private Engine.Controls engineControls;

	public ShieldBuff() {
	}

	public ShieldBuff(Attackable target, int buffLength, int absorbs, Engine.Controls engineControls) {
		this.target = target;
		this.lifeLength = buffLength;
		this.absorbs = absorbs;
		this.engineControls = engineControls;
	}

	@Override
	public void damageTaken(int value) {

	}

	@Override
	public PersistentBuff save() {
		PersistentBuff buff = new PersistentBuff();
		buff.buffClassName = getClass().getName();
		buff.data.put("life", Integer.toString(life));
		buff.data.put("lifeLength", Integer.toString(lifeLength));
		buff.data.put("absorbs", Integer.toString(absorbs));
		return buff;
	}

	@Override
	public void load(PersistentBuff buff, Attackable target, Engine.Controls engineControls) {
		life = Integer.parseInt(buff.data.get("life"));
		lifeLength = Integer.parseInt(buff.data.get("lifeLength"));
		absorbs = Integer.parseInt(buff.data.get("absorbs"));

		// The particle is left null, so tick() spawns a fresh one for the restored shield.
		this.target = target;
		this.engineControls = engineControls;
	}

	@Override
	public void refresh() {
		// Refreshing restarts the timer but leaves the remaining pool as it is.
		life = 0;
	}

	@Override
	public boolean remove() {
		// Either exhausting the timer or emptying the pool ends the shield.
		return life >= lifeLength || absorbs <= 0;
	}

	@Override
	public float getPercentualDone() {
		return ((float) life) / lifeLength;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	@Override
	public void tick() {
		life++;

		// remove() is checked after the increment, so no particle is spawned on a tick where the
		// shield has already expired.
		if (!remove()) {
			// The null check keeps it to one particle per buff.
			if (particle == null) {
				particle = new ParticleBuffShield(target.getPosition(), 1.15f, engineControls);
				engineControls.addEntity(particle);
			}
		}
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-shield");
	}

	@Override
	public String getName() {
		return "Shield";
	}

	@Override
	public int absorbDamage(Attackable source, Attackable target, int damage) {
		int dmgLeft = 0;
		// The pool takes what it can and the rest passes through. With 50 in the pool, a 30-point
		// hit leaves 20 and passes 0. An 80-point hit passes 30 and empties the pool, which makes
		// remove() true.
		if (absorbs >= damage) {
			absorbs -= damage;
			dmgLeft = 0;
		} else {
			dmgLeft = damage - absorbs;
			absorbs = 0;
		}
		return dmgLeft;
	}

	@Override
	public boolean isRefreshable() {
		return true;
	}

	@Override
	public boolean canMove() {
		return true;
	}

	@Override
	public void onRemove() {
		if (particle != null) particle.setForRemoval();
	}
}
