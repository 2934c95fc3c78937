/*
 * Non-stackable key item with a fixed name, gold name colour, description and atlas icon. It has
 * no tooltip attributes, so only the stack count from Item is saved for it. Its transmute value is
 * -1, whereas the sellable items have positive values.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class KeyGold extends Item {
    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "Gold Key";
    }

    @Override
    public Color getNameColor() {
        // A new Color is built on each call, so a caller can change it without affecting later
        // calls.
        return new Color(1f, 0.847f, 0f, 1f);
    }

    @Override
    public String getText() {
        return "Oh shiny!";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("items/item-key-gold");
    }

    @Override
    public int getTransmuteValue() {
        // Item.hashCode adds this value into the hash.
        return -1;
    }

    @Override
    public boolean isStackable() {
        return false;
    }
}
