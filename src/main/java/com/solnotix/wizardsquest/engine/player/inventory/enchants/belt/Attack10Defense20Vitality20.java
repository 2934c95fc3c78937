/*
 * Belt enchant with flat stat bonuses: 10 to ATTACK, 20 each to AGILITY and VITALITY, and 0 to
 * every other stat type. It overrides no combat hooks.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Attack10Defense20Vitality20 extends Enchant {

    public Attack10Defense20Vitality20() {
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
        return "+10 Attk/+20 Agil/+20 Vit";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        switch (type) {
            case ATTACK:
                return 10;
            // AGILITY has no return of its own and falls through to VITALITY, so both yield 20.
            case AGILITY:
            case VITALITY:
                return 20;
            default:
                return 0;
        }
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-belt");
    }
}
