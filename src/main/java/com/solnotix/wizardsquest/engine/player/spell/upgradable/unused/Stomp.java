/*
 * Self-cast area spell that drops a burning-ground particle on the caster and asks the entity
 * manager for attackable entities around the caster, using PUSHBACK_RADIUS. Each entity on another
 * team takes level-based spell damage with a ±20% spread. If it is also a Unit, it gets a
 * StompBuff that pushes it away from the caster. Tables are indexed by the inherited level, and
 * inRange always accepts.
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
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.StompBuff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class Stomp extends UpgradableSpell {

    private static final float PUSHBACK_RADIUS = 2.0f;
    private static int[] manaLevels = { 30, 30, 42, 57, 65, 76, 88, 105 };
    private static int[] damageAmount = { 30, 30, 63, 114, 162, 228, 308, 420 };
    private static float[] pushback = { 0, .15f, .17f, .19f, .22f, .24f, .25f, .26f };
    /**
     * Scratch vector reused to compute push directions without allocating each time; the buff must
     * get a copy of it, never the instance itself.
     */
    private Vector2 tmp = new Vector2();

    public Stomp() {
        super(9, new int[]{ 1, 8, 16, 24, 32, 40, 48 }, 7, 0, 0, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster) {
        super.cast(controls, caster);
        controls.addEntity(Particle.CASTER_BURNING_GROUND.get(caster.getPosition(), 1.0f, controls));
        Vector2 temp = caster.getPosition();
        for (Attackable entity : controls.getEntityManager().getAttackableEntities(temp, PUSHBACK_RADIUS)) {
            if (entity.getTeam() != caster.getTeam()) {
                // +/- 20%
                int varianceDamage = damageAmount[level] / 10;
                // MathUtils.random(4) returns 0 to 4 inclusive, so the added term runs from +2v
                // down to -2v in steps of v. At level 2 (63 damage, v = 6) the hit is 75, 69, 63,
                // 57 or 51.
                caster.dealDamageTo(damageAmount[level] + (varianceDamage * 2 - MathUtils.random(4) * varianceDamage), entity, Unit.DamageSource.SPELL, true);
                if (entity instanceof Unit) {
                    Unit unit = (Unit)entity;
                    // Push the unit away from the caster.
                    tmp.set(entity.getPosition()).sub(temp);
                    // nor() leaves a zero vector unchanged, so a target standing exactly on the
                    // caster gets no push. Otherwise the unit direction is scaled to the level's
                    // pushback, e.g. .19 at level 3, and cpy() detaches it from tmp before the
                    // next iteration overwrites tmp.
                    unit.addBuff(new StompBuff(unit, tmp.nor().scl(pushback[level]).cpy(), 20, controls.getCollisionMap()));
                }
            }
        }
        SoundData.playSound("stomp", 0.5f);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-stomp");
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public String getName() {
        return "Stomp";
    }

    @Override
    public String getText() {
        return "Warrior brutally stomps the ground which pushes all of the units away from him and causes around " + damageAmount[level] + " damage.";
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 targetPosition) {
        return true;
    }
}
