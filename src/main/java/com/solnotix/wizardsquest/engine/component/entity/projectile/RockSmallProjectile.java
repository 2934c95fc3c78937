/*
 * Small rock projectile on the ArchProjectile arched path. It matches the big rock except for a
 * diameter of 0.3 instead of 0.6, a speed value twice as large (1/12 against 1/24), its own atlas
 * region and a debris particle at scale 0.5 instead of 1.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class RockSmallProjectile extends ArchProjectile {

	public static final float DIAMETER = 0.3f;
	public static final float SPEED = 1f / 12;

	protected static ManagedRegion texture = new ManagedRegion(DrawableData.textureAtlas.findRegion("projectiles/projectile-rock-small"));

	public RockSmallProjectile(Vector2 position, Vector2 direction, Engine.Controls engineControls, Callback callback) {
		super(position, direction, DIAMETER, SPEED, engineControls, callback);
	}

    @Override
    public void create() {
        decal = super.engineControls.createDecal(position, diameter, diameter, texture);
        setNormalDecalY();
    }
    
    @Override
    public Decal getDecal() {
    	// The region is set again on every call before placing the decal, whose x and z follow the
    	// ground position and whose height follows currentY.
    	decal.setTextureRegion(texture);
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("rock-destroy", 0.35f);
    }

    @Override
    public void onRemove() {
        super.engineControls.addEntity(Particle.ROCK_DESTROY.get(position, 0.5f, super.engineControls));
    }

}
