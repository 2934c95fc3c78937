/*
 * Adds a RegenerationBuff to the caster that restores health and, for a Hero, mana each second.
 * cast turns the percentage rates, which equal the shown level, into whole points using the unit's
 * maxima. It then passes those points to the buff together with 20, which getText presents as
 * seconds.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.RegenerationBuff;

public class Regeneration extends UpgradableSpell {

    /**
     * Each instance holds its own colour, which is returned as the casting overlay.
     */
    private Color color = new Color(63f / 255f, 195f / 255f, 184f / 255f, 1f);

    public Regeneration() {
        super(9, new int[] {9, 17, 25, 33, 41, 49, 57}, 7, 60, 5000, Spell.Type.SELF);
    }

    @Override
    public void cast(final Engine.Controls controls, Unit unit) {
        super.cast(controls, unit);
        controls.addEntity(Particle.CASTER_MANY_BLUE_STARS.get(unit.getPosition(), 1f, controls));

        // Truncated to whole points: 250 max health at 2% gives 5 per second, while a unit under
        // 50 max health at 2% gets 0.
        int healthPerSec = (int) (unit.getMaxHealth() * getPercentualHealthPerSec() / 100f);
        int manaPerSec = 0;
        // A unit that is not a Hero has no max mana to read here, so its mana rate stays 0.
        if (unit instanceof Hero) {
            manaPerSec = (int) (((Hero) unit).getMaxMana() * getPercentualManaPerSec() / 100f);
        }

        unit.addBuff(new RegenerationBuff(unit, healthPerSec, manaPerSec, 20));

        SoundData.playSound("spell-arcane", 0.3f);
    }

    @Override
    public int getManaCost() {
        return (int) (20.5f * getShowLevel() + 13.6f);
    }

    public boolean inRange(Vector2 from, Vector2 to) {
        return true;
    }

    public String getName() {
        return "Regeneration";
    }

    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-regeneration");
    }

    public String getText() {
        // %.1f prints each rate with one decimal, such as 2.0. String.format uses the default
        // locale, so the decimal mark can differ between systems.
        return "Replenishes health and mana over time. Restores " + String.format("%.1f", getPercentualHealthPerSec())
                + "% health/sec, " + String.format("%.1f", getPercentualManaPerSec())
                + "% mana/sec for 20 seconds. Any damage cancels the effect.";
    }

    public Color getCastingOverlayColor() {
        return color;
    }

    public float getPercentualHealthPerSec() {
        // Both rates equal the shown level as a percent: level 3 gives 3% per second.
        return 1f * getShowLevel();
    }

    public float getPercentualManaPerSec() {
        return 1f * getShowLevel();
    }
}
