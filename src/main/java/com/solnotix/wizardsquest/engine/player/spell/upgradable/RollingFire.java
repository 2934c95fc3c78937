/*
 * Casts a fireball that rolls from the caster toward a point exactly seven units away in the
 * clicked direction. cast spawns a caster overlay, then gives ProjectileSpellRollingFire two
 * callbacks. One plays the same explosion effect whether the projectile arrives or crashes. The
 * other damages nearby enemies in line of sight each time the projectile calls it. Damage and mana
 * cost grow linearly with getShowLevel, so an unlearned spell uses level-one values.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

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
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellRollingFire;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class RollingFire extends UpgradableSpell {
	private static final float RANGE = 7.0f;
	private static final float SPEED = 1.0f / 60.0f;

	public RollingFire() {
		super(9, new int[]{15, 23, 31, 39, 47, 55, 63}, 7, 150, 10000, Spell.Type.POSITION);
	}

	@Override
	public void cast(final Engine.Controls controls, final Unit caster, Vector2 target) {
		super.cast(controls, caster, target);
		controls.addEntity(Particle.CASTER_OVERLAY_FIRE.get(caster.getPosition(), 1, controls));

		// Normalizes the caster-to-target direction and scales it to RANGE, so the roll length is
		// always 7 however far away the click was; this is why inRange accepts any target.
		final Vector2 rangeTarget = target.cpy().sub(caster.getPosition()).nor().scl(RANGE).add(caster.getPosition());

		controls.addEntity(new ProjectileSpellRollingFire(rangeTarget, caster.getPosition().cpy(),
						SPEED,
						controls,
						new Projectile.Callback() {
							@Override
							public void onProjectileArrived(Vector2 position) {
								controls.addEntity(Particle.ROLLING_FIRE_DESTROY.get(position, 1.5f, controls));
								SoundData.playSound("explosion", 0.5f);
							}

							@Override
							public void onProjectileCrashed(Vector2 position) {
								controls.addEntity(Particle.ROLLING_FIRE_DESTROY.get(position, 1.5f, controls));
								SoundData.playSound("explosion", 0.5f);
							}
						},
						new ProjectileSpellRollingFire.RollingFireDamager() {
							@Override
							public void dealDamage(Vector2 position) {
								SoundData.playSound("spell-fire", 0.5f);

								// Hits each attackable within 1.25 units of the ball that is on
								// another team and has an unblocked line from the ball's position.
								for (Attackable attackable : controls.getEntityManager().getAttackableEntities(position, 1.25f)) {
									if (attackable.getTeam() != caster.getTeam()) {
										if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(),
														position.x, position.y,
														attackable.getPosition().x, attackable.getPosition().y)) {
											// Base damage plus or minus up to two tenths, in steps
											// of one tenth. At level 1 getDamage is 83 and a tenth
											// is 8 by integer division; MathUtils.random(4) yields
											// 0 to 4, so the hit is 99, 91, 83, 75 or 67.
											int damage = (int) (getDamage() + (getDamage() / 10 * 2) - MathUtils.random(4) * (getDamage() / 10));
											caster.dealDamageTo(damage, attackable, Unit.DamageSource.SPELL, true);
										}
									}
								}
							}
						}));

		SoundData.playSound("spell-fire", 1.0f);
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.ORANGE;
	}

	public int getDamage() {
		return (int) (62.75f + 20.85f * (float) getShowLevel());
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-rollingfire");
	}

	@Override
	public int getManaCost() {
		return (int) (75.65f + 36.65f * (float) getShowLevel());
	}

	@Override
	public String getName() {
		return "Rolling Fire";
	}

	@Override
	public String getText() {
		return "Creates slowly rolling ball of fire which deals " + getDamage() + " damage.";
	}

	@Override
	public boolean inRange(Vector2 origin, Vector2 target) {
		return true;
	}
}
