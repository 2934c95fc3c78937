/*
 * Damage-over-time effect that hits its target for a fixed amount every 60 ticks and expires once
 * life reaches 60. tick() advances two counters: life for expiry and progress, and time for hit
 * spacing. refresh() clears only life, so refreshing extends the buff without delaying its next
 * hit. save() and load() carry three string keys. The target comes from the constructor or from
 * load().
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class CrushedBuff extends Buff {

	/**
	 * Lifetime in ticks that remove() and getPercentualDone compare life against.
	 */
	private final static int lifeLenght = 60;
	private int life = 0;
	private int time = 0;

	/**
	 * The field initializer looks up the icon during construction, including for the no-argument
	 * constructor that load() relies on. DrawableData.textureAtlas must therefore already be
	 * populated before any instance is created.
	 */
	private TextureRegion texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("icons/icon-buff-rock-magic"));
	private Attackable target;
	private int damage;

	public CrushedBuff() {}

	public CrushedBuff(Attackable target, int damage) {
		this.target = target;
		this.damage = damage;
	}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public TextureRegion getIcon() {
		return texture;
	}

	@Override
	public String getName() {
		return "Crushed";
	}

	@Override
	public float getPercentualDone() {
		return (float) life / (float) lifeLenght;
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
	public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls controls) {
		// Reads the keys written by save(); the target is not stored and is taken from the
		// argument.
		life = Integer.parseInt(persistentBuff.data.get("life"));
		time = Integer.parseInt(persistentBuff.data.get("time"));
		this.target = target;
		damage = Integer.parseInt(persistentBuff.data.get("damage"));
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public boolean remove() {
		// Without a refresh, this turns true on tick 60, the same tick as the only hit.
		return life >= lifeLenght;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff persistentBuff = new PersistentBuff();
		persistentBuff.buffClassName = this.getClass().getName();
		persistentBuff.data.put("life", Integer.toString(life));
		persistentBuff.data.put("time", Integer.toString(time));
		persistentBuff.data.put("damage", Integer.toString(damage));
		return persistentBuff;
	}

	@Override
	public void tick() {
		life++;
		time++;
		// time starts at 0 and must reach 60, so the first hit is on tick 60 and later ones 60
		// ticks apart. refresh() resets life but leaves time counting.
		if (time >= 60) {
			time -= 60;
			target.getHit(damage, false, null);
		}
	}

}
