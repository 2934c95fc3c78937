/*
 * Drops a meteor onto a target point. The projectile starts 10 units off the target on both axes
 * and moves straight toward it by a fixed step each tick. Its decal height sinks in step with the
 * remaining distance. create must run before getDecal, because it builds the decal and records its
 * base height. Arrival fires the callback once, and removal leaves a burst particle at the target.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class WeaponHeavenlyMeteorProjectile extends DecalProjectile {

	public static final float DIAMETER = 0.5f;
	public static final float OFFSET = -10f;
	public static final float SPEED = 1 / 7.5f;
	
	/**
	 * The frames are mirrored horizontally once, when the class loads, and every instance shares
	 * the flipped regions.
	 */
	protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-weapon-heavenly", 0, 25, 24, 3);
	
	static {
		for (ManagedRegion mr : texture) {
			mr.flip(true, false);
		}
	}
	
	protected float normalY;

	public WeaponHeavenlyMeteorProjectile(Vector2 start, Vector2 target, Engine.Controls engineControls, Callback callback) {
		super(start, target, DIAMETER, SPEED, engineControls, callback);
		// The start distance is sqrt(10² + 10²) ≈ 14.14, so at SPEED ≈ 0.133 per tick the meteor
		// lands after about 106 ticks.
		position = targetPosition.cpy().add(OFFSET, OFFSET);
	}

	@Override
	public void create() {
		decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
		setNormalDecalY();
	}

	@Override
	public Decal getDecal() {
		// Height falls off linearly with the remaining distance to the target
		float y = normalY + (-OFFSET) * position.dst(targetPosition) / Math.abs(OFFSET * 2);
		// With OFFSET -10 the height works out to normalY + distance / 2: about normalY + 7.07 at
		// launch and exactly normalY on arrival. Each of the three frames shows for 5 ticks.
		decal.setTextureRegion(texture[(animationStep / 5) % texture.length]);
		decal.setPosition(position.x, y, position.y);
		return decal;
	}

	@Override
	protected void onProjectileArrived() {
	}

	@Override
	public void onRemove() {
		engineControls.addEntity(Particle.PROJECTILE_DESTROY_HEAVENLY.get(targetPosition, 1.0f, engineControls));
	}
	
	public void setNormalDecalY() {
		normalY = decal.getY();
	}

	@Override
	public void tick() {
		tmp.set(targetPosition);
		tmp.sub(position);
		
		angle = tmp.angle();
		
		if (tmp.len() > speed) {
			tmp.nor();
			tmp.scl(speed);
			position.add(tmp);
		} else {
			// Snapping once the target is within one step keeps the meteor from overshooting and
			// jittering around the target.
			position.set(targetPosition);
		}

		animationStep++;

		// Arrival counts from half the diameter (0.25) away. The hit flag lets the callback and
		// hook run only once.
		if (!remove() && (targetPosition.dst(position) < diameter / 2f) && !hit) {
			callback.onProjectileArrived(targetPosition);
			onProjectileArrived();
			hit = true;
		}
		
	}
	
	
	
}
