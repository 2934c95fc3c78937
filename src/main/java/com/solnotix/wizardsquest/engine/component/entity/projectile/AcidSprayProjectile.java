/*
 * Acid spray that travels along the raised arc computed by ArchProjectile and flickers between two
 * frames while it flies. It plays a splash sound when it reaches its target and spawns an acid
 * particle when it is removed. create must run before the first tick, because it builds the decal
 * and records the decal's starting height as the lowest point of the arc.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Acid spray projectile flying in an arch.
 */
public class AcidSprayProjectile extends ArchProjectile {

    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-spell-acid-spray", 0, 9, 8, 3);
    public static final float DIAMETER = .3f;
    public static final float SPEED = 1F / 12F;

    public AcidSprayProjectile(Vector2 targetPosition, Vector2 position, Engine.Controls engineControls, Callback callback) {
        super(targetPosition, position, DIAMETER, SPEED, engineControls, callback);
    }

    @Override
    public void create(){
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
        setNormalDecalY();
    }

    @Override
    public Decal getDecal() {
        // The frame changes every 5 ticks between indices 0 and 1. Steps 0–4 show frame 0, steps
        // 5–9 show frame 1, and step 10 returns to frame 0.
        decal.setTextureRegion(texture[(animationStep / 5) % 2]);
        // The height comes from the arc's currentY, while the ground x/y map to the decal's x/z.
        decal.setPosition(position.x, currentY, position.y);
        return decal;
    }

    @Override
    protected void onProjectileArrived() {
        SoundData.playSound("splash", .25f);
    }

    @Override
    public void onRemove() {
        // The particle is placed 0.1 further along ground y; cpy leaves the projectile's own
        // position untouched.
        engineControls.addEntity(Particle.ACID_DESTROY.get(position.cpy().add(0, .1f), .3f ,engineControls));
    }
}
