/*
 * Runs a timed light show around its owner and periodically bombards the area around the owner.
 * Each tick counts up life and sets the engine light to the current hue, then shifts the hue.
 * Every TICK ticks it spawns a colorful projectile at a random point near the owner, aimed at the
 * owner's position. When that projectile arrives or crashes, it damages every attackable of
 * another team within 1 unit of the target point. Once life reaches lifeLength, remove() reports
 * expiry and onRemove puts the light back to the engine default; save and load carry only life and
 * lifeLength.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.util.HSLColor;

public class RaveBuff extends Buff {
	public static final int DAMAGE = 1500;
	private Attackable owner;
	private int lifeLength;
	/**
	 * Ticks since the buff started or was last refreshed; refresh() sets it back to 0, which
	 * restarts the full lifeLength.
	 */
	private int life = 0;
	private Engine.Controls engineControls;
	public static final int TICK = 5;
	public static final float RANGE = 3f;

	/**
	 * Hue state for the light cycle; tick() reads it and then advances h, so the color keeps
	 * moving for as long as the buff lives.
	 */
	private HSLColor hsl = new HSLColor(new Color(1.0f, 0.5f, 0.5f, 1.0f));

	public RaveBuff() {
	}

	public RaveBuff(Attackable owner, int lifeLength, Engine.Controls engineControls) {
		this.owner = owner;
		this.lifeLength = lifeLength;
		this.engineControls = engineControls;
	}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public PersistentBuff save() {
		PersistentBuff saveData = new PersistentBuff();
		saveData.buffClassName = getClass().getName();
		saveData.data.put("life", Integer.toString(life));
		saveData.data.put("lifeLength", Integer.toString(lifeLength));
		return saveData;
	}

	@Override
	public void load(PersistentBuff saveData, Attackable target, Engine.Controls engineControls) {
		life = Integer.parseInt(saveData.data.get("life"));
		lifeLength = Integer.parseInt(saveData.data.get("lifeLength"));
		this.engineControls = engineControls;
		// The target is cast to Unit here, so a loaded RaveBuff needs a Unit holder or the cast
		// throws.
		owner = (Unit) target;
	}

	@Override
	public void refresh() {
		life = 0;
	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	public void onRemove() {
		engineControls.setLightColor(Engine.DEFAULT_COLOR);
	}

	@Override
	public float getPercentualDone() {
		// Fraction of the lifetime used, for example 30 ticks of 120 gives 0.25.
		return ((float) life) / lifeLength;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	@Override
	public void tick() {
		life++;

		// The light is set before the hue moves, so the first tick shows the starting color.
		engineControls.setLightColor(hsl.toRGB());

		hsl.h += 0.03f;
		// The hue wraps to exactly 0 rather than carrying the overshoot, for example 0.99 + 0.03 =
		// 1.02 becomes 0.
		if (hsl.h >= 1f) hsl.h = 0f;

		// With TICK = 5, projectiles spawn on life 5, 10, 15 and so on.
		if (life % TICK == 0) {
			Vector2 pos = owner.getPosition();

			// A random length between 0.5 and RANGE, rotated by a random angle, puts the spawn
			// point on a ring around the owner, never closer than 0.5.
			float rnd = MathUtils.random(0.5f, RANGE);
			Vector2 spawnPoint = new Vector2(rnd, 0);
			spawnPoint.rotate(MathUtils.random(360f));

			SoundData.playSound("spell", 0.5f);

			// The projectile flies from the spawn point to a copy of the owner's position taken at
			// spawn time.
			engineControls.addEntity(SimpleProjectile.COLORFUL
					.get(new Vector2(pos.x + spawnPoint.x, pos.y + spawnPoint.y), pos.cpy(), 0.06666667f, 0.5f, engineControls, new Projectile.Callback() {
						@Override
						public void onProjectileArrived(Vector2 targetPosition) {
							for (Attackable enemy : engineControls.getEntityManager().getAttackableEntities(targetPosition, 1.0f)) {
								// Allies of the owner, including the owner itself, are skipped.
								if (enemy.getTeam() == owner.getTeam()) continue;
								// A Unit owner deals damage through dealDamageTo with the SPELL
								// source, and any other owner applies getHit to the enemy
								// directly.
								if (owner instanceof Unit) {
									((Unit) owner).dealDamageTo(DAMAGE, enemy, Unit.DamageSource.SPELL, true);
								} else {
									enemy.getHit(DAMAGE, false, owner);
								}
							}
						}

						@Override
						public void onProjectileCrashed(Vector2 targetPosition) {
							// A crash is handled the same as an arrival, so a projectile that is
							// stopped early still deals its area damage.
							for (Attackable enemy : engineControls.getEntityManager().getAttackableEntities(targetPosition, 1.0f)) {
								if (enemy.getTeam() == owner.getTeam()) continue;
								if (owner instanceof Unit) {
									((Unit) owner).dealDamageTo(DAMAGE, enemy, Unit.DamageSource.SPELL, true);
								} else {
									enemy.getHit(DAMAGE, false, owner);
								}
							}
						}
					}));
		}
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("items/item-raveball");
	}

	@Override
	public String getName() {
		return "RAVE!!";
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
}
