/*
 * A position-targeted mob spell that marks the ground with a fiery cracked-ground particle and
 * detonates when that particle is removed. The detonation callback deals `attack` to each
 * attackable on another team within 1.5 units, then spawns explosion effects and a final ground
 * fire particle. Damage is therefore delayed until the first particle ends, and units that leave
 * the radius before then are not hit.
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
import com.solnotix.wizardsquest.engine.component.particle.FlatParticle;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class MobFlamestrike extends Spell {

    private static final float RANGE = 7.5f;
    /**
     * Radius around the particle's final position used to find units to damage.
     */
    private static final float DAMAGE_RADIUS = 1.5f;

    private int attack; // damage to be dealt on the target and around

    /**
     * manaCost goes to the Spell constructor, while getManaCost() here returns 0.
     */
    public MobFlamestrike(int castTime, int manaCost, int attack) {
        super(castTime, manaCost, Type.POSITION);
        this.attack = attack;
    }

    @Override
    public String getName() {
        return "Flamestrike";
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
        // The comparison is strict, so a point exactly 7.5 away is rejected.
        return caster.dst(target) < RANGE;
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public void cast(final Engine.Controls engineControls, final Unit caster, final Vector2 target) {
        // The target point is copied below so later changes to the caller's vector don't move the
        // strike.
        super.cast(engineControls, caster, target);

        // start the elements animation

        engineControls.addEntity(new FlatParticle(Particle.FIERY_CRACKED_GROUND, target.cpy(), 2.0f, 0.01f, engineControls, new FlatParticle.Callback() {
            @Override
            public void onRemove(Vector2 position) {
                SoundData.playSound("explosion", 0.5f);

                // Uses the position handed to onRemove, so damage is centred where the particle
                // ended.
                for (Attackable a : engineControls.getEntityManager().getAttackableEntities(position, DAMAGE_RADIUS)) {
                    // Only units on the caster's team are skipped, so the caster and its allies
                    // take no damage.
                    if (a.getTeam() != caster.getTeam()) {
                        caster.dealDamageTo(attack, a, Unit.DamageSource.SPELL, false);
                    }
                }

                // Visual effects are added after the damage pass, which they don't affect.
                engineControls.addEntity(Particle.EFFECT_FLAMESTRIKE_EXPLOSION.get(position, 2.5f, engineControls));

                engineControls.addEntity(Particle.EFFECT_HUGE_EXPLOSION.get(position, 2.0f, engineControls));
                // The trailing fire particle has a null callback, so nothing further happens when
                // it is removed.
                engineControls.addEntity(new FlatParticle(Particle.EFFECT_FIRE_GROUND_EXPLOSION, position, 3.0f, 0.05f, engineControls, null));
            }
        }));

        // The cast sound plays now, and the explosion sound follows later when the ground particle
        // is removed.
        SoundData.playSound("spell", 1.0f);
    }
}
