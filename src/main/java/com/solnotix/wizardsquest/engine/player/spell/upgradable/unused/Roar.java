/*
 * Self-cast spell that runs the shared casting step, spawns a big yellow star particle at the
 * caster's position, adds a RoarBuff built from the current level and plays the "roar" sound. Mana
 * cost and the tooltip percentage come from tables indexed by the inherited level, and inRange
 * accepts any position.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable.unused;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.RoarBuff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class Roar extends UpgradableSpell {

    /**
     * All three tables have eight entries, so level must stay within 0 to 7.
     */
    private static int[] manaLevels = { 26, 26, 42, 51, 67, 78, 89, 103 };
    /**
     * Whole-number percentages for the tooltip; from index 1 on, each equals the matching
     * modifierLevels fraction times 100, e.g. .17f at level 3 shows as 17%.
     */
    private static int[] modifierLevelsText = { 13, 13, 15, 17, 19, 21, 23, 25 };
    public static float[] modifierLevels = { 0, .13f, .15f, .17f, .19f, .21f, .23f, .25f };

    public Roar() {
        super(9, new int[]{ 1, 8, 16, 24, 32, 40, 48 }, 7, 120, 0, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster) {
        super.cast(controls, caster);
        controls.addEntity(Particle.CASTER_BIG_YELLOW_STAR.get(caster.getPosition(), 1.0f, controls));
        // The level is passed as a value, so upgrading afterwards does not change the number this
        // buff was given.
        caster.addBuff(new RoarBuff(level));
        SoundData.playSound("roar", 1.0f);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.GREEN;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-roar");
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public String getName() {
        return "Roar";
    }

    @Override
    public String getText() {
        return "Warrior roars in pure rage resulting in increased attack and movement speed by " +
                modifierLevelsText[level] + "% for 10 seconds.";
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 targetPosition) {
        return true;
    }
}
