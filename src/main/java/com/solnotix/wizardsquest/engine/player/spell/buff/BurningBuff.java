/*
 * Damage-over-time effect that calls getHit on its target with a fixed amount once every 60 ticks,
 * and expires when life reaches 60. tick() advances two counters in step: life drives expiry and
 * the progress fraction, and time spaces the hits. save() writes four string keys and load() reads
 * the same keys back, so an instance built with the no-argument constructor has no target until
 * load() supplies one. The blue flag picks which of two atlas regions the icon is cut from.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class BurningBuff extends Buff {

	/**
	 * Ticks a fresh or refreshed burn lasts; remove() and getPercentualDone both measure life
	 * against it.
	 */
	private final static int lifeLenght = 60;
	/**
	 * Ticks since the buff started or was last refreshed; for example, 30 makes getPercentualDone
	 * return 0.5.
	 */
	private int life = 0;
	private int time = 0;

	private TextureRegion iconTexture = null;
	private Attackable target;
	private int damage;
	private boolean blue;

	public BurningBuff() {}

	public BurningBuff(Attackable target, int damage, boolean blue) {
		this.target = target;
		this.damage = damage;
		this.blue = blue;
	}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public TextureRegion getIcon() {
		// Builds the icon on first request and reuses it afterwards. The icon is a 16x16 crop
		// taken from the top-left corner of the chosen region.
		if (iconTexture == null) {
			iconTexture = new ManagedRegion(
					DrawableData.textureAtlas.findRegion(blue ? "entities/entity-fire-blue" : "entities/entity-fire-red"),
					0,
					0,
					16, 16);
		}
		return iconTexture;
	}

	@Override
	public String getName() {
		return "Burning";
	}

	@Override
	public float getPercentualDone() {
		return ((float) life) / (float) lifeLenght;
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
		// Keys must match those written by save(); a missing key reaches Integer.parseInt as null
		// and throws NumberFormatException.
		life = Integer.parseInt(persistentBuff.data.get("life"));
		time = Integer.parseInt(persistentBuff.data.get("time"));
		blue = Boolean.parseBoolean(persistentBuff.data.get("blue"));
		this.target = target;
		damage = Integer.parseInt(persistentBuff.data.get("damage"));
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public boolean remove() {
		// life and time start at 0 and rise together, so without a refresh both reach 60 on the
		// same tick. That burn lands exactly one hit, on the tick this first returns true.
		return life >= lifeLenght;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff persistentBuff = new PersistentBuff();
		persistentBuff.buffClassName = this.getClass().getName();
		persistentBuff.data.put("life", Integer.toString(life));
		persistentBuff.data.put("time", Integer.toString(time));
		persistentBuff.data.put("blue", Boolean.toString(blue));
		persistentBuff.data.put("damage", Integer.toString(damage));
		return persistentBuff;
	}

	@Override
	public void tick() {
		life++;
		time++;
		// A hit lands once time reaches 60, so the first comes on tick 60 and later ones 60
		// ticks apart. refresh() resets life but leaves time counting.
		if (time >= 60) {
			time -= 60;
			target.getHit(damage, false, null);
		}
	}

}
