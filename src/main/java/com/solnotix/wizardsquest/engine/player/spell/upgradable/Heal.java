/*
 * Restores the caster's own health by an amount that grows with the shown level. cast and getText
 * both call getHealAmount, so the tooltip shows the same number that is applied.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Heal extends UpgradableSpell {

    public Heal() {
        super(9, new int[] {6, 14, 22, 30, 38, 46, 54}, 7, 180, 10000, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit unit) {
        super.cast(controls, unit);
        // The heal goes through changeHealth as a positive change.
        unit.changeHealth(getHealAmount());
        controls.addEntity(Particle.CASTER_WHITE_REFRESH.get(unit.getPosition(), 1f, controls));
        SoundData.playSound("spell-heal", 0.5f);
    }

    @Override
    public int getManaCost() {
        // Shown level 2 gives 16.5 + 35.0 = 51.5, truncated to 51 mana.
        return (int) (16.5f + 17.5f * getShowLevel());
    }

    public boolean inRange(Vector2 from, Vector2 to) {
        // The spell targets the caster, so distance never blocks it.
        return true;
    }

    public String getName() {
        return "Heal";
    }

    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-heal");
    }

    public String getText() {
        return "Restores " + getHealAmount() + " of caster's health.";
    }

    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    public int getHealAmount() {
        // Truncated to whole points: shown level 1 gives 90.7 + 85.9 = 176.6, so 176 health.
        return (int) (90.7f + 85.9f * getShowLevel());
    }
}
