/*
 * Targeted spell that launches an axe projectile between caster and target and deals damage only
 * when the projectile's Callback reports arrival. Damage uses the same ±20% spread as the other
 * level-based spells. A crashed projectile deals nothing. inRange enforces a strict 7.5 distance
 * limit, the same RANGE the tooltip quotes.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable.unused;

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
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class ThrowAxe extends UpgradableSpell {

    private static final float RANGE = 7.5f;
    public static final float PROJECTILE_SPEED = .1f / 1.2f;
    public static final float PROJECTILE_DIAMETER = .5f;
    private static int[] manaLevels = { 25, 25, 36, 50, 64, 72, 85, 100 };
    private static int[] damageLevels = { 30, 30, 79, 160, 268, 374, 527, 727 };

    public ThrowAxe() {
        super(9, new int[]{ 1, 8, 16, 24, 32, 40, 48 }, 7, 120, 0, Spell.Type.TARGET);
    }

    @Override
    public void cast(Engine.Controls controls, final Unit finalCaster, final Attackable finalTarget) {
        super.cast(controls, finalCaster, finalTarget);
        // The caster position is passed as a copy, so the projectile's vector is a separate object
        // from the caster's live position.
        controls.addEntity(SimpleProjectile.AXE.get(
                finalTarget.getPosition(),
                finalCaster.getPosition().cpy(), PROJECTILE_SPEED, PROJECTILE_DIAMETER,
                controls,
                new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 position) {
                        // +/- 20%
                        int varianceDamage = damageLevels[level] / 10;
                        // level is read from the enclosing spell when the axe lands, not when it
                        // is thrown, so an upgrade during flight changes the damage. At level 3
                        // (160 damage, v = 16) the result is one of 192, 176, 160, 144 or 128.
                        int damageDealt = damageLevels[level] + (varianceDamage * 2 - MathUtils.random(4) * varianceDamage);
                        finalCaster.dealDamageTo(damageDealt, finalTarget, Unit.DamageSource.SPELL, true);
                    }

                    @Override
                    public void onProjectileCrashed(Vector2 position) {}
                }
        ));
        SoundData.playSound("throw", 0.5f);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-throw");
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public String getName() {
        return "Throw Axe";
    }

    @Override
    public String getText() {
        return "Warrior throws axe in range of " + RANGE + " meters at the target causing around " + damageLevels[level] + " damage.";
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 targetPosition) {
        // Strict comparison: a target exactly 7.5 away is out of range.
        return position.dst(targetPosition) < RANGE;
    }
}
