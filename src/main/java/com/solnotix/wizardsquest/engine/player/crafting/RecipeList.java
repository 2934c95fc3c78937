/*
 * Declares a fixed catalogue of crafting recipes as enum constants. Each constant bundles a tier,
 * a craft time in milliseconds, a cost, a factory for the input resources, and one of three reward
 * factories: an item, an enchant, or an array of recipes granted by research. The constructor
 * overload chosen by the reward factory's static type records which of the three kinds a constant
 * is. getNewRecipe later switches on that kind to build an ItemRecipe, EnchantRecipe or
 * ResearchRecipe, handing it the factories rather than prebuilt rewards. Research constants are
 * marked not to persist and are left out of both the random pick of an unknown recipe and the
 * cached recipe count.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Picklock;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Agility2;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Attack10Defense20Vitality20;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Attack3Defense10Vitality10;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Defense2Vitality2;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Defense4Vitality4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.belt.Defense6Vitality6;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Attack12Defense24Vitality24;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Attack4Defense12Vitality12;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Defense2Vitality4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Defense4Vitality6;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Freezer1;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.chest.Vitality4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed12;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed16;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed20;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed4;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.helmet.CastingSpeed8;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Attack12;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Attack2;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Attack6;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.HealBot;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Thunder1;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon.Thunder2;
import com.solnotix.wizardsquest.util.DateFormatter;

public enum RecipeList {

	/**
	 * Tier 0 item recipe, so the tier test in getRandomUnknownRecipe admits it for any research
	 * tier of 0 or more. The fourth argument's static type, ItemFactoryReward, makes Java pick the
	 * ITEM constructor. Passing a different factory type here would change the recipe's kind and
	 * the branch getNewRecipe takes.
	 */
	ITEM_HEALTH_POTION(
			0,
			DateFormatter.MINUTE_MILLIS,
			10,
			new ItemFactoryReward() {
				// Each call constructs a new PotionHealth stack of 5. getNewRecipe calls this once
				// just to read the name and name colour, so the method must be cheap and free of
				// side effects.
				@Override
				public Item getReward() {
					return new PotionHealth().setCount(5);
				}
			},
			new ItemFactoryResources() {
				// A new two-element array is built on every call. The count on each entry is set
				// with setCount on the item returned by ResourceItem.getItem.
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.RED_MUSHROOM.getItem().setCount(10),
							ResourceItem.FIREWOOD.getItem().setCount(5)
					};
				}
			}),

	/**
	 * Matches ITEM_HEALTH_POTION in tier, craft time and cost. Only the reward class and the first
	 * resource differ.
	 */
	ITEM_MANA_POTION(
			0,
			DateFormatter.MINUTE_MILLIS,
			10,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return new PotionMana().setCount(5);
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.VATTYPLEA_BLOOM.getItem().setCount(10),
							ResourceItem.FIREWOOD.getItem().setCount(5)
					};
				}
			}),

	/**
	 * Craft time is SECOND_MILLIS * 30, the only recipe here timed in seconds alone. Four each of
	 * three inputs yield a stack of 8.
	 */
	ITEM_COOKED_PORK_AND_CHIPS(
			0,
			DateFormatter.SECOND_MILLIS * 30,
			7,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return new FoodPorkAndChips().setCount(8);
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.FOOD_POTATO_RAW.getItem().setCount(4),
							ResourceItem.FOOD_PORK_RAW.getItem().setCount(4),
							ResourceItem.FIREWOOD.getItem().setCount(4)
					};
				}
			}),

	/**
	 * Tier 0 enchant recipe. The EnchantFactoryReward argument selects the ENCHANT constructor,
	 * which fills enchantReward and leaves itemReward null, so getItemReward returns null for this
	 * constant.
	 */
	ENCHANT_WEAPON_ATTACK_2(
			0,
			DateFormatter.MINUTE_MILLIS * 2,
			12,
			new EnchantFactoryReward() {
				// Returns a new Attack2 on each call. getNewRecipe calls it once to read the
				// enchant's name and name colour before passing the factory itself on to
				// EnchantRecipe.
				@Override
				public Enchant getEnchant() {
					return new Attack2();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_1.getItem().setCount(1),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(3)
					};
				}
			}),

	ITEM_OOZE_POTION(
			0,
			DateFormatter.MINUTE_MILLIS * 3,
			15,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return new PotionOoze().setCount(5);
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.FROG.getItem().setCount(10),
							ResourceItem.FIREWOOD.getItem().setCount(5)
					};
				}
			}),

	/**
	 * Tier -1 is below every other tier in this enum. This recipe therefore passes the tier test
	 * in getRandomUnknownRecipe whenever the tier-0 recipes do.
	 */
	ITEM_SOURCE_OF_MADNESS_10(
			-1,
			DateFormatter.MINUTE_MILLIS * 50,
			150,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					// The reward and each of the four inputs share the count 10. The _33 and _99
					// constants scale all five counts together.
					return ResourceItem.MADNESS_TOKEN.getItem().setCount(10);
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BLACK_PEARL.getItem().setCount(10),
							ResourceItem.DANDELION.getItem().setCount(10),
							ResourceItem.BONE.getItem().setCount(10),
							ResourceItem.SOURCE_OF_MADNESS.getItem().setCount(10)
					};
				}
			}),

	/**
	 * Scaling against the _10 constant, worked out: the count rises from 10 to 33 (3.3 times) and
	 * the craft time from MINUTE_MILLIS * 50 to * 495 (9.9 times). The cost goes from 150 to 500,
	 * about 3.3 times. Time therefore grows much faster than the batch.
	 */
	ITEM_SOURCE_OF_MADNESS_33(
			-1,
			DateFormatter.MINUTE_MILLIS * 495,
			500,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return ResourceItem.MADNESS_TOKEN.getItem().setCount(33);
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BLACK_PEARL.getItem().setCount(33),
							ResourceItem.DANDELION.getItem().setCount(33),
							ResourceItem.BONE.getItem().setCount(33),
							ResourceItem.SOURCE_OF_MADNESS.getItem().setCount(33)
					};
				}
			}),

	/**
	 * Against the _10 constant, the count is 9.9 times larger at 99. The craft time MINUTE_MILLIS
	 * * 1650 is 33 times larger, and the cost of 1500 is 10 times larger.
	 */
	ITEM_SOURCE_OF_MADNESS_99(
			-1,
			DateFormatter.MINUTE_MILLIS * 1650,
			1500,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return ResourceItem.MADNESS_TOKEN.getItem().setCount(99);
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BLACK_PEARL.getItem().setCount(99),
							ResourceItem.DANDELION.getItem().setCount(99),
							ResourceItem.BONE.getItem().setCount(99),
							ResourceItem.SOURCE_OF_MADNESS.getItem().setCount(99)
					};
				}
			}),

	/**
	 * Tier 1 equipment takes its reward from EquipmentSets.ITEM_HAT_LEATHER.get(), with no
	 * setCount call, unlike the stacked potion rewards.
	 */
	ITEM_LEATHER_HELMET(
			1,
			DateFormatter.MINUTE_MILLIS * 5,
			15,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					// Invoked whenever a reward is wanted, including the single name lookup in
					// getNewRecipe.
					return EquipmentSets.ITEM_HAT_LEATHER.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(14),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(4),
					};
				}
			}),

	ITEM_LEATHER_BELT(
			1,
			DateFormatter.MINUTE_MILLIS * 4,
			12,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_BELT_LEATHER.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(12),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(3),
					};
				}
			}),

	/**
	 * Single-input recipe: the array holds only METAL_SCRAPS. Each reward call creates a new
	 * Picklock stack of 2.
	 */
	ITEM_PICKLOCK(
			1,
			DateFormatter.MINUTE_MILLIS * 2,
			14,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return new Picklock().setCount(2);
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.METAL_SCRAPS.getItem().setCount(20)
					};
				}
			}),

	/**
	 * Craft time adds a minute part and a second part: MINUTE_MILLIS * 2 + SECOND_MILLIS * 47 is
	 * two minutes and 47 seconds in the units of those constants.
	 */
	ENCHANT_BELT_2_AGILITY(
			1,
			DateFormatter.MINUTE_MILLIS * 2 + DateFormatter.SECOND_MILLIS * 47,
			15,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Agility2();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.AMETHYST_1.getItem().setCount(1),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)
					};
				}
			}),

	/**
	 * Craft time is MINUTE_MILLIS * 2 + SECOND_MILLIS * 35. It is built the same way as
	 * ENCHANT_BELT_2_AGILITY but is 12 seconds shorter.
	 */
	ENCHANT_CHEST_4_VITALITY(
			1,
			DateFormatter.MINUTE_MILLIS * 2 + DateFormatter.SECOND_MILLIS * 35,
			14,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Vitality4();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_1.getItem().setCount(1),
							ResourceItem.AMETHYST_1.getItem().setCount(1),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4)
					};
				}
			}),

	/**
	 * Needs two each of EMERALD_1 and AMETHYST_1, the highest gem count among the tier 1 enchants.
	 */
	ENCHANT_HELMET_4_CASTING_SPEED(
			1,
			DateFormatter.MINUTE_MILLIS * 3,
			16,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new CastingSpeed4();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_1.getItem().setCount(2),
							ResourceItem.AMETHYST_1.getItem().setCount(2),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)
					};
				}
			}),

	/**
	 * Tier 2 equipment adds a single GOBLIN_TOOTH to cloth, leather and DOOR_GHOST_RESIDUE.
	 */
	ITEM_WOOLEN_HAT(
			2,
			DateFormatter.MINUTE_MILLIS * 12,
			22,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_HAT_WOOLEN.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(16),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(7),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(4),
							ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
					};
				}
			}),

	ITEM_WOOLEN_CHEST(
			2,
			DateFormatter.MINUTE_MILLIS * 14,
			24,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_ROBE_WOOLEN.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(19),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(8),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(6),
							ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
					};
				}
			}),

	/**
	 * Unlike its siblings, the weapon in this set uses METAL_SCRAPS in place of RUGGED_LEATHER.
	 * The occult, demonic, lawdoom and heavenly weapons follow the same pattern with their own
	 * leather.
	 */
	ITEM_WOOLEN_WEAPON(
			2,
			DateFormatter.MINUTE_MILLIS * 20,
			27,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_STAFF_WOOLEN.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(20),
							ResourceItem.METAL_SCRAPS.getItem().setCount(15),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(8),
							ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
					};
				}
			}),

	/**
	 * In this set the belt has the lowest time and cost: 10 minutes and 18, against 12 to 20
	 * minutes and 22 to 27 for the others.
	 */
	ITEM_WOOLEN_BELT(
			2,
			DateFormatter.MINUTE_MILLIS * 10,
			18,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_BELT_WOOLEN.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(14),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(5),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(3),
							ResourceItem.GOBLIN_TOOTH.getItem().setCount(1)
					};
				}
			}),

	/**
	 * Same gem and residue counts as ENCHANT_HELMET_4_CASTING_SPEED at tier 1. Tier, time and cost
	 * are all higher.
	 */
	ENCHANT_BELT_2_DEFENSE_2_VITALITY(
			2,
			DateFormatter.MINUTE_MILLIS * 12,
			22,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Defense2Vitality2();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_1.getItem().setCount(2),
							ResourceItem.AMETHYST_1.getItem().setCount(2),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)
					};
				}
			}),

	ENCHANT_CHEST_2_DEFENSE_4_VITALITY(
			2,
			DateFormatter.MINUTE_MILLIS * 10,
			19,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Defense2Vitality4();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_1.getItem().setCount(2),
							ResourceItem.AMETHYST_1.getItem().setCount(3),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(6)
					};
				}
			}),

	/**
	 * Weapon enchants here use EMERALD_1 alone, with no amethyst.
	 */
	ENCHANT_WEAPON_6_ATTACK(
			2,
			DateFormatter.MINUTE_MILLIS * 18,
			25,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Attack6();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_1.getItem().setCount(3),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(8)
					};
				}
			}),

	/**
	 * Tier 3 equipment switches to firebreath cloth, strong leather, MAGIC_DUST and
	 * CRYSTALLIZED_HATE. Within the set, the belt is the shortest and cheapest and the weapon the
	 * longest and dearest.
	 */
	ITEM_OCCULT_HAT(
			3,
			DateFormatter.MINUTE_MILLIS * 24,
			47,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_HAT_OCCULT.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(17),
							ResourceItem.STRONG_LEATHER.getItem().setCount(11),
							ResourceItem.MAGIC_DUST.getItem().setCount(6),
							ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(2)
					};
				}
			}),

	ITEM_OCCULT_CHEST(
			3,
			DateFormatter.MINUTE_MILLIS * 28,
			52,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_ROBE_OCCULT.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(19),
							ResourceItem.STRONG_LEATHER.getItem().setCount(13),
							ResourceItem.MAGIC_DUST.getItem().setCount(8),
							ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(2)
					};
				}
			}),

	ITEM_OCCULT_WEAPON(
			3,
			DateFormatter.MINUTE_MILLIS * 31,
			57,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_STAFF_OCCULT.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(21),
							ResourceItem.METAL_SCRAPS.getItem().setCount(20),
							ResourceItem.MAGIC_DUST.getItem().setCount(11),
							ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(3)
					};
				}
			}),

	ITEM_OCCULT_BELT(
			3,
			DateFormatter.MINUTE_MILLIS * 21,
			43,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_BELT_OCCULT.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(15),
							ResourceItem.STRONG_LEATHER.getItem().setCount(9),
							ResourceItem.MAGIC_DUST.getItem().setCount(5),
							ResourceItem.CRYSTALLIZED_HATE.getItem().setCount(2)
					};
				}
			}),

	/**
	 * From tier 3 the enchants draw on the _2 grades of emerald and amethyst, paired with
	 * MAGIC_DUST.
	 */
	ENCHANT_WEAPON_THUNDER_1(
			3,
			DateFormatter.MINUTE_MILLIS * 35,
			34,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Thunder1();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_2.getItem().setCount(4),
							ResourceItem.AMETHYST_2.getItem().setCount(2),
							ResourceItem.MAGIC_DUST.getItem().setCount(8)
					};
				}
			}),

	/**
	 * Same time scale as the other tier 3 enchants, 35 to 40 minutes.
	 */
	ENCHANT_CHEST_4_DEFENSE_6_VITALITY(
			3,
			DateFormatter.MINUTE_MILLIS * 38,
			37,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Defense4Vitality6();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_2.getItem().setCount(2),
							ResourceItem.AMETHYST_2.getItem().setCount(4),
							ResourceItem.MAGIC_DUST.getItem().setCount(6)
					};
				}
			}),

	ENCHANT_HELMET_8_CASTING_SPEED(
			3,
			DateFormatter.MINUTE_MILLIS * 40,
			38,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new CastingSpeed8();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_2.getItem().setCount(3),
							ResourceItem.AMETHYST_2.getItem().setCount(3),
							ResourceItem.MAGIC_DUST.getItem().setCount(9)
					};
				}
			}),

	ENCHANT_BELT_4_DEFENSE_4_VITALITY(
			3,
			DateFormatter.MINUTE_MILLIS * 36,
			41,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Defense4Vitality4();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_2.getItem().setCount(2),
							ResourceItem.AMETHYST_2.getItem().setCount(4),
							ResourceItem.MAGIC_DUST.getItem().setCount(9)
					};
				}
			}),

	/**
	 * Craft time adds HOUR_MILLIS and MINUTE_MILLIS: HOUR_MILLIS * 1 + MINUTE_MILLIS * 45 is one
	 * hour and 45 minutes in those units.
	 */
	ITEM_DEMONIC_HAT(
			4,
			DateFormatter.HOUR_MILLIS * 1 + DateFormatter.MINUTE_MILLIS * 45,
			92,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_HAT_DEMONIC.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(22),
							ResourceItem.STRONG_LEATHER.getItem().setCount(14),
							ResourceItem.MAGIC_DUST.getItem().setCount(12),
							ResourceItem.MOIRLOGS_TEAR.getItem().setCount(4)
					};
				}
			}),

	ITEM_DEMONIC_CHEST(
			4,
			DateFormatter.HOUR_MILLIS * 1 + DateFormatter.MINUTE_MILLIS * 55,
			97,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_ROBE_DEMONIC.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(25),
							ResourceItem.STRONG_LEATHER.getItem().setCount(16),
							ResourceItem.MAGIC_DUST.getItem().setCount(14),
							ResourceItem.MOIRLOGS_TEAR.getItem().setCount(4)
					};
				}
			}),

	/**
	 * Same craft time, HOUR_MILLIS * 2 + MINUTE_MILLIS * 10, as ENCHANT_WEAPON_12_ATTACK in the
	 * same tier.
	 */
	ITEM_DEMONIC_WEAPON(
			4,
			DateFormatter.HOUR_MILLIS * 2 + DateFormatter.MINUTE_MILLIS * 10,
			102,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_STAFF_DEMONIC.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(28),
							ResourceItem.METAL_SCRAPS.getItem().setCount(25),
							ResourceItem.MAGIC_DUST.getItem().setCount(17),
							ResourceItem.MOIRLOGS_TEAR.getItem().setCount(6)
					};
				}
			}),

	/**
	 * The cheapest demonic item at cost 87, needing three MOIRLOGS_TEAR.
	 */
	ITEM_DEMONIC_BELT(
			4,
			DateFormatter.HOUR_MILLIS * 1 + DateFormatter.MINUTE_MILLIS * 37,
			87,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_BELT_DEMONIC.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(19),
							ResourceItem.STRONG_LEATHER.getItem().setCount(12),
							ResourceItem.MAGIC_DUST.getItem().setCount(10),
							ResourceItem.MOIRLOGS_TEAR.getItem().setCount(3)
					};
				}
			}),

	/**
	 * Craft time is two hours and 34 minutes, the longest among the tier 4 recipes.
	 */
	ENCHANT_BELT_6_DEFENSE_6_VITALITY(
			4,
			DateFormatter.HOUR_MILLIS * 2 + DateFormatter.MINUTE_MILLIS * 34,
			81,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Defense6Vitality6();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_2.getItem().setCount(6),
							ResourceItem.AMETHYST_2.getItem().setCount(6),
							ResourceItem.MAGIC_DUST.getItem().setCount(10)
					};
				}
			}),

	ENCHANT_HELMET_12_CASTING_SPEED(
			4,
			DateFormatter.HOUR_MILLIS * 2 + DateFormatter.MINUTE_MILLIS * 40,
			65,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new CastingSpeed12();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_2.getItem().setCount(4),
							ResourceItem.AMETHYST_2.getItem().setCount(4),
							ResourceItem.MAGIC_DUST.getItem().setCount(12)
					};
				}
			}),

	/**
	 * Uses only EMERALD_2 and MAGIC_DUST, with no amethyst, like the other weapon attack enchants.
	 */
	ENCHANT_WEAPON_12_ATTACK(
			4,
			DateFormatter.HOUR_MILLIS * 2 + DateFormatter.MINUTE_MILLIS * 10,
			74,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Attack12();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_2.getItem().setCount(5),
							ResourceItem.MAGIC_DUST.getItem().setCount(10)
					};
				}
			}),

	/**
	 * Tier 5 equipment moves to etersilk cloth, fine leather, FAERIE_DUST and SHARD_OF_SORROW.
	 */
	ITEM_LAWDOOM_HAT(
			5,
			DateFormatter.HOUR_MILLIS * 5 + DateFormatter.MINUTE_MILLIS * 55,
			375,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_HAT_LAWDOOM.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(34),
							ResourceItem.FINE_LEATHER.getItem().setCount(21),
							ResourceItem.FAERIE_DUST.getItem().setCount(12),
							ResourceItem.SHARD_OF_SORROW.getItem().setCount(6)
					};
				}
			}),

	ITEM_LAWDOOM_CHEST(
			5,
			DateFormatter.HOUR_MILLIS * 6 + DateFormatter.MINUTE_MILLIS * 25,
			415,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_ROBE_LAWDOOM.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(38),
							ResourceItem.FINE_LEATHER.getItem().setCount(24),
							ResourceItem.FAERIE_DUST.getItem().setCount(15),
							ResourceItem.SHARD_OF_SORROW.getItem().setCount(7)
					};
				}
			}),

	/**
	 * Weapon variant: METAL_SCRAPS, 30 here, replaces FINE_LEATHER.
	 */
	ITEM_LAWDOOM_WEAPON(
			5,
			DateFormatter.HOUR_MILLIS * 6 + DateFormatter.MINUTE_MILLIS * 35,
			443,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_STAFF_LAWDOOM.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(41),
							ResourceItem.METAL_SCRAPS.getItem().setCount(30),
							ResourceItem.FAERIE_DUST.getItem().setCount(18),
							ResourceItem.SHARD_OF_SORROW.getItem().setCount(8)
					};
				}
			}),

	ITEM_LAWDOOM_BELT(
			5,
			DateFormatter.HOUR_MILLIS * 5 + DateFormatter.MINUTE_MILLIS * 46,
			432,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_BELT_LAWDOOM.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(32),
							ResourceItem.FINE_LEATHER.getItem().setCount(17),
							ResourceItem.FAERIE_DUST.getItem().setCount(11),
							ResourceItem.SHARD_OF_SORROW.getItem().setCount(5)
					};
				}
			}),

	/**
	 * From tier 5 the enchants use the _3 gem grades with FAERIE_DUST. The trailing comma after
	 * the last array element is legal Java and adds no element.
	 */
	ENCHANT_WEAPON_HEALBOT_1(
			5,
			DateFormatter.HOUR_MILLIS * 6 + DateFormatter.MINUTE_MILLIS * 10,
			203,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new HealBot();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(6),
							ResourceItem.AMETHYST_3.getItem().setCount(6),
							ResourceItem.FAERIE_DUST.getItem().setCount(30),
					};
				}
			}),

	ENCHANT_CHEST_4_ATTACK_12_DEFENSE_12_VITALITY(
			5,
			DateFormatter.HOUR_MILLIS * 6 + DateFormatter.MINUTE_MILLIS * 25,
			197,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Attack4Defense12Vitality12();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(5),
							ResourceItem.AMETHYST_3.getItem().setCount(6),
							ResourceItem.FAERIE_DUST.getItem().setCount(32),
					};
				}
			}),

	ENCHANT_HELMET_16_CASTING_SPEED(
			5,
			DateFormatter.HOUR_MILLIS * 6 + DateFormatter.MINUTE_MILLIS * 40,
			182,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new CastingSpeed16();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(8),
							ResourceItem.AMETHYST_3.getItem().setCount(8),
							ResourceItem.FAERIE_DUST.getItem().setCount(16),
					};
				}
			}),

	/**
	 * Craft time is HOUR_MILLIS * 7 with no minute part, the longest of the tier 5 enchants.
	 */
	ENCHANT_BELT_3_ATTACK_10_DEFENSE_10_VITALITY(
			5,
			DateFormatter.HOUR_MILLIS * 7,
			225,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Attack3Defense10Vitality10();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(6),
							ResourceItem.AMETHYST_3.getItem().setCount(6),
							ResourceItem.FAERIE_DUST.getItem().setCount(19),
					};
				}
			}),

	/**
	 * Cost 250 is the highest among the tier 5 enchants, and this recipe needs the most AMETHYST_3
	 * of them, 10.
	 */
	ENCHANT_CHEST_FREEZER(
			5,
			DateFormatter.HOUR_MILLIS * 6 + DateFormatter.MINUTE_MILLIS * 25,
			250,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Freezer1();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(6),
							ResourceItem.AMETHYST_3.getItem().setCount(10),
							ResourceItem.FAERIE_DUST.getItem().setCount(14),
					};
				}
			}),

	/**
	 * Tier 6 equipment keeps the tier 5 cloth, leather and dust and swaps the rare input for
	 * ANGELS_FEATHER.
	 */
	ITEM_HEAVENLY_HAT(
			6,
			DateFormatter.HOUR_MILLIS * 11 + DateFormatter.MINUTE_MILLIS * 55,
			775,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_HAT_HEAVENLY.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(55),
							ResourceItem.FINE_LEATHER.getItem().setCount(35),
							ResourceItem.FAERIE_DUST.getItem().setCount(24),
							ResourceItem.ANGELS_FEATHER.getItem().setCount(11)
					};
				}
			}),

	ITEM_HEAVENLY_CHEST(
			6,
			DateFormatter.HOUR_MILLIS * 12 + DateFormatter.MINUTE_MILLIS * 15,
			816,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_ROBE_HEAVENLY.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(58),
							ResourceItem.FINE_LEATHER.getItem().setCount(38),
							ResourceItem.FAERIE_DUST.getItem().setCount(30),
							ResourceItem.ANGELS_FEATHER.getItem().setCount(13)
					};
				}
			}),

	/**
	 * At 842 the heavenly weapon has the highest cost among the tier 6 items. It uses
	 * METAL_SCRAPS, 45, in place of leather.
	 */
	ITEM_HEAVENLY_WEAPON(
			6,
			DateFormatter.HOUR_MILLIS * 12 + DateFormatter.MINUTE_MILLIS * 33,
			842,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_STAFF_HEAVENLY.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(65),
							ResourceItem.METAL_SCRAPS.getItem().setCount(45),
							ResourceItem.FAERIE_DUST.getItem().setCount(36),
							ResourceItem.ANGELS_FEATHER.getItem().setCount(15)
					};
				}
			}),

	ITEM_HEAVENLY_BELT(
			6,
			DateFormatter.HOUR_MILLIS * 11 + DateFormatter.MINUTE_MILLIS * 35,
			742,
			new ItemFactoryReward() {
				@Override
				public Item getReward() {
					return EquipmentSets.ITEM_BELT_HEAVENLY.get();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(52),
							ResourceItem.FINE_LEATHER.getItem().setCount(32),
							ResourceItem.FAERIE_DUST.getItem().setCount(22),
							ResourceItem.ANGELS_FEATHER.getItem().setCount(9)
					};
				}
			}),

	/**
	 * Cost 920 is the highest of any tier 6 recipe. It needs 60 FAERIE_DUST.
	 */
	ENCHANT_WEAPON_THUNDER_2(
			6,
			DateFormatter.HOUR_MILLIS * 12 + DateFormatter.MINUTE_MILLIS * 10,
			920,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Thunder2();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(12),
							ResourceItem.AMETHYST_3.getItem().setCount(12),
							ResourceItem.FAERIE_DUST.getItem().setCount(60),
					};
				}
			}),

	ENCHANT_CHEST_12_ATTACK_24_DEFENSE_24_VITALITY(
			6,
			DateFormatter.HOUR_MILLIS * 12 + DateFormatter.MINUTE_MILLIS * 25,
			880,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Attack12Defense24Vitality24();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(9),
							ResourceItem.AMETHYST_3.getItem().setCount(8),
							ResourceItem.FAERIE_DUST.getItem().setCount(36),
					};
				}
			}),

	/**
	 * Uses the most gems of any recipe here, 15 each of EMERALD_3 and AMETHYST_3.
	 */
	ENCHANT_HELMET_20_CASTING_SPEED(
			6,
			DateFormatter.HOUR_MILLIS * 12 + DateFormatter.MINUTE_MILLIS * 40,
			835,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new CastingSpeed20();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(15),
							ResourceItem.AMETHYST_3.getItem().setCount(15),
							ResourceItem.FAERIE_DUST.getItem().setCount(65),
					};
				}
			}),

	/**
	 * Craft time is exactly HOUR_MILLIS * 12.
	 */
	ENCHANT_BELT_10_ATTACK_20_DEFENSE_20_VITALITY(
			6,
			DateFormatter.HOUR_MILLIS * 12,
			821,
			new EnchantFactoryReward() {
				@Override
				public Enchant getEnchant() {
					return new Attack10Defense20Vitality20();
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.EMERALD_3.getItem().setCount(14),
							ResourceItem.AMETHYST_3.getItem().setCount(12),
							ResourceItem.FAERIE_DUST.getItem().setCount(53),
					};
				}
			}),

	/**
	 * Research constant: the two String arguments select the seven-parameter RESEARCH constructor,
	 * which sets persist to false. The name and icon path are stored because a research reward has
	 * no Item or Enchant to supply them.
	 */
	RESEARCH_TIER_1(
			1,
			DateFormatter.MINUTE_MILLIS * 3,
			10,
			"Research Tier I",
			"icons/icon-research-tier-1",
			new ResearchFactoryReward() {
				// The array is built only when getRecipes runs, after class initialisation has
				// created every constant, so any constant can be named here. The recipes in the
				// array are this research's reward.
				@Override
				public RecipeList[] getRecipes() {
					return new RecipeList[]{
							RecipeList.ITEM_LEATHER_HELMET,
							RecipeList.ITEM_LEATHER_BELT,
							RecipeList.ENCHANT_CHEST_4_VITALITY,
							RecipeList.ENCHANT_HELMET_4_CASTING_SPEED,
							RecipeList.ITEM_PICKLOCK,
					};
				}
			},
			new ItemFactoryResources() {
				// Research tiers 1 to 3 all consume the woolen-era inputs, and the counts step up
				// by 10, 5 and 5 per tier.
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(10),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(5),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(5)
					};
				}
			}),

	/**
	 * Rewards the four tier 2 woolen items and one tier 2 belt enchant.
	 */
	RESEARCH_TIER_2(
			2,
			DateFormatter.MINUTE_MILLIS * 10,
			20,
			"Research Tier II",
			"icons/icon-research-tier-2",
			new ResearchFactoryReward() {
				@Override
				public RecipeList[] getRecipes() {
					return new RecipeList[]{
							RecipeList.ITEM_WOOLEN_HAT,
							RecipeList.ITEM_WOOLEN_CHEST,
							RecipeList.ITEM_WOOLEN_WEAPON,
							RecipeList.ITEM_WOOLEN_BELT,
							RecipeList.ENCHANT_BELT_2_DEFENSE_2_VITALITY
					};
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(20),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(10),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(10)
					};
				}
			}),

	/**
	 * Rewards tier 3 recipes while still costing tier 2 materials: woolen cloth, rugged leather
	 * and residue.
	 */
	RESEARCH_TIER_3(
			3,
			DateFormatter.MINUTE_MILLIS * 20,
			30,
			"Research Tier III",
			"icons/icon-research-tier-3",
			new ResearchFactoryReward() {
				@Override
				public RecipeList[] getRecipes() {
					return new RecipeList[]{
							RecipeList.ITEM_OCCULT_HAT,
							RecipeList.ITEM_OCCULT_CHEST,
							RecipeList.ITEM_OCCULT_WEAPON,
							RecipeList.ENCHANT_HELMET_8_CASTING_SPEED,
							RecipeList.ENCHANT_BELT_4_DEFENSE_4_VITALITY
					};
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_WOOLEN_CLOTH.getItem().setCount(30),
							ResourceItem.RUGGED_LEATHER.getItem().setCount(15),
							ResourceItem.DOOR_GHOST_RESIDUE.getItem().setCount(15)
					};
				}
			}),

	/**
	 * Craft time is HOUR_MILLIS * 1 + MINUTE_MILLIS * 30. From here the inputs switch to
	 * firebreath cloth, strong leather and MAGIC_DUST.
	 */
	RESEARCH_TIER_4(
			4,
			DateFormatter.HOUR_MILLIS * 1 + DateFormatter.MINUTE_MILLIS * 30,
			40,
			"Research Tier IV",
			"icons/icon-research-tier-4",
			new ResearchFactoryReward() {
				@Override
				public RecipeList[] getRecipes() {
					return new RecipeList[]{
							RecipeList.ITEM_DEMONIC_HAT,
							RecipeList.ITEM_DEMONIC_BELT,
							RecipeList.ENCHANT_BELT_6_DEFENSE_6_VITALITY,
							RecipeList.ENCHANT_WEAPON_12_ATTACK
					};
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(30),
							ResourceItem.STRONG_LEATHER.getItem().setCount(15),
							ResourceItem.MAGIC_DUST.getItem().setCount(15)
					};
				}
			}),

	/**
	 * Craft time is HOUR_MILLIS * 4 + MINUTE_MILLIS * 56. It rewards three tier 5 recipes.
	 */
	RESEARCH_TIER_5(
			5,
			DateFormatter.HOUR_MILLIS * 4 + DateFormatter.MINUTE_MILLIS * 56,
			80,
			"Research Tier V",
			"icons/icon-research-tier-5",
			new ResearchFactoryReward() {
				@Override
				public RecipeList[] getRecipes() {
					return new RecipeList[]{
							RecipeList.ITEM_LAWDOOM_WEAPON,
							RecipeList.ENCHANT_WEAPON_HEALBOT_1,
							RecipeList.ENCHANT_CHEST_4_ATTACK_12_DEFENSE_12_VITALITY
					};
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_FIREBREATH_CLOTH.getItem().setCount(45),
							ResourceItem.STRONG_LEATHER.getItem().setCount(22),
							ResourceItem.MAGIC_DUST.getItem().setCount(22),
					};
				}
			}),

	/**
	 * Rewards two tier 6 stat enchants and consumes etersilk cloth, fine leather and FAERIE_DUST.
	 */
	RESEARCH_TIER_6(
			6,
			DateFormatter.HOUR_MILLIS * 11 + DateFormatter.MINUTE_MILLIS * 22,
			60,
			"Research Tier VI",
			"icons/icon-research-tier-6",
			new ResearchFactoryReward() {
				@Override
				public RecipeList[] getRecipes() {
					return new RecipeList[]{
							RecipeList.ENCHANT_CHEST_12_ATTACK_24_DEFENSE_24_VITALITY,
							RecipeList.ENCHANT_BELT_10_ATTACK_20_DEFENSE_20_VITALITY
					};
				}
			},
			new ItemFactoryResources() {
				@Override
				public Item[] getItems() {
					return new Item[]{
							ResourceItem.BOLT_OF_ETERSILK_CLOTH.getItem().setCount(60),
							ResourceItem.FINE_LEATHER.getItem().setCount(40),
							ResourceItem.FAERIE_DUST.getItem().setCount(40),
					};
				}
			}),
	/**
	 * The lone semicolon ends the constant list. Java requires it before the fields, constructors
	 * and methods of an enum body.
	 */
	;


	/**
	 * Every constructor sets this again. Only the research constructor sets it to false, and
	 * doPersist reports that value.
	 */
	private boolean persist = true;

	/**
	 * Fixed by whichever constructor overload ran. It decides which reward field is non-null and
	 * which branch getNewRecipe takes.
	 */
	private RecipeType type;
	/**
	 * Compared with the player's research tier in getRandomUnknownRecipe and handed to
	 * ResearchRecipe. It is -1 on the SOURCE_OF_MADNESS constants and 0 to 6 on all others.
	 */
	private int recipeTier;
	/**
	 * Milliseconds, built from the DateFormatter constants in each constant's declaration.
	 */
	private long craftTime;
	/**
	 * Passed unchanged into every Recipe that getNewRecipe builds.
	 */
	private int cost;

	/**
	 * Each constant has exactly one of enchantReward, itemReward and researchReward set, matching
	 * type; the other two stay null.
	 */
	private EnchantFactoryReward enchantReward;
	/**
	 * Set by all three constructors, so every constant has a resource factory.
	 */
	private ItemFactoryResources resources;
	private ItemFactoryReward itemReward;
	private ResearchFactoryReward researchReward;

	/**
	 * Set only by the research constructor and null for item and enchant constants. getNewRecipe
	 * reads it only in the RESEARCH branch.
	 */
	private String researchName;
	private String researchTexture;

	// lazily computed in getRecipesCount()
	private static int RECIPES_SIZE = -1;

	/**
	 * Java picks this overload at compile time from the static type of the fourth argument. An
	 * anonymous EnchantFactoryReward lands here, so the parameter named enchantCost fills the same
	 * cost field as in the other overloads.
	 */
	RecipeList(int tier, long craftTime, int enchantCost, EnchantFactoryReward enchantReward, ItemFactoryResources res) {
		this.type = RecipeType.ENCHANT;
		this.recipeTier = tier;
		this.craftTime = craftTime;
		this.cost = enchantCost;
		this.enchantReward = enchantReward;
		this.resources = res;

		this.persist = true;
	}

	/**
	 * Chosen when the fourth argument is an ItemFactoryReward. It leaves enchantReward,
	 * researchReward and both research strings null.
	 */
	RecipeList(int tier, long craftTime, int cost, ItemFactoryReward reward, ItemFactoryResources res) {
		this.type = RecipeType.ITEM;
		this.recipeTier = tier;
		this.craftTime = craftTime;
		this.cost = cost;
		this.itemReward = reward;
		this.resources = res;

		this.persist = true;
	}

	/**
	 * The only overload with String parameters. That keeps it from clashing with the two
	 * five-parameter overloads.
	 */
	RecipeList(int tier,
			long craftTime,
			int cost,
			String name,
			String texture,
			ResearchFactoryReward reward,
			ItemFactoryResources res) {
		this.type = RecipeType.RESEARCH;
		this.recipeTier = tier;
		this.craftTime = craftTime;
		this.cost = cost;
		this.researchReward = reward;
		this.researchName = name;
		this.researchTexture = texture;
		this.resources = res;

		// Research constants are the only ones for which doPersist returns false.
		this.persist = false;
	}

	/**
	 * Returns random not known recipe.
	 * @param player {@link Player}
	 * @return {@link RecipeList}
	 */
	public static RecipeList getRandomUnknownRecipe(Player player) {
		// First pass counts the eligible constants: not already known according to
		// player.getCrafting().hasRecipe, tier no higher than the player's research tier, and not
		// a RESEARCH constant.
		int count = 0;
		// Both passes walk this one array, so the order they see is guaranteed to match.
		RecipeList[] lists = RecipeList.values();
		for (RecipeList list : lists) {
			if (!player.getCrafting().hasRecipe(list)
					&& list.getRecipeTier() <= player.getCrafting().getResearchTier()
					&& list.getType() != RecipeType.RESEARCH) {
				count++;
			}
		}

		// MathUtils.random(int) is inclusive of its upper bound
		int random = count > 0 ? MathUtils.random(count - 1) : 0;
		// Position among eligible constants only; ineligible ones do not advance it.
		int index = 0;
		// Second pass repeats the exact same test and returns the match whose position equals
		// random. Example: with eligible A, B and C, count is 3, random is drawn from 0 to 2, and
		// a draw of 1 returns B. If the two tests ever diverge, the index can overshoot and the
		// method falls through to null.
		for (RecipeList list : lists) {
			if (!player.getCrafting().hasRecipe(list)
					&& list.getRecipeTier() <= player.getCrafting().getResearchTier()
					&& list.getType() != RecipeType.RESEARCH) {
				if (index == random) {
					return list;
				}
				index++;
			}
		}

		// Reached only when count was 0, because random was then forced to 0 and nothing matched.
		// Callers get null once every eligible recipe is already known.
		return null;
	}

	/**
	 * Returns number of non-research recipes in game.
	 * @return {@link Integer}
	 */
	public static int getRecipesCount() {
		// -1 means not yet computed. Constants and their types never change after initialisation,
		// so the count is worked out once and reused. With the constants declared here it comes to
		// 53.
		if (RECIPES_SIZE == -1) {
			RecipeList[] lists = RecipeList.values();
			// Reset from the -1 sentinel to 0 before counting.
			RECIPES_SIZE = 0;
			for (RecipeList r : lists) {
				// RESEARCH constants are skipped, matching the exclusion in
				// getRandomUnknownRecipe.
				if (r.getType() != RecipeType.RESEARCH) {
					RECIPES_SIZE++;
				}
			}
		}

		return RECIPES_SIZE;
	}

	/**
	 * Whether {@link Recipe} instance of this persists.
	 * @return {@link Boolean}
	 */
	public boolean doPersist() {
		// False only for RESEARCH constants, as set by their constructor.
		return persist;
	}

	/**
	 * Returns cost of crafting given recipe.
	 * @return {@link Integer}
	 */
	public int getCost() {
		return cost;
	}

	/**
	 * Returns craft time. In millis.
	 * @return {@link Long}
	 */
	public long getCraftTime() {
		return craftTime;
	}

	/**
	 * Returns reward factory.
	 * @return {@link ItemFactoryReward}
	 */
	public ItemFactoryReward getItemReward() {
		// Returns null for ENCHANT and RESEARCH constants, because their constructors never assign
		// this field.
		return itemReward;
	}

	/**
	 * Returns new {@link Recipe} based on this {@link RecipeList}.
	 * @return {@link Recipe}
	 */
	public Recipe getNewRecipe() {
		Recipe recipe;

		// Each branch uses only the fields its type's constructor filled. Reading the other reward
		// fields would hit null.
		switch (type) {
			case ITEM: {
				// This reward instance is built only to read its name and name colour. ItemRecipe
				// receives the factory itself, not this instance.
				Item i = this.itemReward.getReward();
				recipe = new ItemRecipe(this, i.getName(), i.getNameColor(), craftTime, cost, resources, itemReward);
				break;
			}
			case ENCHANT: {
				// Same probe pattern as the ITEM branch: a new Enchant is made for its name and
				// colour, then the factory is passed on.
				Enchant e = this.enchantReward.getEnchant();
				recipe = new EnchantRecipe(this, e.getName(), e.getNameColor(), craftTime, cost, resources, enchantReward);
				break;
			}
			// Research recipes take their name from researchName and are the only kind that also
			// receive the texture path and the tier.
			case RESEARCH:
				recipe =
						new ResearchRecipe(
								this,
								researchName,
								craftTime,
								cost,
								researchTexture,
								recipeTier,
								resources,
								researchReward);
				break;
			default:
				// Thrown for any RecipeType value other than the three handled here. The
				// constructors above only ever assign ITEM, ENCHANT or RESEARCH.
				throw new IllegalArgumentException("Unknown type!");
		}

		return recipe;
	}

	/**
	 * Returns tier {@link Integer} of this {@link RecipeList}.
	 * @return {@link Integer}
	 */
	public int getRecipeTier() {
		// Returns -1 for the SOURCE_OF_MADNESS constants.
		return recipeTier;
	}

	/**
	 * Returns resources to craft this item.
	 * @return {@link ItemFactoryResources}
	 */
	public ItemFactoryResources getResources() {
		// Shared by all three kinds. Each getItems call on it builds a new array.
		return resources;
	}

	/**
	 * Gets {@link RecipeType} of this {@link RecipeList}.
	 * @return {@link RecipeType}
	 */
	public RecipeType getType() {
		// Fixed at construction, so getRecipesCount can safely cache counts that depend on it.
		return type;
	}
}
