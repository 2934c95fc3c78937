/*
 * Storm-ward projectile on the ArchProjectile arched path. It looks up its atlas region when
 * created and places its decal at the ground position with the inherited height each frame. It
 * plays a splash sound on arrival and spawns a small particle on removal.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

public class StormTurretProjectile extends ArchProjectile {

	public static final float DIAMETER = 0.3f;
	public static final float SPEED = 1f / 12;

	public StormTurretProjectile(Vector2 position, Vector2 direction, Engine.Controls engineControls, Callback callback) {
		super(position, direction, DIAMETER, SPEED, engineControls, callback);
	}

	@Override
	public void create() {
		decal = super.engineControls.createDecal(position, diameter, diameter,
            DrawableData.textureAtlas.findRegion("projectiles/projectile-storm-ward"));
		setNormalDecalY();
	}

	@Override
	public Decal getDecal() {
		decal.setPosition(position.x, currentY, position.y);
		return decal;
	}

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("splash", 0.25f);
    }

	@Override
	public void onRemove() {
		// The particle is placed on a copy shifted 0.1 along y, so the projectile's own position
		// is left unchanged.
		super.engineControls.addEntity(Particle.STORM_TURRET_DESTROY.get(position.cpy().add(0, 0.1f), 0.3f, super.engineControls));
	}

}
