/*
 * Upgradable spell that launches a SpellBlackhole from the caster toward the clicked point. cast
 * computes a unit direction from the caster to the click. It reads the hole's lifetime and pull
 * strength from two per-level tables indexed by the inherited level. Mana cost grows linearly with
 * getShowLevel.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SpellBlackhole;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class Blackhole extends UpgradableSpell {
    private static final float RANGE = 10;
    /**
     * Pull strength per level, read with level at cast time; levels 0 and 1 share the same value.
     */
    private static float[] strenghtLevels = new float[]{
            0.025f, 0.025f, 0.031f, 0.037f, 0.043f, 0.05f
    };
    /**
     * Lifetime per level, indexed the same way as strenghtLevels, so both tables must keep the
     * same length.
     */
    private static int[] lifeLevels = new int[]{
            120, 120, 150, 180, 210, 240
    };

    public Blackhole() {
        super(9, new int[]{18, 26, 34, 42, 50}, 5, 30, 5000, Type.POSITION);
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 clickPosition) {
        return position.dst(clickPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Linear in the shown level and truncated to int: at show level 1, 50.6 + 17.5 = 68.1
        // gives 68.
        return (int) (50.6f + 17.5f * getShowLevel());
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster, Vector2 clickPosition) {
        super.cast(controls, caster, clickPosition);
        controls.addEntity(Particle.CASTER_OVERLAY_ARCANE.get(caster.getPosition(), 1, controls));

        // Only a direction is passed on, not the click distance; if the click equals the caster's
        // position, the vector has zero length and nor leaves it zero.
        Vector2 normal = clickPosition.cpy().sub(caster.getPosition()).nor();
        // The start position is copied so the hole does not share the caster's vector.
        controls.addEntity(new SpellBlackhole(caster.getPosition().cpy(), normal, caster, lifeLevels[level], strenghtLevels[level], controls));
        SoundData.playSound("spell", 1);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.PURPLE;
    }

    @Override
    public String getText() {
        return "Summons powerful black hole headed towards target direction and pulling enemies into it. Upgrades improve duration and strength.";
    }

    @Override
    public String getName() {
        return "Black Hole";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-blackhole");
    }
}
