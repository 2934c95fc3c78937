/*
 * Upgradable fire spell that launches a ProjectileSpellFireball from the caster to a clicked point
 * and explodes on arrival or crash. The explosion damages each attackable within RADIUS that is
 * not on the caster's team and is in line of sight of the impact point. Variance is rolled
 * separately for each target. Damage and mana cost both grow linearly with getShowLevel, and
 * damage is fixed when the spell is cast.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileSpellFireball;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Fireball extends UpgradableSpell {

    /**
     * Explosion radius, matching the 2 meters stated in getText.
     */
    private static final float RADIUS = 2;
    private static final float RANGE = 10;

    public Fireball() {
        super(9, new int[]{1, 8, 16, 24, 32, 40, 48}, 7, 60 * 2, 0, Type.POSITION);
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 clickPosition) {
        return position.dst(clickPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // At show level 1: 15.5 + 14.5 = 30.
        return (int) (15.5f + 14.5F * getShowLevel());
    }

    private int getDamage() {
        // At show level 1: 25.75 + 24.85 = 50.6, truncated to 50.
        return (int) (25.75f + 24.85F * getShowLevel());
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, Vector2 clickPosition) {
        super.cast(controls, caster, clickPosition);

        controls.addEntity(Particle.CASTER_OVERLAY_FIRE.get(caster.getPosition(), 1, controls));

        // Read once at cast, so a level change while the fireball is in flight does not alter its
        // damage.
        final int damageLevel = getDamage();

        // Copied so the projectile's destination is independent of the caller's vector.
        final Vector2 targetPosition = clickPosition.cpy();
        controls.addEntity(new ProjectileSpellFireball(targetPosition, caster.getPosition().cpy(), controls, new Projectile.Callback() {
            private void affectNearbyShit(final Vector2 position) {
                controls.addEntity(Particle.EFFECT_HUGE_EXPLOSION.get(position, 1.5f, controls));
                SoundData.playSound("explosion", 0.5f);
                for (Attackable target : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
                    // Line of sight is traced from the impact point, so a wall between the blast
                    // and a unit shields that unit even inside the radius.
                    if (target.getTeam() != caster.getTeam() && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y)) {
                        int delta = damageLevel / 10;
                        // Rolled per target: with damageLevel 50, delta is 5 and each target takes
                        // 40, 45, 50, 55 or 60.
                        int newDamage = damageLevel + (delta * 2 - MathUtils.random(4) * delta);
                        caster.dealDamageTo(newDamage, target, Unit.DamageSource.SPELL, true);
                    }
                }
            }

            @Override
            public void onProjectileArrived(Vector2 impactPosition) {
                affectNearbyShit(impactPosition);
            }

            @Override
            public void onProjectileCrashed(Vector2 impactPosition) {
                // A crash explodes at the crash point with the same damage as a normal arrival.
                affectNearbyShit(impactPosition);
            }
        }));

        SoundData.playSound("spell-fire", 1);
        SoundData.playSound("projectile-spell-release", 1);

    }


    @Override
    public Color getCastingOverlayColor() {
        return Color.ORANGE;
    }

    @Override
    public String getText() {
        return "Creates fiery fireball which will deal " + getDamage() + " damage in 2 meters radius.";
    }

    @Override
    public String getName() {
        return "Fireball";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-fireball");
    }
}
