/*
 * Stackable lock-opening item with a fixed name, white name colour, description, atlas icon and a
 * transmute value of 3. Its one tooltip attribute is built once per instance, and getAttributes
 * returns that same array each time.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class Picklock extends Item {

    /**
     * Shown in the modifier colour under the name in the tooltip, before the grey description
     * text.
     */
    private Attribute[] attributes = {new Attribute("Opens 1 locked door", MODIFIER_COLOR)};

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Picklock";
    }

    @Override
    public Color getNameColor() {
        return WHITE;
    }

    @Override
    public String getText() {
        return "Use this to open locks on some sturdy old doors. But be careful, this set can manage only one door!";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("items/item-picklock");
    }

    @Override
    public int getTransmuteValue() {
        return 3;
    }

    /**
     * Because this returns true, Item.save also returns true for a picklock.
     */
    @Override
    public boolean isStackable() {
        return true;
    }
}
