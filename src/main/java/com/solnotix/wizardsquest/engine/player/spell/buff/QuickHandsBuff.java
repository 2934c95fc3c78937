/*
 * Timed boost that adds speed as a cast-speed modifier for lifeLength ticks, with both values set
 * by the constructor. tick() only counts life, and remove() ends the buff once life reaches
 * lifeLength. save() and load() persist all three fields as strings, so a restored buff keeps its
 * original strength and remaining time.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class QuickHandsBuff extends Buff {

	private int life = 0;
	/**
	 * Returned as is for CAST_SPEED; for example, 0.25 means a +0.25 modifier.
	 */
	private float speed;
	/**
	 * Total lifetime in ticks; for example, with 600, getPercentualDone reads 0.5 when life is
	 * 300.
	 */
	private int lifeLength;

	public QuickHandsBuff() {}

	public QuickHandsBuff(float speed, int lifeLength) {
		this.speed = speed;
		this.lifeLength = lifeLength;
	}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-quickhands");
	}

	@Override
	public String getName() {
		return "Q. Hands";
	}

	@Override
	public float getPercentualDone() {
		return ((float) life) / lifeLength;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		// Every stat other than CAST_SPEED gets 0.
		return stat == Stat.CAST_SPEED ? speed : 0f;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable attackable, Engine.Controls controls) {
		// Keys match those written by save(); a missing key makes the parse throw.
		life = Integer.parseInt(persistentBuff.data.get("life"));
		lifeLength = Integer.parseInt(persistentBuff.data.get("lifeLength"));
		speed = Float.parseFloat(persistentBuff.data.get("speed"));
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
		persistentBuff.data.put("speed", Float.toString(speed));
		return persistentBuff;
	}

	@Override
	public void tick() {
		life++;
	}

}
