/*
 * A targeted mob heal that first heals the chosen target and then hops up to `jumps` times to
 * other allies near that target, each hop healing about a third less. An arcane caster overlay is
 * always added, but the heal, the rays, the hit particles and the sound all happen only if the
 * caster has line of sight to the target. A TreeSet of already healed units keeps each unit from
 * being healed twice in one cast.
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
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.component.particle.ParticleHealingRay;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ChainHeal extends Spell {

    private static final float RANGE = 7.5f;
    private static final float JUMPING_RANGE = 3.0f; // range that the spell will jump from one target to the other

    private int jumps;
    private int healAmount;

    /**
     * jumps caps the number of extra allies healed, and healAmount is the heal applied to the
     * first target.
     */
    public ChainHeal(int castTime, int manaCost, int jumps, int healAmount) {
        super(castTime, manaCost, Type.TARGET);
        this.jumps = jumps;
        this.healAmount = healAmount;
    }

    @Override
    public String getName() {
        return "Chain Heal";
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
        return caster.dst(target) < RANGE;
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    @Override
    public void cast(Engine.Controls engineControls, Unit caster, Attackable target) {
        super.cast(engineControls, caster, target);

        Vector2 casterPosition = caster.getPosition();
        Vector2 targetPosition = target.getPosition();

        engineControls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1.0f, engineControls));

        // Without line of sight nothing is healed and no chain or sound follows; only the caster
        // overlay remains.
        if (BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), casterPosition.x, casterPosition.y, targetPosition.x, targetPosition.y)) {
            engineControls.addEntity(new ParticleHealingRay(caster.getPosition(), target.getPosition(), 10, engineControls));
            engineControls.addEntity(Particle.CHAIN_HEAL_HIT.get(target, 1.0f, engineControls));
            target.changeHealth(healAmount);

            // Integer arithmetic. For example, healAmount 90 gives 90 − 30 = 60 on the first hop,
            // then 40, then 40 − 13 = 27.
            int jumpingHealing = healAmount - (healAmount / 3);

            // healing the target was a success. Let's jump to the others!
            Set<Attackable> healedAttackables = new TreeSet();
            // Seeding the set with the first target stops the chain from jumping back to it.
            healedAttackables.add(target);
            Attackable lastAttackable = target;
            // A jump that finds no unhealed ally heals nothing, but the loop still spends that
            // jump.
            for (int j = 0; j < jumps; j++) {
                // Every hop searches around the original target, not the last healed unit, so
                // every healed ally is within JUMPING_RANGE of the first target.
                List<Attackable> attackables = engineControls.getEntityManager().getAttackableEntities(target.getPosition(), JUMPING_RANGE);

                // Shuffling randomizes the hop order. The inner loop heals the first unhealed ally
                // it finds, so each jump heals at most one unit.
                Collections.shuffle(attackables);
                for (Attackable a : attackables) {
                    if (!healedAttackables.contains(a)) {
                        // this isn't a previous target

                        if (a.getTeam() == caster.getTeam()) {
                            // OK, this is an ally

                            engineControls.addEntity(new ParticleHealingRay(lastAttackable.getPosition(), a.getPosition(), 10, engineControls));
                            // The ray starts at the previously healed unit, which draws the chain
                            // hop by hop.
                            engineControls.addEntity(Particle.CHAIN_HEAL_HIT.get(a, 1.0f, engineControls));
                            lastAttackable = a;
                            a.changeHealth(jumpingHealing);
                            // Each further hop drops by a third again using integer division, so
                            // small values stop shrinking. For example, 2 − 0 stays 2.
                            jumpingHealing = jumpingHealing - (jumpingHealing / 3);

                            healedAttackables.add(a);
                            break;
                        }
                    }
                }
            }

            // Plays only after a successful first heal, even if no hop found an ally.
            SoundData.playSound("spell-chain-lightning", 1.0f);
        }
    }

    public int getHealAmount() {
        return healAmount;
    }
}
