/*
 * Fires a projectile at a chosen point and, wherever the projectile stops, freezes nearby enemies.
 * cast shows a caster particle, launches ProjectileSpellFrostBolt from a copy of the caster's
 * position toward a copy of the target, and plays the release sound. The projectile later calls
 * either onProjectileArrived or onProjectileCrashed. Both run the same burst: explosion particles,
 * two sounds, and a FrozenBuff on each enemy within RADIUS that the impact point can see. Freeze
 * length comes from timeLevels by level, and mana cost grows linearly with the shown level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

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
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;

public class FrostBolt extends UpgradableSpell {

    private static final float RANGE = 10f;
    private static final float RADIUS = 3f;

    /**
     * Freeze durations indexed by level, in the units getText divides by 60 to report seconds. The
     * eight entries allow levels 0 to 7; any other index throws ArrayIndexOutOfBoundsException.
     */
    private static int[] timeLevels = new int[] {
            2 * 60,
            2 * 60,
            130,
            140,
            150,
            160,
            170,
            180
    };

    private static Color color = new Color(150f / 255f, 225f / 255f, 229f / 255f, 1f);

    public FrostBolt() {
        super(9, new int[]{13, 21, 29, 37, 45, 53, 61}, 7, 60, 10500, Spell.Type.POSITION);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster, Vector2 target) {
        super.cast(controls, caster, target);
        controls.addEntity(Particle.CASTER_OVERLAY_ICE.get(caster.getPosition(), 1f, controls));
        // The projectile gets its own copy, so a later change to the caller's vector does not move
        // its destination.
        Vector2 targetPosition = target.cpy();

        controls.addEntity(new ProjectileSpellFrostBolt(targetPosition, caster.getPosition().cpy(), controls, new Projectile.Callback() {
            // The callback reads level and the caster's team when it fires, not when cast ran, so
            // a level change during flight affects the freeze length.
            @Override
            public void onProjectileArrived(Vector2 position) {
                controls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(position, 2f, controls));
                controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, position, 4f, 0.05f, controls, null));
                SoundData.playSound("spell-whoosh", 0.5f);
                SoundData.playSound("spell-ice", 0.5f);

                // Only units on a team other than the caster's are frozen. The line-of-sight check
                // on the collision map runs from the impact point, so a wall between the blast and
                // a unit inside RADIUS spares that unit.
                for (Attackable attackable : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
                    if (attackable.getTeam() != caster.getTeam() && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), position.x, position.y, attackable.getPosition().x, attackable.getPosition().y)) {
                        attackable.addBuff(new FrozenBuff(attackable, timeLevels[level], controls));
                    }
                }
            }

            // A crash triggers the same freeze burst at the crash position, so the spell still
            // takes effect if the projectile stops short of its target.
            @Override
            public void onProjectileCrashed(Vector2 position) {
                controls.addEntity(Particle.EFFECT_FROSTBOLT_EXPLOSION.get(position, 2f, controls));
                controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, position, 4f, 0.05f, controls, null));
                SoundData.playSound("spell-whoosh", 0.5f);
                SoundData.playSound("spell-ice", 0.5f);

                for (Attackable attackable : controls.getEntityManager().getAttackableEntities(position, RADIUS)) {
                    if (attackable.getTeam() != caster.getTeam() && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), position.x, position.y, attackable.getPosition().x, attackable.getPosition().y)) {
                        attackable.addBuff(new FrozenBuff(attackable, timeLevels[level], controls));
                    }
                }
            }
        }));
        SoundData.playSound("projectile-spell-release", 1f);
    }

    @Override
    public int getManaCost() {
        // The result is truncated toward zero: shown level 1 gives 53.65 + 26.85 = 80.5, cast to
        // 80 mana.
        return (int) (53.65f + 26.85f * getShowLevel());
    }

    public boolean inRange(Vector2 from, Vector2 to) {
        // The test is strictly less than RANGE, so a point exactly 10 units away is out of range.
        return from.dst(to) < RANGE;
    }

    public String getName() {
        return "Frost Bolt";
    }

    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-frostbolt");
    }

    public String getText() {
        // Integer division drops the remainder: an entry of 130 reports 2 seconds, the same as
        // 120.
        return "Shoots an frost bolt to target area which freezes enemies in place for " + timeLevels[getShowLevel()] / 60 + " seconds.";
    }

    public Color getCastingOverlayColor() {
        return color;
    }
}
