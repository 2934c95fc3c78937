/*
 * Stackable resource item whose name, name colour, description, icon and transmute value all come
 * from one ResourceItem constant. Only that constant's name is saved beside the stack count, and
 * load looks the constant up again with valueOf.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;

import java.util.Map;

public class DynamicItem extends Item {

    private ResourceItem enumKey;

    public DynamicItem() {
    }

    public DynamicItem(ResourceItem enumKey) {
        this.enumKey = enumKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (o instanceof DynamicItem) {
            DynamicItem that = (DynamicItem) o;
            return this.enumKey.equals(that.enumKey);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getName() {
        return enumKey.getName();
    }

    @Override
    public Color getNameColor() {
        return enumKey.getRarityColor();
    }

    @Override
    public String getText() {
        return enumKey.getText();
    }

    @Override
    public TextureRegion getTexture() {
        // There is no fallback region here, so an icon name missing from the atlas gives null and
        // Item.render throws.
        return DrawableData.textureAtlas.findRegion(enumKey.getIconTextureName());
    }

    @Override
    public int getTransmuteValue() {
        return enumKey.getTransmuteValue();
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public void load(Map<String, String> map) {
        super.load(map);
        // A missing "enumKey" throws NullPointerException from valueOf; an unknown name throws
        // IllegalArgumentException.
        this.enumKey = ResourceItem.valueOf(map.get("enumKey"));
    }

    @Override
    public boolean save(Map<String, String> map) {
        super.save(map);
        map.put("enumKey", enumKey.name());
        return true;
    }
}
