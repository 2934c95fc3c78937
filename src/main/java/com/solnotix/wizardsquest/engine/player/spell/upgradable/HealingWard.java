/*
 * Places a UnitHealingWard at a point less than 10 units away, owned by the caster and on the
 * caster's team. cast adds the ward with a level-derived value and the per-second heal from
 * getHealPerSec, then plays two sounds. Mana cost and heal rate grow linearly with the shown
 * level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.spells.UnitHealingWard;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class HealingWard extends UpgradableSpell {

    private static final float RANGE = 10f;

    /**
     * The duration is in units where 60 make a second, so 600 is the ten seconds getText reports.
     */
    public static final int lifeLength = 10 * 60;

    public HealingWard() {
        super(9, new int[]{25, 33, 41, 49, 57, 65, 73}, 7, 3 * 60, 25000, Spell.Type.POSITION);
    }

    @Override
    public void cast(Engine.Controls controls, Unit unit, Vector2 target) {
        super.cast(controls, unit, target);
        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(unit.getPosition(), 1f, controls));

        // The fourth argument grows by 50 per level: 50 at level 0, 150 at level 2.
        controls.addEntity(new UnitHealingWard(unit, target, unit.getTeam(), level * 50 + 50, getHealPerSec(), controls));

        SoundData.playSound("spell-heal", 1f);
        SoundData.playSound("spell-arcane", 0.3f);
    }

    @Override
    public int getManaCost() {
        // Shown level 1 gives 125.65 + 50.65 = 176.3, truncated to 176 mana.
        return (int) (125.65f + 50.65f * getShowLevel());
    }

    public boolean inRange(Vector2 from, Vector2 to) {
        return from.dst(to) < RANGE;
    }

    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    public String getName() {
        return "Healing Ward";
    }

    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-healingward");
    }

    public String getText() {
        return "Creates a ward, which heals nearby friendly units for " + getHealPerSec() + " health points every second for " + (lifeLength / 60) + " seconds.";
    }

    public int getHealPerSec() {
        // The rate is linear in the shown level: 24 at 0, 32 at 1, 80 at 7.
        return 24 + 8 * getShowLevel();
    }
}
