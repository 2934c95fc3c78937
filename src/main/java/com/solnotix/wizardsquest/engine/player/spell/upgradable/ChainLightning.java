/*
 * Upgradable lightning spell that strikes a clicked enemy and then jumps between nearby enemies.
 * canCast refuses targets on the caster's team and targets out of line of sight, and sets an
 * action-bar message for each. cast hits the first target with randomized damage, then runs up to
 * targets[level] jump rounds. Each round picks the nearest unused, eligible enemy visible from the
 * previous target, strikes it with reduced damage and makes it the next jump origin. usedUnits,
 * previousTarget and jumpedDamage carry state from round to round.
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
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.component.particle.ParticleLightningRay;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ChainLightning extends UpgradableSpell {
    private static final float RANGE = 7.5f;
    private static final float JUMPING_RANGE = 4;

    /**
     * Jump rounds per level; cast indexes it with level and getText with getShowLevel.
     */
    private static int[] targets = new int[]{
            2, 2, 2, 3, 3, 4, 4, 5
    };

    /**
     * Light purple casting overlay, created once per instance and returned by
     * getCastingOverlayColor.
     */
    private Color overlay;

    public ChainLightning() {
        super(9, new int[]{8, 16, 24, 32, 40, 48, 56}, 7, 60, 5000, Type.TARGET);
        overlay = new Color(0.75f, 0.58f, 0.86f, 1);
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 clickPosition) {
        return position.dst(clickPosition) < RANGE;
    }

    @Override
    public boolean canCast(Engine.Controls controls, Unit caster, Vector2 clickPosition, Attackable clickedSomething) {
        boolean canCast = false;
        // The team check comes first, so a friendly target gets the friend message even when it is
        // also out of sight.
        if (caster.getTeam() == clickedSomething.getTeam()) {
            controls.getPlayer().getActionBar().setMessage("That would be mean to your friend!");
        } else if(BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), caster.getPosition().x, caster.getPosition().y, clickedSomething.getPosition().x, clickedSomething.getPosition().y)){
            canCast = true;
        } else {
            controls.getPlayer().getActionBar().setMessage("Target is not in sight!");
        }
        return canCast;
    }

    @Override
    public int getManaCost() {
        // At show level 1: 28.2 + 17.5 = 45.7, truncated to 45.
        return (int) (28.2f + 17.5F * getShowLevel());
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster, Attackable clickedSomething) {
        super.cast(controls, caster, clickedSomething);

        controls.addEntity(Particle.CASTER_OVERLAY_LIGHTNING.get(caster.getPosition(), 1, controls));

        controls.addEntity(new ParticleLightningRay(caster.getPosition(), clickedSomething.getPosition(), 10, controls));
        controls.addEntity(Particle.ELECTRIC_HIT.get(clickedSomething, 1, controls));

        // Same variance as the other spells: random(4) is 0 to 4, so a base of 100 gives 80 to 120
        // in steps of 10.
        int delta = getDamage() / 10;
        int newDamage = getDamage() + (delta * 2 - MathUtils.random(4) * delta);
        caster.dealDamageTo(newDamage, clickedSomething, Unit.DamageSource.SPELL, true);

        // each jump deals a quarter less than the previous hit
        int jumpedDamage = newDamage - (newDamage / 4);
        // A TreeSet built without a comparator relies on Attackable's natural ordering for
        // contains and add.
        Set<Attackable> usedUnits = new TreeSet<Attackable>();
        usedUnits.add(clickedSomething);
        Attackable previousTarget = clickedSomething;
        for (int i = 0; i < targets[level]; i++) {
            // Candidates are always gathered within JUMPING_RANGE of the first target's position,
            // while sorting and line of sight use the previous target's position.
            List<Attackable> availableUnits = controls.getEntityManager().getAttackableEntities(clickedSomething.getPosition(), JUMPING_RANGE);
            final Vector2 previousPosition = previousTarget.getPosition();

            // Sorts nearest first relative to previousPosition; the signum of the float difference
            // keeps the int result at -1, 0 or 1.
            Collections.sort(availableUnits, new Comparator<Attackable>() {
                @Override
                public int compare(Attackable unit1, Attackable unit2) {
                    return (int) Math.signum(unit1.getPosition().dst(previousPosition) - unit2.getPosition().dst(previousPosition));
                }
            });

            for (Attackable a : availableUnits) {
                // Skips units already hit, units on the caster's team and units on team 0.
                if (!usedUnits.contains(a) && a.getTeam() != caster.getTeam() && a.getTeam() != 0) {
                    if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(),
                            previousPosition.x, previousPosition.y, a.getPosition().x, a.getPosition().y)) {
                        controls.addEntity(new ParticleLightningRay(previousTarget.getPosition(), a.getPosition(), 10, controls));
                        controls.addEntity(Particle.ELECTRIC_HIT.get(a, 1, controls));
                        previousTarget = a;
                        caster.dealDamageTo(jumpedDamage, a, Unit.DamageSource.SPELL, true);
                        // Each later jump loses a quarter, using integer division: a first hit of
                        // 100 gives jumps of 75, then 57, then 43.
                        jumpedDamage = jumpedDamage - (jumpedDamage / 4);
                        usedUnits.add(a);
                        // Only one unit is hit per round; if none qualifies, previousTarget and
                        // usedUnits stay the same, so the remaining rounds find nothing either.
                        break;
                    }
                }
            }
        }

        SoundData.playSound("spell-chain-lightning", 1);
    }

    public int getDamage() {
        // At show level 1: 72.7 + 40.45 = 113.15, truncated to 113; cast adds the random variance
        // to this.
        return (int) (72.7f + 40.45F * getShowLevel());
    }

    @Override
    public Color getCastingOverlayColor() {
        return overlay;
    }

    @Override
    public String getText() {
        // Uses the shown level for both the damage and the jump count, while cast indexes by
        // level.
        return "Deals "+ getDamage()+" damage and jumps up to " + targets[getShowLevel()] + " enemies. Damage decreases with each jump.";
    }

    @Override
    public String getName() {
        return "Chain Lightning";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-chainlightning");
    }
}
