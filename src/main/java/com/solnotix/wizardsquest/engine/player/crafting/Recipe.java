package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.DateFormatter;

/* Craftable recipe with name, craft time, cost, resources and enum key.
 * 
 */
public abstract class Recipe implements Comparable {

	protected RecipeList enumKey;
	protected String name;
	protected Color nameColor;
	protected long craftMillisTime;
	protected int cost;
	// recipe factory and item instances
	protected ItemFactoryResources resourcesFactory;
	/**
	 * Resources are fetched from the factory once; getResources returns this same array on every
	 * call.
	 */
	protected Item[] tmpItems;
	
	protected Recipe(RecipeList enumKey, String name, Color nameColor, long craftMillisTime, int cost, ItemFactoryResources resourcesFactory) {
		
		this.enumKey = enumKey;
		this.name = name;
		this.nameColor = nameColor;
		this.craftMillisTime = craftMillisTime;
		this.cost = cost;
		this.resourcesFactory = resourcesFactory;
		this.tmpItems = resourcesFactory.getItems();
	}
/* Returns instant cost for the given remaining time, -1 when no time is left.
 */
	public static int getInstantCost(long craftMillisTime) {
		// Each started MINUTE_MILLIS period costs 197. A remaining time of 1.5 periods rounds up
		// to 2 and costs 394. Zero or negative time gives -1.
		return craftMillisTime <= 0 ? -1 : (int) Math.ceil(craftMillisTime/(double)DateFormatter.MINUTE_MILLIS)*197;
	}

	public int getCost() {
		return cost;
	}
/* Crafting recipe time in milliseconds. Without in-app purchases returns tenth of the time,
 * premium players get 70 % of the time.
 */
	public long getCraftMillisTime(){
		final PlatformSpecificControls client = PlatformSpecificControlsHandler.getClient();
		// For a base time of 600000: premium gives 420000, non-premium 600000, and without in-app
		// purchases 60000. The cast drops any fraction.
		return client.allowInAppPurchases() ? (long)((client.isPremium() ? 0.7 : 1.0) * craftMillisTime) : craftMillisTime / 10;
	}

	public RecipeList getEnumKey() {
		return enumKey;
	}
	
	/* Returns texture of item in recipe. Can be null!!!
	 * 
	 */
	public abstract TextureRegion getIcon();
	
	public String getName() {
		return name;
	}

	public Color getNameColor() {
		return nameColor;
	}

	public int getRecipeTier() {
		return enumKey.getRecipeTier();
	}

	/* If user can redeem this recipe, returns null; else returns reason it is not possible. (not enough space...)
	 * 
	 */
	public abstract String getRedeemError(Player player);
	/* Returns null if there is no reason to show something in special color (like equip will overwrite current enchant)
	 */
	public abstract String getRedeemInfo(Player player);
	/* Returns items requirements and costs to this recipe.
	 * 
	 */
	public Item[] getResources() {
		return tmpItems;
	}
	/* Returns resource factory.
	 * 
	 */
	public ItemFactoryResources getResourcesFactory() {
		return resourcesFactory;
	}
	/* Amount of reward item.
	 * 
	 */
	public abstract int getRewardCount();
	/* Category name shown in the tooltip.
	 * 
	 */
	public abstract String getType();

	/* Redeems rewards for this recipe.
	 * Returns false if the rewards could not be given.
	 */
	public abstract boolean redeem(Player player);
	/* Renders recipe tooltip at given position.
	 */
	public abstract void renderTooltip(Player player, float offx, float offy, int width, int sizeScale);
}
