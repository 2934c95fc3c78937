/*
 * Bases equipment enchants on a slot passed in at construction, with every hook a subclass may
 * override. The stat and percentage queries return zero, and the attack, hit and spell-cast hooks
 * do nothing. An enchant that overrides none of them therefore changes only what is shown: its
 * name, texture, attribute lines and name colour. Subclasses must supply attributes, name and
 * texture.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

public abstract class Enchant {

    /**
     * Slot this enchant belongs to. Each subclass constructor sets it once through super.
     */
    protected Equipment.Slot slot;


    public Enchant(Equipment.Slot slot) {
        this.slot = slot;
    }

    /**
     * Default percentage bonus for any buff stat is 0.0, so only overriding enchants scale stats.
     */
    public float getPercentualModifier(Buff.Stat key) {
        return 0.0f;
    }

    public int getStatModifier(Equipment.StatType type) {
        return 0;
    }

    public void onAttack(Hero player, Attackable hitTarget, final int damage, boolean crit) {

    }

    public void onGetHit(Hero player, Attackable source, int damage) {

    }

    public abstract Item.Attribute[] getAttributes();

    public abstract String getName();

    public abstract TextureRegion getTexture();

    public void onSpellCast(Hero player) {
    }

    public Equipment.Slot getSlot() {
        return slot;
    }

    /**
     * Colour for the enchant's name: cyan unless a subclass overrides it.
     */
    public Color getNameColor() {
        return Color.CYAN;
    }

}
