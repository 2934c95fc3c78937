/*
 * Flies the thrown medic along ArchProjectile's arc. create makes its decal once, getDecal moves
 * that decal each frame to the current arc height, and onRemove leaves a zombie death burst at the
 * last ground position. Arrival adds nothing here, so whatever happens on landing comes only
 * through the callback.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * The zombie medic thrown by the zombie boss. The callback spawns the medic where it lands or
 * crashes.
 */
public class ZombieBossSpawnProjectile extends ArchProjectile {

	public static final float DIAMETER = 0.5f;
	public static final float SPEED = 1f / 12f;
	
	protected static ManagedRegion texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("units/unit-zombiemedic"), 0, 0, 16, 16);

	public ZombieBossSpawnProjectile(Vector2 target, Vector2 origin, Engine.Controls engineControls, Callback callback) {
		super(target, origin, DIAMETER, SPEED, engineControls, callback);
	}

	@Override
	public void create() {
		// The decal is square, diameter wide and diameter high, with the medic's 16 by 16 region.
		decal = engineControls.createDecal(position, diameter, diameter, texture);
		setNormalDecalY();
	}

	@Override
	public Decal getDecal() {
		decal.setTextureRegion(texture);
		// The ground position's y becomes the decal's z, and currentY is the arc height, so the
		// medic rises and falls while it crosses the floor.
		decal.setPosition(position.x, currentY, position.y);
		return decal;
	}

	@Override
	protected void onProjectileArrived() {
	}
	
	@Override
	public void onRemove() {
		engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, diameter, engineControls));
	}
}
