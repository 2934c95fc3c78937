/*
 * A stationary target that never attacks, dies or is removed, and that measures incoming damage
 * per second. getHit adds each hit to a running total and stamps the time. tick counts ticks only
 * while hits are recent and redraws a white readout above the hero every 500 ms. After more than 5
 * seconds without a hit, the readout and both counters are cleared.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

//static enemy for dmg testing
public class DpsDummy extends Unit {
	protected static final String textureName = "units/unit-dps-dummy";

	protected ManagedRegion texture = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName));

	private int damageDone = 0;
	private int ticks = 0;

	private YellText tmpText;

	private long lastDamageTakenAt = 0;
	private long lastTextRefreshAt = 0;

	public DpsDummy(Vector2 position, int team, int level, Engine.Controls controls) {
		super(position, new Vector2(1f, 1f), 2, 1, 0, new EmptyLoot(), new EmptyBehaviour(), controls);
	}

	public void attack(Attackable target) {
	}

	public void create() {
		decal = engineControls.createDecal(position, size.x, size.y, texture);
	}

	@Override
	protected void doAttack(int target, Attackable attackable) {
	}

	public Decal getDecal() {
		return decal;
	}

	/**
	 * Health is never reduced, since super.getHit is not called; the full damage is reported back
	 * as dealt.
	 */
	public int getHit(int damage, boolean crit, final Attackable attacker) {
		lastDamageTakenAt = System.currentTimeMillis();
		damageDone += damage;
		return damage;
	}

	@Override
	public String getName() {
		return "DPS Dummy";
	}

	public void interact() {
	}

	public boolean isDead() {
		return false;
	}

	public boolean isInRangeForAttack(Attackable target) {
		return false;
	}

	protected void onDeath() {
	}

	@Override
	public void onRemove() {
		super.onRemove();
	}

	public boolean remove() {
		return false;
	}

	@Override
	public void tick() {
		super.tick();

		// lastDamageTakenAt starts at 0, so ticks before the first hit take this idle path and
		// count nothing.
		if (System.currentTimeMillis() - lastDamageTakenAt > 5000) {
			if (tmpText != null) {
				tmpText.destroy();
				tmpText = null;
				damageDone = 0;
				ticks = 0;
			}

			return;
		} else {
			ticks++;
		}

		// The text is rebuilt when first needed or once it is older than 500 ms, destroying the
		// old one so only one readout exists.
		if (tmpText == null || System.currentTimeMillis() - lastTextRefreshAt > 500) {
			if (tmpText != null) {
				tmpText.destroy();
			}

			lastTextRefreshAt = System.currentTimeMillis();

			Vector2 pos = engineControls.getPlayer().getHero().getPosition();
			Vector3 p = new Vector3();
			p.set(pos.x, 0, pos.y - 1);
			// Ticks are turned into seconds at 60 per second, e.g. 600 damage over 120 ticks reads
			// 300.00. ticks is at least 1 here because the else branch has already counted this
			// tick.
			tmpText = new YellText(engineControls, p, String.format("Damage per second: %.2f", damageDone / ((float)ticks/(float)60)), Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
		}
	}
}
