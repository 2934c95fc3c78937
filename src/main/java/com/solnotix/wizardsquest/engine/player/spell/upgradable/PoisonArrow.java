/*
 * Fires an arrow at one enemy unit. On arrival the arrow deals direct damage and then attaches a
 * damage-over-time buff. canCast rejects allies and targets out of line of sight, posting a
 * message to the action bar. cast launches ProjectilePoisonArrow with a callback, and only
 * onProjectileArrived has any effect. Both damage figures and the mana cost grow linearly with the
 * shown level.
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
import com.solnotix.wizardsquest.engine.component.entity.projectile.ProjectilePoisonArrow;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.PoisonArrowBuff;

public class PoisonArrow extends UpgradableSpell {

    private static final float RANGE = 7.5f;

    public PoisonArrow() {
        super(9, new int[] {3, 11, 19, 27, 35, 43, 51}, 7, 60, 0, Spell.Type.TARGET);
    }

    private int getDamage() {
        // Shown level 2 gives 30.4 + 20.8 = 51.2, truncated to 51 damage.
        return (int) (15.2f * getShowLevel() + 20.8f);
    }

    private int getDamageOverTime() {
        // This is the total before it is split for the buff: shown level 2 gives 104 + 76 = 180.
        return (int) (52f * getShowLevel() + 76f);
    }

    @Override
    public boolean canCast(final Engine.Controls controls, final Unit unit, Vector2 position, Attackable target) {
        // The team is checked first, so an ally is rejected with the friendly message even when it
        // is also out of sight.
        if (unit.getTeam() == target.getTeam()) {
            controls.getPlayer().getActionBar().setMessage("That would be mean to your friend!");
            return false;
        } else {
            Vector2 caster = unit.getPosition();
            Vector2 attackTarget = target.getPosition();
            // Line of sight runs from caster to target on the collision map. Either failure sets a
            // message and returns false.
            if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), caster.x, caster.y, attackTarget.x, attackTarget.y)) {
                return true;
            } else {
                controls.getPlayer().getActionBar().setMessage("Target is not in sight!");
                return false;
            }
        }
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, final Attackable target) {
        super.cast(controls, caster, target);
        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1f, controls));

        // The start point is a copy of the caster's position, while target.getPosition() is passed
        // as returned.
        controls.addEntity(new ProjectilePoisonArrow(target.getPosition(), caster.getPosition().cpy(), controls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                // Damage is computed when the arrow arrives, so it uses the level at that moment.
                caster.dealDamageTo(getDamage(), target, Unit.DamageSource.SPELL, true);
                // The total is split into 10 parts by integer division. A total of 180 gives 18
                // per part, while 128 would give 12 and drop 8 points.
                target.addBuff(new PoisonArrowBuff(caster, target, getDamageOverTime() / 10, 10));
                SoundData.playSound("arrow-hit", 1f);
            }

            // An arrow that crashes deals no damage and adds no buff.
            @Override
            public void onProjectileCrashed(Vector2 position) {}
        }));
        SoundData.playSound("arrow-2", 1f);
    }

    @Override
    public int getManaCost() {
        // Shown level 2 gives 25.2 + 13.6 = 38.8, truncated to 38 mana.
        return (int) (12.6f * getShowLevel() + 13.6f);
    }

    public boolean inRange(Vector2 from, Vector2 to) {
        return from.dst(to) < RANGE;
    }

    public String getName() {
        return "Poison arrow";
    }

    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-poisonarrow");
    }

    public String getText() {
        return "Shoots a poison arrow to target dealing initial " + getDamage() + " damage and then additional " + getDamageOverTime() + " damage over 10 seconds. Slows the target by 30%.";
    }

    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }
}
