/*
 * Fixed crafted gear across six tiers. Tier 1 has only a hat and a belt, and tiers 2 to 6 each add
 * a robe and a staff, which makes 22 constants. Each get() call builds a fresh DynamicEquipment,
 * so callers may keep or change it without touching other copies. The constants hold only fixed
 * data, and all stat numbers are worked out in get().
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.solnotix.wizardsquest.generator.DynamicEquipmentGenerator;

/**
 * The crafted set pieces. Each constant fixes the slot, the recipe tier, the name, the icon and the
 * texture shown when equipped. get() builds a new piece whose stat points follow
 * DynamicEquipmentGenerator's scale for a BLUE item of level tier * 10, all on the slot's own stat:
 * attack for weapons, agility for heads and belts, vitality for chests.
 */
public enum EquipmentSets {
	/**
	 * Tier sets both the recipe tier named in the description and the point budget, so changing it
	 * rescales the piece's stat.
	 */
	ITEM_HAT_LEATHER(Equipment.Slot.HEAD, 1, "Leather Hat",
			"items-dynamic/item-hat-leather-1", "equipments/equip-hat-leather"),
	ITEM_BELT_LEATHER(Equipment.Slot.BELT, 1, "Leather Belt",
			"items-dynamic/item-belt-leather-1", "equipments/equip-belt-leather"),
	ITEM_HAT_WOOLEN(Equipment.Slot.HEAD, 2, "Woolen Hat",
			"items-dynamic/item-hat-woolen-1", "equipments/equip-hat-woolen"),
	ITEM_ROBE_WOOLEN(Equipment.Slot.CHEST, 2, "Woolen Robe",
			"items-dynamic/item-robe-woolen-1", "equipments/equip-robe-woolen"),
	ITEM_STAFF_WOOLEN(Equipment.Slot.WEAPON, 2, "Woolen Staff",
			"items-dynamic/item-staff-woolen-1", "equipments/equip-staff-woolen"),
	ITEM_BELT_WOOLEN(Equipment.Slot.BELT, 2, "Woolen Belt",
			"items-dynamic/item-belt-woolen-1", "equipments/equip-belt-woolen"),
	ITEM_HAT_OCCULT(Equipment.Slot.HEAD, 3, "Occult Hat",
			"items-dynamic/item-hat-occult-1", "equipments/equip-hat-occult"),
	ITEM_ROBE_OCCULT(Equipment.Slot.CHEST, 3, "Occult Robe",
			"items-dynamic/item-robe-occult-1", "equipments/equip-robe-occult"),
	ITEM_STAFF_OCCULT(Equipment.Slot.WEAPON, 3, "Occult Staff",
			"items-dynamic/item-staff-occult-1", "equipments/equip-staff-occult"),
	ITEM_BELT_OCCULT(Equipment.Slot.BELT, 3, "Occult Belt",
			"items-dynamic/item-belt-occult-1", "equipments/equip-belt-occult"),
	ITEM_HAT_DEMONIC(Equipment.Slot.HEAD, 4, "Demonic Hat",
			"items-dynamic/item-hat-demonic-1", "equipments/equip-hat-demonic"),
	ITEM_ROBE_DEMONIC(Equipment.Slot.CHEST, 4, "Demonic Robe",
			"items-dynamic/item-robe-demonic-1", "equipments/equip-robe-demonic"),
	ITEM_STAFF_DEMONIC(Equipment.Slot.WEAPON, 4, "Demonic Staff",
			"items-dynamic/item-staff-demonic-1", "equipments/equip-staff-demonic"),
	ITEM_BELT_DEMONIC(Equipment.Slot.BELT, 4, "Demonic Belt",
			"items-dynamic/item-belt-demonic-1", "equipments/equip-belt-demonic"),
	ITEM_HAT_LAWDOOM(Equipment.Slot.HEAD, 5, "Lawdoom Hat",
			"items-dynamic/item-hat-lawdoom-1", "equipments/equip-hat-lawdoom"),
	ITEM_ROBE_LAWDOOM(Equipment.Slot.CHEST, 5, "Lawdoom Robe",
			"items-dynamic/item-robe-lawdoom-1", "equipments/equip-robe-lawdoom"),
	ITEM_STAFF_LAWDOOM(Equipment.Slot.WEAPON, 5, "Lawdoom Staff",
			"items-dynamic/item-staff-lawdoom-1", "equipments/equip-staff-lawdoom"),
	ITEM_BELT_LAWDOOM(Equipment.Slot.BELT, 5, "Lawdoom Belt",
			"items-dynamic/item-belt-lawdoom-1", "equipments/equip-belt-lawdoom"),
	ITEM_HAT_HEAVENLY(Equipment.Slot.HEAD, 6, "Heavenly Hat",
			"items-dynamic/item-hat-heavenly-1", "equipments/equip-hat-heavenly"),
	ITEM_ROBE_HEAVENLY(Equipment.Slot.CHEST, 6, "Heavenly Robe",
			"items-dynamic/item-robe-heavenly-1", "equipments/equip-robe-heavenly"),
	ITEM_STAFF_HEAVENLY(Equipment.Slot.WEAPON, 6, "Heavenly Staff",
			"items-dynamic/item-staff-heavenly-1", "equipments/equip-staff-heavenly"),
	ITEM_BELT_HEAVENLY(Equipment.Slot.BELT, 6, "Heavenly Belt",
			"items-dynamic/item-belt-heavenly-1", "equipments/equip-belt-heavenly");

	private final Equipment.Slot slot;
	private final int tier;
	private final String name;
	private final String iconTexture;
	private final String equipTexture;

	private EquipmentSets(Equipment.Slot slot, int tier, String name, String iconTexture, String equipTexture) {
		this.slot = slot;
		this.tier = tier;
		this.name = name;
		this.iconTexture = iconTexture;
		this.equipTexture = equipTexture;
	}

	public DynamicEquipment get() {
		// The slot's BLUE coefficient scales tier * 10, and the int cast drops the fraction. If
		// the coefficient were 1.5, tier 3 would give (int)(30 * 1.5) = 45 points. A coefficient
		// of 0.25 at tier 1 would give (int)(2.5) = 2.
		int points = (int) (tier * 10 * DynamicEquipmentGenerator.Rarity.BLUE.getLevelToPointsCoef(slot));
		// The slot tests do not overlap, so for the four slots used here exactly one stat gets the
		// points. Any other slot would leave all three at zero.
		int attack = slot == Equipment.Slot.WEAPON ? points : 0;
		int agility = slot == Equipment.Slot.HEAD || slot == Equipment.Slot.BELT ? points : 0;
		int vitality = slot == Equipment.Slot.CHEST ? points : 0;
		// Colour passed is Item.PURPLE, and the points * 2 argument doubles the budget: 45 points
		// give 90.
		return new DynamicEquipment(slot, attack, agility, vitality, equipTexture, iconTexture,
				Item.PURPLE, points * 2, name, "Crafted at the anvil from a tier " + tier + " recipe.");
	}
}
