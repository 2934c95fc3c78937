/*
 * Chest enchant that adds a flat 4 to VITALITY and 0 to every other stat type, with no combat or
 * spell hooks overridden.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Vitality4 extends Enchant {

    public Vitality4() {
        super(Equipment.Slot.CHEST);
    }

    /**
     * Returns null, not an empty array, so callers reading attributes must handle null.
     */
    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "+4 Vitality";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        // Only VITALITY has a branch; for example, AGILITY falls to default and yields 0.
        switch (type) {
            case VITALITY:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-chest");
    }

}
