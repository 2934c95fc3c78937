/*
 * Builds randomized equipment items. getRandomEquipment turns a slot, level and rarity into a
 * point budget through Rarity.getLevelToPointsCoef and spreads that budget over one to three stat
 * families. It then asks the nested Skin enum for a texture set that fits the slot and level, and
 * composes a display name and flavour text. The name joins a level-indexed prefix, the skin name
 * and a title chosen by which stat families are active. The text comes from getRandomText, which
 * mixes story lines with slot-specific jokes. All randomness comes from libGDX MathUtils, and the
 * class keeps no state besides its static text tables, so calls need no setup or ordering.
 */
package com.solnotix.wizardsquest.generator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.player.inventory.DynamicEquipment;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;

public final class DynamicEquipmentGenerator {

    /**
     * Name prefixes: getRandomEquipment indexes this table at the item level plus 0 to 3, wrapping
     * with modulo 22, so higher levels shift which adjectives appear.
     */
    private static String[] prefixes = new String[] {
            "Powerful",
            "Exquisite",
            "Unique",
            "Glamorous",
            "Gorgeous",
            "Graceful",
            "Grotesque",
            "Handsome",
            "Light",
            "Magnificent",
            "Misty",
            "Old-fashioned",
            "Plain",
            "Shiny",
            "Smoggy",
            "Sparkling",
            "Spotless",
            "Stormy",
            "Strange",
            "Unusual",
            "Divine",
            "Super"
    };

    /**
     * Story lines that can appear on an item of any slot; getRandomText picks one uniformly on
     * about 79 of every 100 calls.
     */
    private static String[] storyText = new String[] {
        "After Hovomir didn't return for few months, sadness fell upon Ushamoor.",
        "King of warriors stopped appearing in public and the rumors were he had left the city.",
        "Even though alliance of wizards and warriors was great and productive, wizards by their nature put themselves above warriors.",
        "With king not doing his job, wizards started entering politics and trying to rule the city.",
        "Warriors didn't like this and tension started to grow.",
        "It had to come, it was inevitable.",
        "During Night of Cowardness, wizards assassinated the great king of warriors and war within the city begun.",
        "Wizards and warriors were just not meant to be living in peace with each other.",
        "After weeks of fighting, situation had stabilized with city divided into halves.",
        "Big magical wall was built by wizards to separate them from warriors and all of the trading had to be done outside the city without proper security.",
        "Goblin ambushes were more and more often.",
        "When trade was not prospering, food become scarce and famine was becoming real threat.",
        "With uncertainty, if Moirlog is even dead, they were scared he could mobilize great army and destroy the city.",
        "An elite task force was created by mixed children of wizards and warriors and trained by best from both sides in order to be prepared to defend the city.",
        "Camp was located outside city and results were incredible.",
        "Perfect balance between strength and magic.",
        "However, their training wasn't finished when attack came.",
        "Moirlog was ruthless and city didn't hold. Refugees fled into distant parts of the country with no guarantee of safety.",
        "Etarow, once the great wizard leading Turamaix into prosperity, now poor salesman in the outskirts of Ushamoor barely escaped.",
        "But he had different plan, with Moirlog in Ushamoor, Turamaix was hold by skeleton crew (literally, skeleton) and possibly could be taken by small force.",
        "Etarow gathered small party of refugees and headed toward the city.",
        "There is hope for refugee camp if he can establish it.",
        "Even better, If he can find Hovomir, they might even be able to hold to city for prolonged period.",
        "However, nothing is certain these days except death and taxes."
    };

    /**
     * Flavour lines used only for WEAPON items, when getRandomText does not pick a story line.
     */
    private static String[] weaponText = new String[] {
            "Made of aluminium to protect your from terrestrial forces.",
            "I've been told these texts suck, but I still write them",
            "This weapon has an ancient engraving. It reads: \"OMG GOBLINS\"",
            "Kill this. Kill that.",
            "Cast this. Cast that.",
            "Transmute this. Transmute that.",
            "Made of solid wood.",
            "Please return to the owner. --Skeleton Boss",
            "NEW FEATURES: SOLID WOOD, SHINY CRYSTAL ON THE TOP" };

    /**
     * Flavour lines used only for BELT items, when no story line is picked.
     */
    private static String[] beltText = new String[] {
            "You're so fat you cannot even fasten me.",
            "If found, please contact me at 456 WIZ ARD BOSS.",
            "Made of goat leather. That's funny, because there no goats in this dungeon. (However, plenty of zombies, makes you wonder...)",
            "Wow! So powerful belt. Much cool!"
    };

    /**
     * Flavour lines used only for CHEST items, when no story line is picked.
     */
    private static String[] robeText = new String[] {
            "Mmmm very comfortable coat made of goblin skin. WAIT WHA..",
            "Smells like dead zombies. That's funny, because zombies are already dead.",
            "Glows in night. Really. Bright white. It's very safe. Just kidding. (Not about the glowing part.)",
            "I'm so funny I shouldn't be a game developer but stand-up developer. (Might happen, we have no money for new chairs.)",
            "Casting spells in this robe not very smart. You can easily miscast fireball into your pocket. Ouch."};

    /**
     * Flavour lines used only for HEAD items, when no story line is picked.
     */
    private static String[] hatText = new String[] {
            "Even teenagers give you this daaaaaamn look",
            "You are like skeleton magnet in this hat.",
            "This hat is so pointy that you could use it as head spear.",
            "This is a cheap knockoff of Turamaix head gear. Keyword being cheap."};

    /**
     * Private constructor, so the class is reached only through its static members.
     */
    private DynamicEquipmentGenerator() {};


    /**
     * Level scales the stat budget and bounds the skin choice; rarity sets both the budget
     * coefficient and the colour. Example: a level 10 GREEN WEAPON gives a stats value of 10 * 0.6
     * = 6.0.
     */
    public static DynamicEquipment getRandomEquipment(Equipment.Slot slot, int level, Rarity rarity) {
        // Generate stats first
        float stats = level * rarity.getLevelToPointsCoef(slot);
        // Draws a float from the upper two thirds of stats and truncates it, with a floor of 1.
        // Stats 6.0 gives a draw in [4.0, 6.0) and so 4 or 5 points; level 0 gives stats 0 and
        // still yields 1 point.
        int points = (int) Math.max(1, MathUtils.random(stats - stats / 3, stats));
        // Each of the three stat families is switched on by its own coin flip, so any combination,
        // including all three, can occur.
        boolean isWarrior = MathUtils.randomBoolean();
        boolean isTank = MathUtils.randomBoolean();
        boolean isBrute = MathUtils.randomBoolean();
        // When all three flips fail, one family is forced on. MathUtils.random(2) returns 0, 1 or
        // 2 inclusive, so one branch always matches and count below is at least 1.
        if (!isWarrior && !isTank && !isBrute) {
            int rand = MathUtils.random(2);
            if (0 == rand) {
                isWarrior = true;
            } else if (1 == rand) {
                isTank = true;
            } else if (2 == rand) {
                isBrute = true;
            }
        }

        String name = "This is bug";
        // The title follows the active families: Warrior, Tank or Brute alone; Bear for warrior
        // and tank; Lion for warrior and brute; Raven for tank and brute; Dragon for all three.
        if (isWarrior) {
            name = "Warrior";
            if (isTank) {
                name = "Bear";
                if (isBrute) {
                    name = "Dragon";
                }
            } else {
                if (isBrute) {
                    name = "Lion";
                }
            }
        } else {
            if (isTank) {
                name = "Tank";
                if (isBrute) {
                    name = "Raven";
                }
            } else {
                if (isBrute) {
                    name = "Brute";
                }
            }
        }

        // count ends between 1 and 3, which keeps the divisions below from dividing by zero.
        int count = 0;
        if (isWarrior) {
            count++;
        }
        if (isTank) {
            count++;
        }
        if (isBrute) {
            count++;
        }

        // Each active family gets the integer share plus the whole remainder: 5 points over 2
        // families gives 2 + 1 = 3 each, and 5 over 3 gives 1 + 2 = 3 each. Inactive families stay
        // 0.
        int warrior = 0;
        if (isWarrior) {
            warrior = ( points / count ) + (points % count);
        }
        int tank = 0;
        if (isTank) {
            tank = ( points / count ) + (points % count);
        }
        int brute = 0;
        if (isBrute) {
            brute = ( points / count ) + (points % count);
        }

        // Each stat loses a random 0 to (value - 1) / 2. A stat of 3 may drop to 2, while stats of
        // 0, 1 or 2 get a range of 0 and stay unchanged, so an active stat never falls below 1.
        warrior = warrior - MathUtils.random((warrior - 1) / 2);
        tank = tank - MathUtils.random((tank - 1) / 2);
        brute = brute - MathUtils.random((brute - 1) / 2);

        // Get random skin
        Skin skin = Skin.getRandomSkin(slot, level);

        // The equip texture is passed before the icon texture, and the value after the colour is
        // twice the final stat sum, so stats 3, 2, 0 give 10. With level 10 and a roll of 2, the
        // prefix index is 12, which can give "Plain Staff of Bear".
        return new DynamicEquipment(
                slot, warrior, tank, brute,
                skin.getEquipTexture(), skin.getIconTexture(),
                rarity.getColor(),
                ((warrior + tank + brute) * 2),
                prefixes[(MathUtils.random(3) + level) % prefixes.length] + " " + skin.getName() + " of " + name,
                getRandomText(slot));
    }

    /**
     * Catalogue of texture sets, thirteen for each of the four slots. Each entry holds its slot,
     * the lowest level it may appear at, the base item name, an icon texture path and an
     * equipped-sprite texture path.
     */
    private static enum Skin {
        W01(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-woolen-2", "equipments/equip-staff-woolen"),
        W02(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-woolen-1", "equipments/equip-staff-woolen"),
        W03(Equipment.Slot.WEAPON, 1, "Scmitar", "items-dynamic/item-staff-occult-2", "equipments/equip-staff-occult"),
        W04(Equipment.Slot.WEAPON, 1, "Scmitar", "items-dynamic/item-staff-occult-1", "equipments/equip-staff-occult"),
        W05(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random1-1", "equipments/equip-dynamic-staff-random1"),
        W06(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random1-2", "equipments/equip-dynamic-staff-random1"),
        W07(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random1-3", "equipments/equip-dynamic-staff-random1"),
        W08(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random2-1", "equipments/equip-dynamic-staff-random2"),
        W09(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random2-2", "equipments/equip-dynamic-staff-random2"),
        W10(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random2-3", "equipments/equip-dynamic-staff-random2"),
        W11(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random3-1", "equipments/equip-dynamic-staff-random3"),
        W12(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random3-2", "equipments/equip-dynamic-staff-random3"),
        W13(Equipment.Slot.WEAPON, 1, "Staff", "items-dynamic/item-staff-random3-3", "equipments/equip-dynamic-staff-random3"),
        C01(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-woolen-2", "equipments/equip-robe-woolen"),
        C02(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-woolen-1", "equipments/equip-robe-woolen"),
        C03(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-leather-2", "equipments/equip-robe-leather"),
        C04(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-leather-1", "equipments/equip-robe-leather"),
        C05(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random1-1", "equipments/equip-dynamic-robe-random1"),
        C06(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random1-2", "equipments/equip-dynamic-robe-random1"),
        C07(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random1-3", "equipments/equip-dynamic-robe-random1"),
        C08(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random2-1", "equipments/equip-dynamic-robe-random2"),
        C09(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random2-2", "equipments/equip-dynamic-robe-random2"),
        C10(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random2-3", "equipments/equip-dynamic-robe-random2"),
        C11(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random3-1", "equipments/equip-dynamic-robe-random3"),
        C12(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random3-2", "equipments/equip-dynamic-robe-random3"),
        C13(Equipment.Slot.CHEST, 1, "Robe", "items-dynamic/item-robe-random3-3", "equipments/equip-dynamic-robe-random3"),
        H01(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-woolen-2", "equipments/equip-hat-woolen"),
        H02(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-woolen-1", "equipments/equip-hat-woolen"),
        H03(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-leather-2", "equipments/equip-hat-leather"),
        H04(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-leather-1", "equipments/equip-hat-leather"),
        H05(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random1-1", "equipments/equip-dynamic-hat-random1"),
        H06(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random1-2", "equipments/equip-dynamic-hat-random1"),
        H07(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random1-3", "equipments/equip-dynamic-hat-random1"),
        H08(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random2-1", "equipments/equip-dynamic-hat-random2"),
        H09(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random2-2", "equipments/equip-dynamic-hat-random2"),
        H10(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random2-3", "equipments/equip-dynamic-hat-random2"),
        H11(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random3-1", "equipments/equip-dynamic-hat-random3"),
        H12(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random3-2", "equipments/equip-dynamic-hat-random3"),
        H13(Equipment.Slot.HEAD, 1, "Hat", "items-dynamic/item-hat-random3-3", "equipments/equip-dynamic-hat-random3"),
        B01(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-woolen-2", "equipments/equip-belt-woolen"),
        B02(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-woolen-1", "equipments/equip-belt-woolen"),
        B03(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-leather-2", "equipments/equip-belt-leather"),
        B04(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-leather-1", "equipments/equip-belt-leather"),
        B05(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random1-1", "equipments/equip-dynamic-belt-random1"),
        B06(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random1-2", "equipments/equip-dynamic-belt-random1"),
        B07(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random1-3", "equipments/equip-dynamic-belt-random1"),
        B08(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random2-1", "equipments/equip-dynamic-belt-random2"),
        B09(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random2-2", "equipments/equip-dynamic-belt-random2"),
        B10(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random2-3", "equipments/equip-dynamic-belt-random2"),
        B11(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random3-1", "equipments/equip-dynamic-belt-random3"),
        B12(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random3-2", "equipments/equip-dynamic-belt-random3"),
        B13(Equipment.Slot.BELT, 1, "Belt", "items-dynamic/item-belt-random3-3", "equipments/equip-dynamic-belt-random3");

        Equipment.Slot slot;
        String name;
        /**
         * Filters entries in getRandomSkin. Every entry here uses 1, so any level of 1 or more
         * sees all 13 skins of its slot.
         */
        int minLevel;
        String iconTexture;
        String equipTexture;

        /**
         * The fourth argument is stored as iconTexture.
         */
        private Skin(Equipment.Slot slot, int minLevel, String name, String skinTexture, String equipTexture) {
            this.slot = slot;
            this.name = name;
            this.minLevel = minLevel;
            this.iconTexture = skinTexture;
            this.equipTexture = equipTexture;
        }

        /**
         * Chooses uniformly among skins of the slot whose minLevel is at most level. It makes two
         * passes over values(): the first counts eligible skins, and the second walks to the
         * randomly chosen position among them.
         */
        public static Skin getRandomSkin(Equipment.Slot slot, int level) {
            Skin result = null;
            // First get proper amount of valid skins
            Skin[] arr = Skin.values();
            int counter = 0;
            for (Skin i : arr) {
                if (slot.equals(i.slot) && i.minLevel <= level) {
                    counter++;
                }
            }
            // With no eligible skin, for example at level 0, below every minLevel of 1, the method
            // returns the first declared skin for the slot, such as W01 for WEAPON.
            if (counter <= 0) {
                // Fallback to first available
                for (Skin i : arr) {
                    if (slot.equals(i.slot)) {
                        result = i;
                        break;
                    }
                }
            } else {
                // nextInt(counter) yields 0 to counter - 1. The second loop must keep the same
                // filter as the first, or the chosen position may never be reached and result
                // stays null.
                int random = MathUtils.random.nextInt(counter);
                counter = 0;
                for (Skin i : arr) {
                    if (slot.equals(i.slot) && i.minLevel <= level) {
                        // For example, a random value of 2 at level 1 for CHEST selects the third
                        // CHEST entry, C03.
                        if (random == counter) {
                            result = i;
                            break;
                        }
                        counter++;
                    }
                }
            }

            return result;
        }

        public String getEquipTexture() {
            return equipTexture;
        }

        public String getIconTexture() {
            return iconTexture;
        }

        public String getName() {
            return name;
        }

        public Equipment.Slot getSlot() {
            return slot;
        }

    }

    /**
     * Returns a story text most of the time, otherwise a text for the given slot.
     */
    private static String getRandomText(Equipment.Slot slot) {
        int chanceToGetStory = 79;
        String text;
        // MathUtils.random(99) returns 0 to 99 inclusive, so values below 79 give a 79 in 100
        // chance of a story line.
        if (MathUtils.random(99) < chanceToGetStory) {
            // random(length - 1) is inclusive, so every index, including the last, can be chosen.
            text = storyText[MathUtils.random(storyText.length - 1)];
        } else {
            // Otherwise the slot picks the joke table; a slot outside these four throws
            // IllegalArgumentException.
            switch (slot) {
                case WEAPON:
                    text = weaponText[MathUtils.random(weaponText.length - 1)];
                    break;
                case BELT:
                    text = beltText[MathUtils.random(beltText.length - 1)];
                    break;
                case CHEST:
                    text = robeText[MathUtils.random(robeText.length - 1)];
                    break;
                case HEAD:
                    text = hatText[MathUtils.random(hatText.length - 1)];
                    break;
                default:
                    throw new IllegalArgumentException("Unknown slot!");
            }
        }

        return text;
    }

    /**
     * Quality tier that supplies the item colour and scales the stat budget for each slot.
     */
    public static enum Rarity {
        GREEN, BLUE;

        /**
         * Maps the tier to the matching colour constant on Item.
         */
        public Color getColor() {
            Color result;
            switch (this) {
                case GREEN:
                    result = Item.GREEN;
                    break;
                case BLUE:
                    result = Item.BLUE;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown rarity!");
            }
            return result;
        }

        /**
         * Returns the multiplier applied to level to get the stat budget. The slot fixes both
         * tiers' values first, then the tier decides which one is returned; HEAD gives 0.5 for
         * GREEN and 0.6 for BLUE, so a level 10 BLUE hat has stats 6.0.
         */
        public float getLevelToPointsCoef(Equipment.Slot slot) {
            // Weapons > Heads >= Chests > Belts
            float coef = 0;
            float coefBlue = 0;
            switch (slot) {
                case WEAPON:
                    coef = 0.6f;
                    coefBlue = 0.7f;
                    break;
                case BELT:
                    coef = 0.3f;
                    coefBlue = 0.5f;
                    break;
                case CHEST:
                    coef = 0.4f;
                    coefBlue = 0.6f;
                    break;
                case HEAD:
                    coef = 0.5f;
                    coefBlue = 0.6f;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown slot!");
            }
            // GREEN keeps the base coefficient; only BLUE swaps in coefBlue.
            switch (this) {
                case GREEN:
                    break;
                case BLUE:
                    coef = coefBlue;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown rarity!");
            }
            return coef;
        }
    }
}
