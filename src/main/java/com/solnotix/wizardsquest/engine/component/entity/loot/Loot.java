/*
 * Builds a one-off list of dropped items and recipes and spawns them as pickups. onDeath asks the
 * subclass's addItems for its rolls, passing the player's research tier as the extra rarity, then
 * places each entry near the death point. Chance helpers compare a float drawn from 0 up to but
 * not including 100 against a percent chance, so each call is an independent roll and several
 * drops can come from one call. The lists are never cleared, so calling onDeath twice spawns the
 * earlier entries again.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.generator.DynamicEquipmentGenerator;

import java.util.ArrayList;

public abstract class Loot {

    public Loot() {
        items = new ArrayList<>();
        recipes = new ArrayList<>();
    }

    protected abstract void addItems(int level, int additionalRarityForResearch, Player player);

    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Always adds one piece in a uniformly chosen slot: blue on a 0.25 percent roll, otherwise
     * green.
     */
    public void addRandomEquipment(int level) {
        if (MathUtils.random(100f) < 0.25f) {
            Equipment.Slot[] values = Equipment.Slot.values();
            addRandomEquipment(values[(int) MathUtils.random.nextInt(values.length)], level, DynamicEquipmentGenerator.Rarity.BLUE);
        } else {
            Equipment.Slot[] values = Equipment.Slot.values();
            addRandomEquipment(values[(int) MathUtils.random.nextInt(values.length)], level, DynamicEquipmentGenerator.Rarity.GREEN);
        }
    }

    /**
     * Green and blue are rolled separately, so one call can add zero, one or two pieces.
     */
    protected void addRandomEquipment(int level, float greenChance, float blueChance) {
        if (MathUtils.random(100f) < greenChance) {
            Equipment.Slot[] values = Equipment.Slot.values();
            addRandomEquipment(values[(int) MathUtils.random.nextInt(values.length)], level, DynamicEquipmentGenerator.Rarity.GREEN);
        }
        if (MathUtils.random(100f) < blueChance) {
            Equipment.Slot[] values = Equipment.Slot.values();
            addRandomEquipment(values[(int) MathUtils.random.nextInt(values.length)], level, DynamicEquipmentGenerator.Rarity.BLUE);
        }
    }

    protected void addRandomArmor(float chance, int level) {
        if (MathUtils.random(100f) < chance) {
            // MathUtils.random(int) is inclusive, giving 0..100: 0..32 chest, 33..65 head, 66..100
            // belt, so belt is slightly likelier.
            int randomValue = MathUtils.random(100);
            if (randomValue < 33) {
                addRandomEquipment(Equipment.Slot.CHEST, level, DynamicEquipmentGenerator.Rarity.GREEN);
            } else if (randomValue < 66) {
                addRandomEquipment(Equipment.Slot.HEAD, level, DynamicEquipmentGenerator.Rarity.GREEN);
            } else {
                addRandomEquipment(Equipment.Slot.BELT, level, DynamicEquipmentGenerator.Rarity.GREEN);
            }
        }
    }

    protected void addRandomWeapon(float chance, int level) {
        if (MathUtils.random(100f) < chance) {
            addRandomEquipment(Equipment.Slot.WEAPON, level, DynamicEquipmentGenerator.Rarity.GREEN);
        }
    }

    protected void addRandomEquipment(Equipment.Slot slot, int level, DynamicEquipmentGenerator.Rarity rarity) {
        addItem(DynamicEquipmentGenerator.getRandomEquipment(slot, level, rarity));
    }

    public void addPotion(float chance, int additionalRarityForResearch) {
        if (MathUtils.random(100f) < chance) {
            // Draws 0, 1 or 2: 1 gives health, 2 gives mana and 0 gives ooze. The research
            // argument is not read.
            int potion = MathUtils.random(2);
            if (potion == 1) {
                addItem(new PotionHealth());
            } else if (potion == 2) {
                addItem(new PotionMana());
            } else {
                addItem(new PotionOoze());
            }
        }
    }

    protected void addResource(ResourceItem resource, float chance) {
        if (MathUtils.random(100f) < chance) {
            addItem(resource.getItem());
        }
    }

    public void addRandomResource(float chanceMultiplier, int level, int additionalRarityForResearch) {
        // Threshold is 2 percent times the multiplier; a multiplier of 3 gives a 6 percent
        // rare-resource roll.
        if (MathUtils.random(100f) < 2 * chanceMultiplier)
            addItem(getRareResource(level, additionalRarityForResearch).getItem());

        addResource(ResourceItem.FIREWOOD, 12f * chanceMultiplier);
        addResource(ResourceItem.FROG, 6f * chanceMultiplier);
        addResource(ResourceItem.VATTYPLEA_BLOOM, 6f * chanceMultiplier);
        addResource(ResourceItem.RED_MUSHROOM, 6f * chanceMultiplier);
        addResource(ResourceItem.METAL_SCRAPS, 7.5f * chanceMultiplier);

        addResource(ResourceItem.FOOD_PORK_RAW, 8f * chanceMultiplier);
        addResource(ResourceItem.FOOD_POTATO_RAW, 8f * chanceMultiplier);

        addResource(ResourceItem.BONE, 3f * chanceMultiplier);
        addResource(ResourceItem.DANDELION, 3f * chanceMultiplier);

        addResource(ResourceItem.BLACK_PEARL, 3f * chanceMultiplier);
        addResource(ResourceItem.SOURCE_OF_MADNESS, 3f * chanceMultiplier);

        // The tiered material set needs both the level and the research tier; level 45 with tier 4
        // falls into the middle set, because tier 5 is needed for the top one.
        if (level > 19 && additionalRarityForResearch >= 3) {
            if (level > 39 && additionalRarityForResearch >= 5) {
                addResource(ResourceItem.BOLT_OF_ETERSILK_CLOTH, 12.5f * chanceMultiplier);
                addResource(ResourceItem.FAERIE_DUST, 7.5f * chanceMultiplier);
                addResource(ResourceItem.FINE_LEATHER, 7.5f * chanceMultiplier);
                addResource(ResourceItem.EMERALD_3, 3f * chanceMultiplier);
                addResource(ResourceItem.AMETHYST_3, 3f * chanceMultiplier);
            } else {
                addResource(ResourceItem.BOLT_OF_FIREBREATH_CLOTH, 12.5f * chanceMultiplier);
                addResource(ResourceItem.MAGIC_DUST, 7.5f * chanceMultiplier);
                addResource(ResourceItem.STRONG_LEATHER, 7.5f * chanceMultiplier);
                addResource(ResourceItem.EMERALD_2, 3f * chanceMultiplier);
                addResource(ResourceItem.AMETHYST_2, 3f * chanceMultiplier);
            }
        } else {
            addResource(ResourceItem.BOLT_OF_WOOLEN_CLOTH, 15f * chanceMultiplier);
            addResource(ResourceItem.DOOR_GHOST_RESIDUE, 10f * chanceMultiplier);
            addResource(ResourceItem.RUGGED_LEATHER, 10f * chanceMultiplier);
            addResource(ResourceItem.EMERALD_1, 3f * chanceMultiplier);
            addResource(ResourceItem.AMETHYST_1, 3f * chanceMultiplier);
        }
    }

    /**
     * Each step needs both a higher level and a higher tier. Level 35 with tier 4 passes the
     * checks above 19 and above 29, fails the one above 39, and so returns MOIRLOGS_TEAR.
     */
    public static ResourceItem getRareResource(int level, int additionalRarityForResearch) {
        if (level > 19 && additionalRarityForResearch > 2)
            if (level > 29 && additionalRarityForResearch > 3)
                if (level > 39 && additionalRarityForResearch > 4)
                    if (level > 49 && additionalRarityForResearch > 5)
                        return ResourceItem.ANGELS_FEATHER;
                    else return ResourceItem.SHARD_OF_SORROW;
                else return ResourceItem.MOIRLOGS_TEAR;
            else return ResourceItem.CRYSTALLIZED_HATE;
        else return ResourceItem.GOBLIN_TOOTH;

    }

    public void onDeath(Engine.Controls engineControls, Vector2 position, int level) {
        // The research tier supplied here is the value every subclass receives as the extra
        // rarity.
        addItems(level, engineControls.getPlayer().getCrafting().getResearchTier(), engineControls.getPlayer());

        for (Item item : items) {
            // A copy is taken, so the caller's position is never changed.
            Vector2 newPosition = position.cpy();
            // Offsets lie from -0.3 up to but not including 0.3 on each axis.
            float offsetx = -0.3f + MathUtils.random(0.6f);
            float offsety = -0.3f + MathUtils.random(0.6f);
            // If the jittered spot is not walkable, the drop falls on the exact death position
            // instead of being retried.
            if (engineControls.getCollisionMap().isWalkable(newPosition.x + offsetx, newPosition.y + offsety))
                newPosition = newPosition.add(offsetx, offsety);

            engineControls.addEntity(new PickableItem(newPosition, item, engineControls));
        }
        for (Recipe recipe : recipes) {
            Vector2 newPosition = position.cpy();
            float offsetx = -0.3f + MathUtils.random(0.6f);
            float offsety = -0.3f + MathUtils.random(0.6f);
            if (engineControls.getCollisionMap().isWalkable(newPosition.x + offsetx, newPosition.y + offsety))
                newPosition = newPosition.add(offsetx, offsety);

            engineControls.addEntity(new PickableItem(newPosition, recipe, engineControls));
        }
    }


    public void addRecipe(Recipe recipe) {
        recipes.add(recipe);
    }

    public void addUnknownRecipe(Player player){
        // Odds by research tier: 1 or lower gives 5 percent, 2 gives 3, 3 gives 2, 4 gives 1, 5
        // gives 0.5, and any higher tier never adds a recipe.
        float i = MathUtils.random(100f);
        int researchTier = player.getCrafting().getResearchTier();
        boolean add = false;
        if (i < 5 * 1 && researchTier <= 1) {
            add = true;
        } else if (i < 3 && researchTier == 2) {
            add = true;
        } else if (i < 2 && researchTier == 3) {
            add = true;
        } else if (i < 1 && researchTier == 4) {
            add = true;
        } else if (i < 0.5f && researchTier == 5) {
            add = true;
        }
        if (add) {
            RecipeList recipe = RecipeList.getRandomUnknownRecipe(player);
            // No recipe is added when getRandomUnknownRecipe returns null.
            if (recipe != null) {
                addRecipe(recipe.getNewRecipe());
            }
        }
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public ArrayList<Recipe> getRecipes() {
        return recipes;
    }

    protected ArrayList<Item> items;
    protected ArrayList<Recipe> recipes;

}
