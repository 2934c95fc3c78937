/*
 * Chest enchant that adds 2 to AGILITY and 4 to VITALITY and nothing to any other stat type, with
 * no combat hooks.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Defense2Vitality4 extends Enchant {

    public Defense2Vitality4() {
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
        return "+2 Agil/+4 Vit";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        // Each stat has its own branch, so AGILITY yields 2 and VITALITY yields 4.
        switch (type) {
            case AGILITY:
                return 2;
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
