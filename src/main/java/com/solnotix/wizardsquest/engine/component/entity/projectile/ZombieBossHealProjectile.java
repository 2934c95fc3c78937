/*
 * Draws a brain-textured projectile that takes its movement and height from ArchProjectile. This
 * class sets the one shared texture and places the decal at the inherited currentY. create must
 * run before getDecal so the decal exists and its base height is recorded. On removal it spawns a
 * brain-destroy particle at the projectile's current position, sized by its 0.3 diameter.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ZombieBossHealProjectile extends ArchProjectile {

	public static final float DIAMETER = 0.3f;
	public static final float SPEED = 1f / 12f;
	
	protected static ManagedRegion texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("projectiles/projectile-brain"));

	public ZombieBossHealProjectile(Vector2 start, Vector2 target, Engine.Controls engineControls, Callback callback) {
		super(start, target, DIAMETER, SPEED, engineControls, callback);
	}

	@Override
	public void create() {
		decal = engineControls.createDecal(position, diameter, diameter, texture);
		setNormalDecalY();
	}

	@Override
	public Decal getDecal() {
		decal.setTextureRegion(texture);
		decal.setPosition(position.x, currentY, position.y);
		return decal;
	}

	@Override
	protected void onProjectileArrived() {
	}
	
	@Override
	public void onRemove() {
		engineControls.addEntity(Particle.BRAIN_DESTROY.get(position, diameter, engineControls));
	};

	
}
