/*
 * Consumable food. Using it gives the unit an EatingBuff with a health amount equal to 5% of the
 * unit's maximum health and, for a Hero, a mana amount equal to 5% of its maximum mana. The buff
 * gets a duration argument of 30 and the item's icon name, and then the "eat" sound plays. The
 * tooltip lines are fixed text and are not derived from these numbers.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.buff.EatingBuff;

public class FoodPorkAndChips extends Usable {

    /**
     * Drawn in this order under the name in the tooltip; the last line uses the warning colour.
     */
    private Attribute[] attributes = {
        new Attribute("5% Health every second", MODIFIER_COLOR),
        new Attribute("5% Mana every second", MODIFIER_COLOR),
        new Attribute("Duration: 30 seconds", MODIFIER_COLOR),
        new Attribute("Any damage taken cancels the effect", WARNING_COLOR)
    };

    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Pork and chips";
    }

    @Override
    public Color getNameColor() {
        return GREEN;
    }

    @Override
    public String getText() {
        return "Dungeon Madness national food.";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("items/item-food-pork-potato");
    }

    @Override
    public int getTransmuteValue() {
        return 5;
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public void use(Unit unit) {
        // Integer arithmetic truncates: a maximum health of 150 gives 150 * 5 / 100 = 7. A unit
        // that isn't a Hero gets 0 mana.
        int healthRestored = unit.getMaxHealth() * 5 / 100;
        int manaRestored = (unit instanceof Hero) ? ((Hero) unit).getMaxMana() * 5 /100 : 0;
        unit.addBuff(new EatingBuff(unit, healthRestored, manaRestored, 30, "items/item-food-pork-potato"));
        SoundData.playSound("eat", 1.0f);
    }
}
