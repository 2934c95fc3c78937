/*
 * Base for wearable items: each has a Slot and an optional Enchant, and is never stackable. The
 * static helpers take an array of equipment, skip null entries and entries without an enchant, and
 * either forward a combat event to each remaining enchant or add up their percentage modifiers.
 * The enchant is saved only by class name and recreated by reflection on load. An Enchant
 * therefore needs an accessible no-argument constructor, and any state held in an enchant instance
 * is not saved.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

import java.util.Map;

public abstract class Equipment extends Item {

    public enum Slot {

        HEAD, CHEST, WEAPON, BELT;

        /**
         * Fixed position for each slot, independent of declaration order: WEAPON 0, BELT 1, HEAD
         * 2, CHEST 3.
         */
        public int getIndex() {
            int index = -1;
            switch(this) {
                case HEAD: index = 2; break;
                case CHEST: index = 3; break;
                case WEAPON: index = 0; break;
                case BELT: index = 1; break;
            }
            return index;
        }

        @Override
        public String toString() {
            String name = super.toString();
            switch(this) {
                case HEAD: name = "Helmet"; break;
                case CHEST: name = "Chest"; break;
                case WEAPON: name = "Weapon"; break;
                case BELT: name = "Belt"; break;
            }
            return name;
        }
    }

    public enum StatType {
        ATTACK, AGILITY, VITALITY
    }

    protected Slot slot;
    protected Enchant enchant;

    public Equipment(Slot slot) {
        this.slot = slot;
    }


    /**
     * Adds up each enchant's percentage for the stat. A null array, or an array with no enchanted
     * entries, gives 0; two enchants giving 5 and 10 give 15.
     */
    public static float getPercentualModifier(Equipment[] equipments, Buff.Stat stat) {
        float result = 0;
        if (equipments == null) {
            return result;
        }
        for (Equipment equip : equipments) {
            if (equip == null) {
                continue;
            }
            if (equip.getEnchant() == null) {
                continue;
            }
            result += equip.getEnchant().getPercentualModifier(stat);
        }
        return result;
    }

    /**
     * Forwards an outgoing hit to every enchanted entry in array order.
     */
    public static void onAttack(Equipment[] equipments, Hero hero, Attackable target, int damageDone, boolean isMelee, boolean isCritical) {
        if (equipments == null) {
            return;
        }
        for (Equipment equip : equipments) {
            if (equip == null) {
                continue;
            }
            if (equip.getEnchant() == null) {
                continue;
            }
            equip.getEnchant().onAttack(hero, target, damageDone, isCritical);
        }
    }


    /**
     * Forwards damage the hero has received to every enchanted entry, in the same order and with
     * the same skipping as onAttack.
     */
    public static void onGetHit(Equipment[] equipments, Hero hero, Attackable source, int damageDone) {
        if (equipments == null) {
            return;
        }
        for (Equipment equip : equipments) {
            if (equip == null) {
                continue;
            }
            if (equip.getEnchant() == null) {
                continue;
            }
            equip.getEnchant().onGetHit(hero, source, damageDone);
        }
    }

    /**
     * Tells every enchanted entry that the hero has cast a spell.
     */
    public static void onSpellCast(Equipment[] equipmentData, Hero hero) {
        if (equipmentData == null) {
            return;
        }
        for (Equipment equip : equipmentData) {
            if (equip == null) {
                continue;
            }
            if (equip.getEnchant() == null) {
                continue;
            }
            equip.getEnchant().onSpellCast(hero);
        }
    }

    public Enchant getEnchant() {
        return enchant;
    }

    public abstract String getEquipTextureName();

    public Slot getSlot() {
        return slot;
    }

    public abstract int getStatModifier(StatType statType);

    @Override
    public boolean isStackable() {
        return false;
    }

    @Override
    public void load(Map<String, String> map) {
        super.load(map);
        // The key is present only when save found an enchant. On any reflection or cast failure,
        // the stack trace is printed and enchant keeps its previous value, which is null for a
        // fresh instance.
        if (map.containsKey("equipment.enchant.class")) {
            try {
                this.enchant = (Enchant) Class.forName(map.get("equipment.enchant.class")).newInstance();
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
        }
    }

    @Override
    public boolean save(Map<String, String> map) {
        // Reports true when the Item layer does (stackable) or when an enchant was written.
        boolean result = super.save(map);
        if (enchant != null) {
            map.put("equipment.enchant.class", enchant.getClass().getName());
        }
        return result || enchant != null;
    }

    public void setEnchant(Enchant enchant) {
        this.enchant = enchant;
    }
}
