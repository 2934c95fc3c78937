/*
 * Belt enchant that adds 4 to AGILITY and 4 to VITALITY and nothing to any other stat type, with
 * no combat hooks.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Defense4Vitality4 extends Enchant {

    public Defense4Vitality4() {
        super(Equipment.Slot.BELT);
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
        return "+4 Agil/+4 Vit";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        switch (type) {
            // AGILITY and VITALITY share one branch; ATTACK goes to default and yields 0.
            case AGILITY:
            case VITALITY:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-belt");
    }

}
