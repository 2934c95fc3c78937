/*
 * Self-cast spell that takes 600 ticks (ten seconds) to cast, has no cooldown or mana cost, and
 * sends the player back to base. It works at any range, and when the caster is a Hero its
 * interaction target is cleared so it does not keep the target it had before teleporting.
 */
package com.solnotix.wizardsquest.engine.player.spell;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class TeleportToBase extends Spell {

    public TeleportToBase() {
        super(60 * 10, 0, Type.SELF);
    }

    @Override
    public void cast(Engine.Controls engineControls, Unit caster) {
        // Called first so the cooldown timestamp is set before the teleport runs.
        super.cast(engineControls, caster);

        engineControls.getPlayer().returnToBase(false);
        // Clears the interaction target only for Hero casters; other units have no such target.
        if(caster instanceof Hero) {
            ((Hero)caster).setTargetInteractable(null);
        }
    }

    @Override
    public String getName() {
        return "Teleport to Base";
    }

    @Override
    public String getText() {
        return "Teleports to base.";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-roar");
    }

    @Override
    public int getManaCost() {
        return 0;
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.PURPLE;
    }

    @Override
    public boolean inRange(Vector2 casterPos, Vector2 targetPos) {
        return true;
    }
}
