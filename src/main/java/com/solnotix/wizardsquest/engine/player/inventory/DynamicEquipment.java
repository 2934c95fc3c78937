/*
 * Equipment whose slot, three stat modifiers, texture names, rarity colour, value, name and
 * description are plain fields, filled either by the full constructor or by load from a string
 * map. save writes each field under its own key after the Item and Equipment layers write theirs,
 * and load reads the same keys back through the same layers, so the two key lists must stay in
 * step. Stat lookups, tooltip text and the icon lookup all read these fields. When the named icon
 * region is absent from the atlas, a fixed region is used instead.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

import java.util.Map;

public class DynamicEquipment extends Equipment {

    private int attackModifier;
    private int agilityModifier;
    private int vitalityModifier;

    private String equipTextureName;
    private String iconTextureName;

    private Color rarityColor;
    private int value;
    private String name;
    private String text;

    private transient Attribute[] attributes = null;


    /**
     * Used before load; the slot starts as HEAD and load then replaces it with the value from the
     * "slot" key.
     */
    public DynamicEquipment() {
        super(Slot.HEAD);
    }

    public DynamicEquipment(Slot slot, int attackModifier, int agilityModifier, int vitalityModifier, String equipTextureName, String iconTextureName, Color rarityColor, int value, String name, String text) {
        super(slot);
        this.attackModifier = attackModifier;
        this.agilityModifier = agilityModifier;
        this.vitalityModifier = vitalityModifier;
        this.equipTextureName = equipTextureName;
        this.iconTextureName = iconTextureName;
        this.rarityColor = rarityColor;
        this.value = value;
        this.name = name;
        this.text = text;
    }

    @Override
    public Attribute[] getAttributes() {
        return null;
    }

    @Override
    public String getEquipTextureName() {
        return equipTextureName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Color getNameColor() {
        return rarityColor;
    }

    @Override
    public int getStatModifier(Equipment.StatType stat) {
        int result = 0;
        switch(stat) {
            case ATTACK: result = attackModifier; break;
            case AGILITY: result = agilityModifier; break;
            case VITALITY: result = vitalityModifier; break;
        }
        return result;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public TextureRegion getTexture() {
        // findRegion gives null when the atlas has no region of that name, so the "to-do" region
        // is tried next; Item.render throws if that one is missing too.
        TextureRegion region = DrawableData.textureAtlas.findRegion(iconTextureName);
        if (region == null) {
            region = DrawableData.textureAtlas.findRegion("to-do");
        }
        return region;
    }

    @Override
    public int getTransmuteValue() {
        return value;
    }

    @Override
    public boolean isStackable() {
        return false;
    }

    @Override
    public void load(Map<String, String> map) {
        // super.load restores the count and any enchant first. Every key read below must be
        // present: parseInt and parseFloat throw on a null value, and Slot.valueOf throws on a
        // name that isn't a constant.
        super.load(map);
        this.iconTextureName = map.get("iconTextureName");
        // The colour is rebuilt from four per-channel strings written by save, e.g. "0.9" for a
        // red channel of 0.9f.
        this.rarityColor = new Color(
                Float.parseFloat(map.get("rarityColor.r")),
                Float.parseFloat(map.get("rarityColor.g")),
                Float.parseFloat(map.get("rarityColor.b")),
                Float.parseFloat(map.get("rarityColor.a"))
        );
        this.name = map.get("name");
        this.text = map.get("text");
        this.value = Integer.parseInt(map.get("value"));

        this.slot = Slot.valueOf(map.get("slot"));
        this.equipTextureName = map.get("equipTextureName");
        this.attackModifier = Integer.parseInt(map.get("attackModifier"));
        this.agilityModifier = Integer.parseInt(map.get("agilityModifier"));
        this.vitalityModifier = Integer.parseInt(map.get("vitalityModifier"));
    }

    @Override
    public boolean save(Map<String, String> map) {
        // Always returns true; the result from the parent layers is ignored. Numbers are written
        // as decimal text by string concatenation, which parseInt and parseFloat in load read back
        // to the same values.
        super.save(map);
        map.put("iconTextureName", iconTextureName);
        map.put("rarityColor.r", rarityColor.r + "");
        map.put("rarityColor.g", rarityColor.g + "");
        map.put("rarityColor.b", rarityColor.b + "");
        map.put("rarityColor.a", rarityColor.a + "");
        map.put("name", name);
        map.put("text", text);
        map.put("value", value + "");

        map.put("slot", slot.name());
        map.put("equipTextureName", equipTextureName);
        map.put("attackModifier", attackModifier + "");
        map.put("agilityModifier", agilityModifier + "");
        map.put("vitalityModifier", vitalityModifier + "");

        return true;
    }
}
