/*
 * Mob spell that throws a ProjectileMummyTangledHands from the caster at a target's current
 * position. Only if the projectile arrives does the target get a TangledHandsBuff; a crash has no
 * effect. All tuning is fixed: the constructor passes 2 * 60 and 25 * 1000 to Spell, the range is
 * 7.5 and the projectile speed is a constant.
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
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectileMummyTangledHands;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.TangledHandsBuff;

public class TangleHandsTarget extends Spell {

    private static final float RANGE = 7.5f;

    /**
     * Written as 4 divided by 60, about 0.0667, and passed straight to the projectile constructor.
     */
    public static final float PROJECTILE_SPEED = 4.0f / 60;

    public TangleHandsTarget() {
        super(2 * 60, 25 * 1000, Type.TARGET);
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 clickPosition) {
        return position.dst(clickPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Always zero, independent of the value passed to Spell.
        return 0;
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, final Attackable target) {
        super.cast(controls, caster, target);
        // The start point is copied so the projectile does not share the caster's vector; the
        // target's position is passed without a copy.
        controls.addEntity(new ProjectileMummyTangledHands(target.getPosition(), caster.getPosition().cpy(), PROJECTILE_SPEED, controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 impactPosition) {
                // The buff goes to the captured target parameter, the unit chosen at cast time,
                // not to whatever is at impactPosition.
                target.addBuff(new TangledHandsBuff());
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
        return "Slows target casting.";
    }

    @Override
    public String getName() {
        return "Tangle hands";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("to-do");
    }
}
