/*
 * Freezes and damages enemies around the caster at once, with no projectile. cast adds a caster
 * particle and a ground particle. For each attackable within RADIUS of the caster that is on
 * another team and in line of sight, it spawns a hit particle, adds a FrozenBuff for
 * timeLevels[level] and deals spell damage. It then plays two sounds. Damage and mana cost scale
 * linearly with the shown level.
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
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;

public class IceNova extends UpgradableSpell {

    private static final float RADIUS = 4f;
    private static final float RANGE = 10f;

    /**
     * Freeze durations by level, in the units getText divides by 60. There are eight entries, so
     * level must stay within 0 to 7.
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

    public IceNova() {
        super(9, new int[]{1, 8, 16, 24, 32, 40, 48}, 7, 0, 9500, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit unit) {
        super.cast(controls, unit);

        controls.addEntity(Particle.CASTER_OVERLAY_ICE.get(unit.getPosition(), 1f, controls));
        controls.addEntity(new FlatParticle(Particle.EFFECT_ICENOVA_EXPLOSION, unit.getPosition(), 4f, 0.05f, controls, null));

        for (Attackable attackable : controls.getEntityManager().getAttackableEntities(unit.getPosition(), RADIUS)) {
            // Line of sight runs from the caster to each candidate, so a unit inside the radius
            // but behind a wall is skipped entirely, with no particle, freeze or damage.
            if (attackable.getTeam() != unit.getTeam() && BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), unit.getPosition().x, unit.getPosition().y, attackable.getPosition().x, attackable.getPosition().y)) {
                controls.addEntity(Particle.FROST_HIT.get(attackable.getPosition(), 1f, controls));
                // The freeze is added before the damage call, so dealDamageTo acts on a target
                // that is already frozen.
                attackable.addBuff(new FrozenBuff(attackable, timeLevels[level], controls));
                unit.dealDamageTo(getDamage(), attackable, Unit.DamageSource.SPELL, true);
            }
        }
        SoundData.playSound("spell-whoosh", 0.5f);
        SoundData.playSound("spell-ice", 0.5f);
    }

    @Override
    public int getManaCost() {
        return (int) (22.7f * getShowLevel() + 21.6f);
    }

    @Override
    public boolean inRange(Vector2 from, Vector2 to) {
        // The distance must be strictly under RANGE, which is 10, larger than the effect RADIUS of
        // 4.
        return from.dst(to) < RANGE;
    }

    private int getDamage() {
        // Shown level 2 gives 5.65 + 12.7 = 18.35, truncated to 18 damage.
        return (int) (5.65f + 6.35f * getShowLevel());
    }

    @Override
    public String getName() {
        return "Ice Nova";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-icenova");
    }

    @Override
    public String getText() {
        // Integer division: an entry of 150 reports 2 seconds.
        return "Freezes the ground around caster, dealing " + getDamage() + " damage and freezing enemies in place for " + timeLevels[getShowLevel()] / 60 + " seconds.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.BLUE;
    }
}
