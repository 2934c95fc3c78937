/*
 * Weapon enchant that adds a flat 6 to the ATTACK stat. The constructor binds it to the WEAPON
 * slot, and getStatModifier reports 6 for ATTACK and 0 for the rest. getName and getTexture give
 * its label and the shared weapon-enchant icon.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Attack6 extends Enchant {

    public Attack6() {
        super(Equipment.Slot.WEAPON);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "+6 Attack";
    }

    @Override
    public int getStatModifier(Equipment.StatType type) {
        // Only ATTACK is matched; other stat types fall through to return 0.
        switch (type) {
            case ATTACK:
                return 6;
        }
        return 0;
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-weapon");
    }
}
