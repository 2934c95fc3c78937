/*
 * Reduces each incoming hit by a fixed fraction for a holder that has been revived. remove() never
 * reports expiry and tick() does nothing, so the buff stays until something else takes it off.
 * doSave() returns false and save and load throw, so this buff never takes part in persistence.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class ReduceDamageRevivedBuff extends Buff {
	private float absorbPercentual;
	private Engine.Controls engineControls;

	public ReduceDamageRevivedBuff() {
	}

	public ReduceDamageRevivedBuff(float absorbPercentual, Engine.Controls engineControls) {
		this.absorbPercentual = absorbPercentual; 
		this.engineControls = engineControls;
	}

	@Override
	public void damageTaken(int damage) {
	}

	@Override
	public PersistentBuff save() {
		// Not reached when saving a holder: doSave() is false, so this buff is skipped.
		throw new IllegalStateException("Cannot save reduced damage after revive buff!");
	}

	@Override
	public void load(PersistentBuff saveData, Attackable target, Engine.Controls engineControls) {
		// Never reached in normal loading, because a buff that is never saved cannot be loaded.
		throw new IllegalStateException("Cannot load reduced damage after revive buff!");
	}

	@Override
	public void refresh() {

	}

	@Override
	public boolean remove() {
		// It has no timer, so it never expires on its own.
		return false;
	}

	@Override
	public float getPercentualDone() {
		return 0f;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	@Override
	public void tick() {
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
	public int absorbDamage(Attackable source, Attackable target, int damage) {
		// The absorbed part is truncated before it is subtracted. With damage 100 and 0.25, the
		// hit becomes 100 - 25 = 75. With damage 3, the absorbed part 0.75 truncates to 0, so the
		// full 3 passes. The max keeps the result at 0 or above when the fraction exceeds 1.
		return Math.max(0, damage - ((int) (damage * absorbPercentual)));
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
	public boolean doSave() {
		return false;
	}

	@Override
	public void onRemove() {

	}

}
