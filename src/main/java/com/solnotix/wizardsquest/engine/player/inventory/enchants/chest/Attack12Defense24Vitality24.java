/*
 * Chest enchant with flat stat bonuses: 12 to ATTACK, 24 each to AGILITY and VITALITY, and 0 to
 * every other stat type. It overrides no combat hooks.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Attack12Defense24Vitality24 extends Enchant {

    public Attack12Defense24Vitality24() {
        super(Equipment.Slot.CHEST);
    }

    /**
     * Null means no attribute lines, so callers must check for null before iterating.
     */
    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "+12 Att/+24 Agil/+24 Vit";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        switch (type) {
            case ATTACK:
                return 12;
            // AGILITY falls through to VITALITY, so both yield 24.
            case AGILITY:
            case VITALITY:
                return 24;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-chest");
    }

}
