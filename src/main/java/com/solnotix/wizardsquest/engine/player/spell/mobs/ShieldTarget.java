/*
 * Mob spell that puts a ShieldBuff on a chosen attackable within 7.5 units and plays a whoosh
 * sound. The buff's duration and absorb amount come from the constructor. cast itself does no team
 * check, so whatever target the caller passes is shielded.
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
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.ShieldBuff;

public class ShieldTarget extends Spell {
    /**
     * Public so other code can read the same cast distance; inRange uses strict less-than.
     */
    public static final float RANGE = 7.5f;

    private int shieldTime;

    private int absorbs;

    public ShieldTarget(int manaCost, int cooldown, int absorbs, int shieldTime) {
        super(manaCost, cooldown, Type.TARGET);
        this.absorbs = absorbs;
        this.shieldTime = shieldTime;
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 clickPosition) {
        return position.dst(clickPosition) < RANGE;
    }

    @Override
    public int getManaCost() {
        // Always zero, regardless of the manaCost passed to the constructor.
        return 0;
    }

    @Override
    public void cast(final Engine.Controls controls, final Unit caster, final Attackable target) {
        super.cast(controls, caster, target);

        // A new buff is built on every cast, so each repeated cast adds its own ShieldBuff to the
        // target.
        target.addBuff(new ShieldBuff(target, shieldTime, absorbs, controls));

        SoundData.playSound("spell-whoosh", 1);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public String getName() {
        return "Shield Target";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-shield");
    }
}
