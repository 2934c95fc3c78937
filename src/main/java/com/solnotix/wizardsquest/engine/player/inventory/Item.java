/*
 * Base for everything held in the inventory. Subclasses supply the name, colour, description,
 * icon, transmute value, attributes and stackability. This class keeps the stack count, persists
 * it under "item.count", and draws the icon and the tooltip. Tooltip drawing goes through the
 * shared DrawableData font and sprite batch and stacks lines by adding each drawn block's height
 * to y. Equality is by concrete class and name, so two stacks of the same kind compare equal
 * whatever their counts.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.Map;

public abstract class Item {

    /**
     * One coloured line of tooltip text.
     */
    public static class Attribute {
        public String text;
        public Color color;

        public Attribute(String text, Color color) {
            this.text = text;
            this.color = color;
        }
    }

    public static Color GREY = new Color(0.8f, 0.8f, 0.8f, 1.0f);
    public static Color WHITE = new Color(1f, 1f, 1f, 1f);
    public static Color GREEN = new Color(0f, 0.9f, 0f, 1f);
    public static Color BLUE = new Color(0f, 0f, 0.9f, 1f);
    public static Color PURPLE = new Color(0.9f, 0f, 0.9f, 1f);

    public static Color ATTACK_COLOR = Color.RED;
    public static Color AGILITY_COLOR = BLUE;
    public static Color VITALITY_COLOR = GREEN;
    public static Color ADD_HEALTH_COLOR = new Color(0f, 0.9f, 0f, 1f);
    public static Color ADD_MANA_COLOR = new Color(0f, 0f, 0.9f, 1f);
    public static Color MODIFIER_COLOR = Color.YELLOW;
    public static Color WARNING_COLOR = Color.RED;
    public static Color ENCHANT_COLOR = new Color(0f, 0.8f, 0f, 1f);

    /**
     * Stack size; a fresh item starts at 1, and load replaces it from the saved map.
     */
    protected int count = 1;

    /**
     * Adds one item to this stack.
     */
    public boolean addToStack() {
        count++;
        return true;
    }

    /**
     * Adds the given amount as is and always returns true.
     */
    public boolean addToStack(int count) {
        this.count +=count;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Items of different concrete classes are never equal, even when their names match.
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        return this.getName().equals(item.getName());
    }

    public abstract Item.Attribute[] getAttributes();

    public int getCount() {
        return count;
    }

    public abstract String getName();

    public abstract Color getNameColor();

    public abstract String getText();

    public abstract TextureRegion getTexture();

    public abstract int getTransmuteValue();

    @Override
    public int hashCode() {
        // Combines name, description and transmute value. Items that are equal by class and name
        // return the same name here.
        return getName().hashCode() + getText().hashCode() + getTransmuteValue();
    }

    public abstract boolean isStackable();

    public void load(Map<String, String> map) {
        // Throws NumberFormatException when the key is absent.
        this.count = Integer.parseInt(map.get("item.count"));
    }

    public boolean removeFromStack() {
        // Returns whether any remain after the decrement: a count of 1 becomes 0 and the method
        // returns false.
        this.count--;
        return this.count > 0;
    }

    public void render(float x, float y, float size) {
        // Draws a square icon of side size at (x, y); a missing texture throws, and the message
        // includes the item name.
        TextureRegion tex = getTexture();
        if (tex != null) {
            RenderUtils.blit(tex, x, y, size, size, 0, false);
        } else {
            throw new IllegalStateException("Texture can't be null! Item " + getName());
        }
    }

    public void renderTooltip(float x, float y, int width, int height, int dimension) {
        // The box size is the cell count times dimension, e.g. width 10 and dimension 4 give 40.
        // The gap unit is half of dimension but at least 1, so dimension 4 gives 2 and dimension 1
        // gives 1.
        float newWidth = dimension * width, newHeight = dimension * height;
        float startY = y;

        int space = Math.max(dimension / 2, 1);
        y += space * 3;

        float scale = 1.0f * space;
        if ((int) scale > 0) {
            scale = (int) scale;
        }
        // The font scale equals the gap unit, so tooltip text grows with dimension.
        DrawableData.font.getData().setScale(scale);

        DrawableData.font.setColor(getNameColor());
        // The name line gets a count suffix only for stacks above one, e.g. a count of 3 appends "
        // (3x)".
        y += DrawableData.font.draw(DrawableData.spriteBatch, getName() + (getCount() > 1 ? " (" + getCount() + "x)" : ""), x, y, newWidth, Align.center, true).height + space * 3;

        if (this instanceof Equipment) {
            Equipment equip = (Equipment) this;
            // The slot label is drawn in angle brackets in a fixed colour, e.g. "<Helmet>".
            DrawableData.font.setColor(new Color(0.87058823529411764705882353f, 0.72549019607843137254901961f, 0.4627450980392156862745098f, 1f));
            y += DrawableData.font.draw(DrawableData.spriteBatch, "<" + equip.getSlot().toString() + ">", x, y, newWidth, Align.center, true).height + space * 3;
        }

        y += space * 2;
        if (this instanceof Equipment) {
            Equipment equip = (Equipment) this;
            int attack = equip.getStatModifier(Equipment.StatType.ATTACK);
            int agility = equip.getStatModifier(Equipment.StatType.AGILITY);
            int vitality = equip.getStatModifier(Equipment.StatType.VITALITY);

            // An enchant bonus is shown only next to a positive base stat and only when the bonus
            // itself is positive. Attack 4 with enchant 2 shows "+4, +2 Attack"; a base of 0 hides
            // the line even when the enchant adds to it.
            int enchantAttack = 0, enchantAgility = 0, enchantVitality = 0;
            if (equip.getEnchant() != null) {
                enchantAttack = equip.getEnchant().getStatModifier(Equipment.StatType.ATTACK);
                enchantAgility = equip.getEnchant().getStatModifier(Equipment.StatType.AGILITY);
                enchantVitality = equip.getEnchant().getStatModifier(Equipment.StatType.VITALITY);
            }

            if (attack > 0) {
                DrawableData.font.setColor(ATTACK_COLOR);
                y += DrawableData.font.draw(DrawableData.spriteBatch, "+" + attack + (enchantAttack > 0 ? ", +" + enchantAttack : "") + " Attack", x, y, newWidth, Align.center, true).height + space * 3;
            }
            if (agility > 0) {
                DrawableData.font.setColor(AGILITY_COLOR);
                y += DrawableData.font.draw(DrawableData.spriteBatch, "+" + agility + (enchantAgility > 0 ? ", +" + enchantAgility : "") + " Agility", x, y, newWidth, Align.center, true).height + space * 3;
            }
            if (vitality > 0) {
                DrawableData.font.setColor(VITALITY_COLOR);
                y += DrawableData.font.draw(DrawableData.spriteBatch, "+" + vitality + (enchantVitality > 0 ? ", +" + enchantVitality : "") + " Vitality", x, y, newWidth, Align.center, true).height + space * 3;
            }
        }

        // The item's own attributes come first, then the enchant's attributes, then the "Enchanted
        // with:" line.
        Attribute[] attr = getAttributes();
        if (attr != null) {
            for (Attribute a : attr) {
                DrawableData.font.setColor(a.color);
                y += DrawableData.font.draw(DrawableData.spriteBatch, a.text, x, y, newWidth, Align.center, true).height + space * 3;
            }
        }

        if (this instanceof Equipment) {
            Equipment equip = (Equipment) this;
            if (equip.getEnchant() != null) {
                Attribute[] enchantAttr = equip.getEnchant().getAttributes();
                if (enchantAttr != null) {
                    for (Attribute a : enchantAttr) {
                        DrawableData.font.setColor(a.color);
                        y += DrawableData.font.draw(DrawableData.spriteBatch, a.text, x, y, newWidth, Align.center, true).height + space * 3;
                    }
                }

                DrawableData.font.setColor(ENCHANT_COLOR);
                y += DrawableData.font.draw(DrawableData.spriteBatch, "Enchanted with: " + equip.getEnchant().getName(), x, y, newWidth, Align.center, true).height + space * 3;
            }
        }

        // The extra gap before the description is added only when the item has attributes.
        if (attr != null) {
            y += space * 2;
        }

        // The description is measured before it is drawn. If it would run past startY + newHeight
        // and the scale is at least 2, the scale drops by one and the text is measured again. If
        // it still doesn't fit, the description is skipped. Either way, the shared font keeps the
        // scale and colour last set here.
        RenderUtils.GL.setText(DrawableData.font, getText(), Color.WHITE, newWidth, Align.center, true);
        if (RenderUtils.GL.height+ y > newHeight + startY && scale >= 2) {
            // Reduce scale
            DrawableData.font.getData().setScale(scale - 1);
            RenderUtils.GL.setText(DrawableData.font, getText(), Color.WHITE, newWidth, Align.center, true);
            if (RenderUtils.GL.height + y > newHeight + startY) {
                return;
            }
        }

        DrawableData.font.setColor(GREY);
        DrawableData.font.draw(DrawableData.spriteBatch, getText(), x, y, newWidth, Align.center, true);
    }

    public boolean save(Map<String, String> map) {
        // Returns isStackable(); the subclasses shown either add their own result to this one or
        // replace it.
        map.put("item.count", "" + count);
        return isStackable();
    }

    public Item setCount(int count) {
        this.count = count;
        return this;
    }
}
