/*
 * A self-targeted mob spell with no mana cost that accepts any target distance. Its cast runs only
 * the base Spell cast and adds no effect of its own.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class BigBadMummyChannelingSpell extends Spell {

    public BigBadMummyChannelingSpell() {
        // Passes 30*30 = 900 in the first Spell constructor slot, the slot ChainHeal fills with
        // its castTime, and 20*1000 in the second.
        super(30*30, 20*1000, Type.SELF);
    }

    @Override
    public String getName() {
        return "Big Bad Mummy";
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
        // Always true, so a cast is never refused for distance.
        return true;
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public void cast(final Engine.Controls engineControls, final Unit caster) {
        // Nothing follows the base call, so casting produces only what Spell.cast does.
        super.cast(engineControls, caster);

    }
}
