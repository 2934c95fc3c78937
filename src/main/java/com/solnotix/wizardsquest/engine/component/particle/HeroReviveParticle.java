/*
 * Plays the hero death animation backwards at the hero's position. When it finishes after
 * LIFE_LENGTH ticks, it adds the hero back to the engine and revives it.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class HeroReviveParticle extends Entity {

    protected Decal decal;
    protected float diameter;
    protected int life = 0;
    protected Vector2 position;
    /**
     * Same sheet as Particle.DEATH_HERO; the count of 4 here must match the hard-coded modulus in
     * getDecal.
     */
    protected ManagedRegion[] texture = Animation.cutRow("particles/particle-hero-death", 0, 25, 24, 4);
    protected Hero hero;
    public static final int LIFE_LENGTH = 40;

    public HeroReviveParticle(Hero hero, Engine.Controls engineControls) {
        super(engineControls);
        this.position = hero.getPosition();
        this.diameter = 1;
        this.hero = hero;

        // reverse textures
        ManagedRegion[] reverse = new ManagedRegion[this.texture.length];
        // Mirrors the frame order, so with four frames reverse[0] is texture[3] and reverse[3] is
        // texture[0].
        for (int i = 0; i < this.texture.length; i++) {
            reverse[i] = this.texture[this.texture.length - (i+1)];
        }
        this.texture = reverse;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter, diameter, texture[0]);
    }

    @Override
    public Decal getDecal() {
        // Each frame lasts 10 ticks, so life 0-39 covers the four frames exactly once before
        // remove turns true at 40.
        decal.setTextureRegion(texture[((life/10) % 4)]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void onRemove() {
        engineControls.addEntity(hero); // add hero again, yay
        hero.revive();
    }

    @Override
    public boolean remove() {
        return life >= LIFE_LENGTH;
    }

    @Override
    public void tick() {
        life++;
    }

}
