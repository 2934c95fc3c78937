/*
 * Belt enchant that adds a flat 2 to AGILITY and 0 to every other stat type, with no combat or
 * spell hooks overridden.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Agility2 extends Enchant {

    public Agility2() {
        super(Equipment.Slot.BELT);
    }

    /**
     * Returns null, not an empty array, so callers reading attributes must treat null as no extra
     * lines.
     */
    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "+2 Agility";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        // For example, AGILITY yields 2, while VITALITY falls to default and yields 0.
        switch (type) {
            case AGILITY:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-belt");
    }
}
