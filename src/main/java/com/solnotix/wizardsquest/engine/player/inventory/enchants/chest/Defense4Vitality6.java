/*
 * Chest enchant that adds 4 to AGILITY and 6 to VITALITY and nothing to any other stat type, with
 * no combat hooks.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Defense4Vitality6 extends Enchant {

    public Defense4Vitality6() {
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
        return "+4 Agil/+6 Vit";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        // Each stat has its own branch, so AGILITY yields 4 and VITALITY yields 6.
        switch (type) {
            case AGILITY:
                return 4;
            case VITALITY:
                return 6;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-chest");
    }
}
