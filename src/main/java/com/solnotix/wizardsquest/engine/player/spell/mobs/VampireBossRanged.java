/*
 * Ranged boss attack that throws an AXE SimpleProjectile from the caster at a target. When the
 * projectile arrives, the caster deals randomized ATTACK damage to that target; a crash does
 * nothing. Only damage is configurable; the other Spell constructor arguments are constants.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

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
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class VampireBossRanged extends Spell {

    private static final float RANGE = 7.5f;
    public static final float PROJECTILE_SPEED = 5.0f / 60;
    /**
     * Passed with PROJECTILE_SPEED to the AXE projectile factory.
     */
    public static final float PROJECTILE_DIAMETER = 0.5f;

    private int damage;

    public VampireBossRanged(int damage) {
        super(2 * 60, 340, Type.TARGET);
        this.damage = damage;
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 clickPosition) {
        return position.dst(clickPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Always zero, independent of the value given to Spell.
        return 0;
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, final Attackable target) {
        super.cast(controls, caster, target);
        controls.addEntity(SimpleProjectile.AXE.get(target.getPosition(), caster.getPosition().cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 impactPosition) {
                // MathUtils.random(4) returns 0 to 4 inclusive, so the hit ranges from damage +
                // 2*delta down to damage - 2*delta in steps of delta. With damage 100, delta is 10
                // and the hit is 120, 110, 100, 90 or 80. Below 10 damage, delta is 0 and there is
                // no variance.
                int delta = damage / 10;
                int newDamage = damage + (delta * 2 - MathUtils.random(4) * delta);
                // Damage goes from the caster to the target captured at cast time, not to whatever
                // is at impactPosition.
                caster.dealDamageTo(newDamage, target, Unit.DamageSource.ATTACK, true);
            }

            @Override
            public void onProjectileCrashed(Vector2 impactPosition) {

            }
        }));
        SoundData.playSound("throw", 0.5f);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public String getName() {
        return "Vampire Boss Ranged";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("to-do");
    }
}
