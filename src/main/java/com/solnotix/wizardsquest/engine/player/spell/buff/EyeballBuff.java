/*
 * Timed boost lasting 900 ticks that raises agility by 0.2, movement speed by 0.5 and attack by
 * 0.1 through getPercentualModifier. tick() only counts life. save() and load() persist that one
 * counter. Damage does not affect it, and it reports itself as not refreshable.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class EyeballBuff extends Buff {
	
	/**
	 * Lifetime in ticks that remove() and the progress fraction measure life against.
	 */
	private final static int lifeLenght = 900;
	private int life = 0;

	public EyeballBuff() {}
	
	@Override
	public void damageTaken(int damage) {
		
	}
	
	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("items/item-eyeball");
	}
	
	@Override
	public String getName() {
		return "Eyeball";
	}
	
	@Override
	public float getPercentualDone() {
		// life is cast to float first, so 450 gives 0.5.
		return (float) life / lifeLenght;
	}
	
	@Override
	public float getPercentualModifier(Stat stat) {
		// Only these three stats are changed; any other stat gets 0.
		if (stat == Stat.AGILITY)
			return 0.2f;
		else if (stat == Stat.MOVEMENT_SPEED)
			return 0.5f;
		else if (stat == Stat.ATTACK)
			return 0.1f;
		else
			return 0f;
	}
	
	@Override
	public boolean isRefreshable() {
		return false;
	}
	
	@Override
	public void load(PersistentBuff persistentBuff, Attackable attackable, Engine.Controls controls) {
		// Only life is restored, because the target and the modifiers are not needed by this buff.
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
		persistentBuff.data.put("life", Integer.toString(life));
		return persistentBuff;
	}
	
	@Override
	public void tick() {
		life++;
	}

}
