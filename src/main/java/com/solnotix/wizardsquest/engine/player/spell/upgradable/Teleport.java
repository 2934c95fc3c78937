/*
 * Moves the caster instantly to a clicked point within 10 units, but only if a walkable path leads
 * there. canCast checks reachability with A* over the collision map and reports a failure on the
 * action bar. cast relocates the caster between two arcane effects. The cooldown shortens with
 * level through getCooldownLength.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.AStarPathFinder;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.pathfinding.DistanceApproximator;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Teleport extends UpgradableSpell {
	private static final float RANGE = 10.0f;
	/**
	 * Indexed by shown level, from 12000 at level 1 down to 6000 at level 7. getCooldownLength
	 * never reads index 0; it only supplies the constructor's cooldown.
	 */
	private static int[] cooldownLevels = new int[]{12000, 12000, 11000, 10000, 9000, 8000, 7000, 6000};

	public Teleport() {
		super(9, new int[]{1, 8, 16, 24, 32, 40, 48}, 7, 0, cooldownLevels[0], Spell.Type.POSITION);
	}

	@Override
	public boolean canCast(Engine.Controls controls, Unit caster, Vector2 target, Attackable currentSelectedEntity) {
		CollisionMap collisionMap = controls.getCollisionMap();

		Vector2 position = caster.getPosition();
		// A null path means the target cell cannot be reached from the caster's cell, so walls
		// block the jump even inside RANGE. Distance is checked separately by inRange.
		if (AStarPathFinder.findPath(
						collisionMap.getCell(position.x, position.y),
						collisionMap.getCell(target.x, target.y),
						DistanceApproximator.EUCLIDIAN,
						DistanceApproximator.MANHATTAN) != null) {
			return true;
		} else {
			controls.getPlayer().getActionBar().setMessage("You cannot teleport there.");
			return false;
		}
	}

	@Override
	public void cast(final Engine.Controls controls, final Unit caster, Vector2 target) {
		super.cast(controls, caster, target);
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition().cpy(), 1, controls));
		// The caster's position vector is overwritten in place. Each particle gets its own copy,
		// so the departure effect stays apart from the arrival effect.
		caster.getPosition().set(target);
		controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition().cpy(), 1, controls));
		SoundData.playSound("spell-arcane", 0.3f);

		// Clears a Hero's target position so it does not keep a destination set before the jump.
		if (caster instanceof Hero) {
			((Hero) caster).setTargetPosition(null);
		}
	}

	@Override
	public Color getCastingOverlayColor() {
		return Color.WHITE;
	}

	@Override
	public int getCooldownLength() {
		return cooldownLevels[getShowLevel()];
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-teleport");
	}

	@Override
	public int getManaCost() {
		return (int) (10.20f + 10.8f * (float) getShowLevel());
	}

	@Override
	public String getName() {
		return "Teleport";
	}

	@Override
	public String getText() {
		return "Teleports caster to target location. Cooldown is decreased by upgrades.";
	}

	@Override
	public boolean inRange(Vector2 origin, Vector2 target) {
		return origin.dst(target) < RANGE;
	}
}
