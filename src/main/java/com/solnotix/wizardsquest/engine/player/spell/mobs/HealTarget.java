/*
 * A targeted mob heal that launches a projectile from the caster toward a target within 7.5 units.
 * On arrival, the projectile's callback heals the target by healAmount and adds a refresh particle
 * at the arrival point, while a crash heals nothing. The cast sound plays at launch.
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
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class HealTarget extends Spell {

    public static final float RANGE = 7.5f;

    /**
     * 1 / 12 ≈ 0.083, equal to BolasTarget's 0.5 / 6.
     */
    public static final float PROJECTILE_SPEED = 1.0f / 12.0f;
    public static final float PROJECTILE_DIAMETER = 0.5f;

    private int healAmount = 0;

    public HealTarget(int healAmount) {
        // 4 * 30 = 120 goes in the first constructor slot and 20 * 1000 = 20000 in the second.
        super(4 * 30, 20 * 1000, Type.TARGET);
        this.healAmount = healAmount;
    }

    @Override
    public String getName() {
        return "Heal";
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("to-do");
    }

    @Override
    public int getManaCost() {
        return 0;
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 target) {
        // The comparison is strict, so exactly 7.5 units away is out of range.
        return caster.dst(target) < RANGE;
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    public int getHealAmount() {
        return healAmount;
    }

    @Override
    public void cast(final Engine.Controls engineControls, final Unit caster, final Attackable finalTarget) {
        super.cast(engineControls, caster, finalTarget);

        // The projectile uses the caster's copied position as its start and the target's position
        // as its destination.
        engineControls.addEntity(SimpleProjectile.WEAPON_PROJECTILE_DEMONIC.get(finalTarget.getPosition(), caster.getPosition().cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                // healAmount is read when the projectile lands, and the heal lands on the target
                // even if it has moved since the cast.
                finalTarget.changeHealth(healAmount);
                engineControls.addEntity(Particle.CASTER_WHITE_REFRESH.get(position, 1.0f, engineControls));
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {

            }
        }));

        // Plays on cast even if the projectile later crashes and heals nothing.
        SoundData.playSound("spell", 1.0f);
    }
}
