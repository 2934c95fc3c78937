/*
 * Casts a frost projectile from the caster toward a clicked point. cast spawns an ice overlay at
 * the caster, then a ProjectileSpellFrostBolt whose callback runs the same burst whether the
 * projectile arrives or crashes. The burst plays explosion particles and two sounds, then puts a
 * FrozenBuff on every attackable within radius whose team differs from the caster's. The callback
 * reads controls, caster, radius and freezeTime when the burst happens, not when the bolt is cast.
 * The reported mana cost is always zero.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellFrostBolt;
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;

public class MobFrostBolt extends Spell {
    /**
     * Cast distance limit; inRange compares with strict less-than, so a point exactly 10 units
     * away is out of range.
     */
    private static final float RANGE = 10f;

    private int damage;
    private int freezeTime;
    /**
     * Radius around the impact point inside which non-allied attackables are frozen.
     */
    private float radius;

    public MobFrostBolt(int manaCost, int cooldown, int damage, int freezeTime, float radius) {
        super(manaCost, cooldown, Type.POSITION);
        this.damage = damage;
        this.freezeTime = freezeTime;
        this.radius = radius;
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 clickPosition) {
        return position.dst(clickPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Always zero, whatever manaCost was passed to the constructor.
        return 0;
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, Vector2 clickPosition) {
        super.cast(controls, caster, clickPosition);

        controls.addEntity(Particle.CASTER_OVERLAY_ICE.get(caster.getPosition(), 1, controls));

        // Copied so the projectile's destination does not move if the caller later changes or
        // reuses clickPosition.
        final Vector2 targetPosition = clickPosition.cpy();
        // The start point is also copied, so the projectile does not share the caster's position
        // vector.
        controls.addEntity(new ProjectileSpellFrostBolt(targetPosition, caster.getPosition().cpy(), controls, new Projectile.Callback() {
            private void affectNearbyShit(final Vector2 position) {
                controls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(position, 2, controls));
                controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, position, 4, 0.05f, controls, null));
                SoundData.playSound("spell-whoosh", 0.5f);
                SoundData.playSound("spell-ice", 0.5f);
                // Teams are compared with the caster at impact time, so units on the caster's team
                // inside the radius are skipped; if the query finds nobody, only the effects and
                // sounds play.
                for (Attackable target : controls.getEntityManager().getAttackableEntities(position, radius)) {
                    if (target.getTeam() != caster.getTeam()) {
                        target.addBuff(new FrozenBuff(target, freezeTime, controls));
                    }
                }
            }

            @Override
            public void onProjectileArrived(Vector2 impactPosition) {
                affectNearbyShit(impactPosition);
            }

            @Override
            public void onProjectileCrashed(Vector2 impactPosition) {
                affectNearbyShit(impactPosition);
            }
        }));

        SoundData.playSound("spell", 1);
    }


    @Override
    public Color getCastingOverlayColor() {
        return Color.BLUE;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public String getName() {
        return "Frost Bolt";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-frostbolt");
    }
}
