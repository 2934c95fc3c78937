/*
 * Helmet enchant that grants a flat 20% casting-speed bonus. It is tied to the HEAD slot, and
 * getPercentualModifier yields 0.20 for CAST_SPEED and 0 otherwise. The getters provide a yellow
 * tooltip line, a short name and the shared casting-speed icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

public class CastingSpeed20 extends Enchant {

    public CastingSpeed20() {
        super(Equipment.Slot.HEAD);
    }

    private Item.Attribute[] attributes = new Item.Attribute[] {
            new Item.Attribute("+20% casting speed", Color.YELLOW)
    };

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "+20% Casting";
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        // The modifier is a fraction, so 0.20 corresponds to the "+20%" in the tooltip. Any stat
        // without a case falls through to the return 0 below.
        switch (stat) {
            case CAST_SPEED:
                return 0.20f;
        }

        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-casting-speed");
    }
}
