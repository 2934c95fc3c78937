/*
 * Timed boost lasting 600 ticks that adds a full 1.0 agility modifier and changes no other stat.
 * tick() only counts life, and save() and load() persist that one counter. Damage does not affect
 * it, and it reports itself as not refreshable.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class InstantRevivedBuff extends Buff {
	
	/**
	 * Lifetime in ticks that remove() and getPercentualDone compare life against.
	 */
	private final static int lifeLenght = 600;
	private int life = 0;

	public InstantRevivedBuff() {}
	
	@Override
	public void damageTaken(int damage) {
		
	}
	
	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-revive");
	}
	
	@Override
	public String getName() {
		return "Revived";
	}
	
	@Override
	public float getPercentualDone() {
		// The float cast keeps the fraction exact; for example, 300 of 600 gives 0.5.
		return (float) life / lifeLenght;
	}
	
	@Override
	public float getPercentualModifier(Stat stat) {
		return stat == Stat.AGILITY ? 1f : 0f;
	}
	
	@Override
	public boolean isRefreshable() {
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
		// String concatenation produces the same decimal text as Integer.toString, which load()
		// parses back.
		persistentBuff.data.put("life", "" + life);
		return persistentBuff;
	}
	
	@Override
	public void tick() {
		life++;
	}

}
