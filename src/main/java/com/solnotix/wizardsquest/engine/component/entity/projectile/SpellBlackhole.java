/*
 * Black-hole spell that drifts in a straight line for a set number of ticks and pulls nearby enemy
 * units toward its centre. Each tick advances the animation, counts down life, moves, ends the
 * spell on hitting a wall and otherwise nudges units within RADIUS. remove() reports true once
 * life reaches zero, and onRemove then spawns an implosion particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SpellBlackhole extends Entity {

	public static final float DIAMETER = 0.5f;
	public static final float RADIUS = 2f;
	public static final float SPEED = 1f / 40;

	protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-spell-blackhole", 0, 9, 8, 3);
	/**
	 * A scratch vector shared by every instance; tick overwrites it repeatedly, so its value means
	 * nothing between steps.
	 */
	protected static final Vector2 tmp = new Vector2();

	protected Decal decal;
	protected int animationStep = 0;
	protected Vector2 position;
	protected Vector2 direction;
	protected Attackable caster;
	/**
	 * in ticks
	 */
	protected int life;
	protected float strength;

	public SpellBlackhole(Vector2 position, Vector2 direction, Attackable caster, int life, float strength,
			Engine.Controls engineControls) {
		super(engineControls);
		this.position = position;
		this.direction = direction;
		this.caster = caster;
		this.life = life;
		this.strength = strength;
	}

	@Override
	public void create() {
		decal = super.engineControls.createDecal(position, DIAMETER, DIAMETER, texture[0]);
	}

	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
		DrawableData.shapeRenderer.rect(position.x - DIAMETER / 2f, position.y - DIAMETER / 2f, DIAMETER,
				DIAMETER);
		DrawableData.shapeRenderer.end();
	}

	@Override
	public Decal getDecal() {
		decal.setTextureRegion(texture[(animationStep / 5) % 3]);
		decal.setPosition(position.x, decal.getY(), position.y);
		return decal;
	}

	@Override
	public void onRemove() {
		super.engineControls.addEntity(Particle.EFFECT_BLACKHOLE_IMPLOSION.get(position, 1f, super.engineControls));
	}

	@Override
	public boolean remove() {
		return life <= 0;
	}

	@Override
	public void tick() {
		animationStep++;
		life--;
		position.add(tmp.set(direction).scl(SPEED));
		// Debris counts as passable, so only positions that are neither walkable nor debris stop
		// the spell.
		boolean hitWall = !super.engineControls.getCollisionMap().isWalkable(position)
				&& !super.engineControls.getCollisionMap().isDebris(position);
		if (hitWall) life = 0;
		if (!remove()) {
			for (final Unit unit : super.engineControls.getEntityManager().getUnits(position, RADIUS)) {
				// Units on the caster's team and on team 0 are never pulled.
				if (unit.getTeam() != caster.getTeam() && unit.getTeam() != 0) {
					tmp.set(this.position).sub(unit.getPosition());
					// The gap is how far the unit can move before sitting 0.5 from the centre, and
					// the step is strength long but clamped to this gap. With strength 0.1, a unit
					// 1.5 away moves 0.1 inward, one 0.55 away moves 0.05 and stops at 0.5, and
					// one 0.3 away gets a gap of -0.2 and is pushed out to 0.5.
					float distance = tmp.len() - 0.5f;
					tmp.nor().scl(strength);
					if (distance < tmp.len()) {
						tmp.nor().scl(distance);
					}
					tmp.add(unit.getPosition());
					// The whole move is skipped if the unit would collide at the new point.
					if (!unit.collides(false, tmp.x, tmp.y))
						unit.getPosition().set(tmp);
				}
			}
		}
	}
}
