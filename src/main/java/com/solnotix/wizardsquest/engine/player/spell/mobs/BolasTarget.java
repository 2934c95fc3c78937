/*
 * A targeted mob spell that throws a bola projectile from the caster toward a target within 7.5
 * units. When the projectile arrives, the callback adds a BolasBuff built with 120 to the target,
 * and a crash has no effect. The throw sound plays immediately at cast time rather than on impact.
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
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.BolasBuff;

public class BolasTarget extends Spell {

    private static final float RANGE = 7.5f;

    /**
     * 0.5 / 6 = 1/12 ≈ 0.083, the same speed HealTarget uses.
     */
    public static final float PROJECTILE_SPEED = 0.5f / 6.0f;
    public static final float PROJECTILE_DIAMETER = 0.5f;

    public BolasTarget() {
        // Passes 0 as the first constructor argument and 3 * 5 * 1000 = 15000 as the second.
        super(0, 3 * 5 * 1000, Type.TARGET);
    }

    @Override
    public String getName() {
        return "Bola";
    }

    @Override
    public String getText() {
        return "Bola target in place.";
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
        // The comparison is strict, so a target exactly 7.5 away counts as out of range.
        return caster.dst(target) < RANGE;
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public void cast(final Engine.Controls engineControls, final Unit caster, final Attackable finalTarget) {
        super.cast(engineControls, caster, finalTarget);

        // cpy() gives the projectile its own start vector, so later movement of the caster doesn't
        // move the launch point.
        engineControls.addEntity(SimpleProjectile.BOLAS.get(finalTarget.getPosition(), caster.getPosition().cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER,
                engineControls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                // The buff is applied only if the projectile arrives. A crashed bola leaves the
                // target untouched.
                finalTarget.addBuff(new BolasBuff(finalTarget, 120, engineControls));
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {

            }
        }));

        // The sound plays when the bola is thrown, whether or not it later hits.
        SoundData.playSound("throw", 0.5f);
    }
}
