/*
 * Belt enchant with flat stat bonuses: 3 to ATTACK, 10 each to AGILITY and VITALITY, and 0 to
 * every other stat type. It overrides no combat hooks.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Attack3Defense10Vitality10 extends Enchant {

    public Attack3Defense10Vitality10() {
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
        return "+3 Attk/+10 Agil/+10 Vit";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        switch (type) {
            case ATTACK:
                return 3;
            // AGILITY falls through to VITALITY, so both yield 10.
            case AGILITY:
            case VITALITY:
                return 10;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-belt");
    }

}
