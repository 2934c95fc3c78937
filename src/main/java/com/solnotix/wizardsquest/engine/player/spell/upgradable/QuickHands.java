/*
 * Gives the caster a ten-second QuickHandsBuff whose modifier comes from a per-level table. cast
 * indexes modifierLevels by level, while getText reads modifierLevelsText by the shown level. The
 * two eight-entry tables match index for index from 1 to 7, where each text value is the modifier
 * times 100.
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
import com.solnotix.wizardsquest.engine.player.spell.buff.QuickHandsBuff;

public class QuickHands extends UpgradableSpell {

    /**
     * These percentages are used only by the tooltip; cast never reads them.
     */
    private static int[] modifierLevelsText = new int[] {
        70,
        70,
        75,
        80,
        85,
        90,
        95,
        100
    };

    /**
     * The float at the current level is passed by value to each new buff, so changing an entry
     * here affects only later casts.
     */
    public static float[] modifierLevels = new float[] {
        0f,
        0.7f,
        0.75f,
        0.8f,
        0.85f,
        0.9f,
        0.95f,
        1f
    };

    public QuickHands() {
        super(9, new int[] {21, 29, 37, 45, 53, 61, 69}, 7, 0, 30000, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit unit) {
        super.cast(controls, unit);

        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(unit.getPosition(), 1f, controls));
        // The duration 10 * 60 matches the ten seconds in getText, with 60 units to a second.
        unit.addBuff(new QuickHandsBuff(modifierLevels[level], 10 * 60));

        SoundData.playSound("spell-quick-hands", 1f);
    }

    @Override
    public int getManaCost() {
        // Shown level 1 gives 21.5 + 65.6 = 87.1, truncated to 87 mana.
        return (int) (21.5f * getShowLevel() + 65.6f);
    }

    public boolean inRange(Vector2 from, Vector2 to) {
        return true;
    }

    public String getName() {
        return "Quick Hands";
    }

    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-quickhands");
    }

    public String getText() {
        return "Increases casting speed by " + modifierLevelsText[getShowLevel()] + "% for 10 seconds.";
    }

    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }
}
