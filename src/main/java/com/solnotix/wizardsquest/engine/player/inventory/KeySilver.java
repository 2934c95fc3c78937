/*
 * Non-stackable key item with a fixed name, grey name colour, description and atlas icon. It has
 * no tooltip attributes, and only the stack count from Item is saved for it. It shares the
 * transmute value of -1 used by the other keys.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class KeySilver extends Item {
    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return "Silver Key";
    }

    @Override
    public Color getNameColor() {
        // A new Color is built on each call, so changes a caller makes to it are not shared.
        return new Color(0.733f, 0.733f, 0.733f, 1f);
    }

    @Override
    public String getText() {
        return "Oh not-so-shiny!";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("items/item-key-silver");
    }

    @Override
    public int getTransmuteValue() {
        // The same -1 value the gold and ooze keys return.
        return -1;
    }

    @Override
    public boolean isStackable() {
        return false;
    }
}
