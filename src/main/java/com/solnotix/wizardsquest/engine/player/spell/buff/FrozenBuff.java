/*
 * Immobilizing effect that lasts lifeLength ticks, blocks movement through canMove(), and shows a
 * ParticleFrozen entity at the target. The particle is created lazily in tick() and added to the
 * engine. onRemove() marks it for removal, so the visual is tied to the buff's lifetime. The
 * particle reference is not saved, so after load() the next tick creates a new one.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.ParticleFrozen;

public class FrozenBuff extends Buff {

	/**
	 * Null until the first tick on which the buff is still active.
	 */
	private ParticleFrozen particle;
	private int life = 0;
	/**
	 * Lifetime in ticks, set by the constructor or by load().
	 */
	private int lifeLength = 0;
	private Attackable target;
	private Engine.Controls engineControls;
	
	public FrozenBuff() {}
	
	public FrozenBuff(Attackable target, int lifeLength, Engine.Controls controls) {
		this.target = target;
		this.lifeLength = lifeLength;
		this.engineControls = controls;
	}
	
	@Override
	public boolean canMove() {
		return false;
	}

	@Override
	public void damageTaken(int damage) {

	}
	
	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("particles/particle-frozen");
	}

	@Override
	public String getName() {
		return "Frozen";
	}
	
	@Override
	public float getPercentualDone() {
		return ((float) life) / (float) lifeLength;
	}
	
	@Override
	public float getPercentualModifier(Stat stat) {
		return 0.0f;
	}
	
	@Override
	public boolean isRefreshable() {
		return true;
	}
	
	@Override
	public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
		life = Integer.parseInt(persistentBuff.data.get("life"));
		lifeLength = Integer.parseInt(persistentBuff.data.get("lifeLength"));
		this.target = target;
		this.engineControls = engineControls;
	}
	
	@Override
	public void onRemove() {
		// The null check covers a buff that ended before any particle was spawned.
		if (particle != null) {
			particle.setForRemoval();
		}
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
	public PersistentBuff save() {
		PersistentBuff persistentBuff = new PersistentBuff();
		persistentBuff.buffClassName = this.getClass().getName();
		persistentBuff.data.put("life", Integer.toString(life));
		persistentBuff.data.put("lifeLength", Integer.toString(lifeLength));
		return persistentBuff;
	}
	
	@Override
	public void tick() {
		life++;
		// life is incremented before this check. With a lifeLength of 0 or 1, remove() is already
		// true on the first tick, so no particle is ever created.
		if (!remove() && particle == null) {
			particle = new ParticleFrozen(target.getPosition(), 1f, engineControls);
			engineControls.addEntity(particle);
		}
	}

}
