/*
 * Crafting recipe whose reward is a research tier. It can always be redeemed. Redeeming sets the
 * player's research tier, replaces the research recipes with the factory's recipe keys, each built
 * as a new recipe, and then adds the next research recipe. Its icon comes from the texture atlas
 * by name, and its tooltip shows name, type, resources, craft time and a note about the next tier.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.RenderUtils;

// recipe that unlocks the recipes of the next research tier
public class ResearchRecipe extends Recipe {

	/**
	 * Passed as the name color of every research recipe.
	 */
	public static final Color RESEARCH_COlOR = new Color(0.9f, 0f, 0f, 1f);
	
	protected ResearchFactoryReward rewardFactory;
	protected RecipeList[] recipes;
	protected String textureName;
	protected int tier;
	
	public ResearchRecipe(RecipeList enumKey, String name,
			long craftMillisTime, int cost, String textureName, int tier,
			ItemFactoryResources resourcesFactory, ResearchFactoryReward rewardFactory) {
		super(enumKey, name, RESEARCH_COlOR, craftMillisTime, cost,
				resourcesFactory);
		
		this.rewardFactory = rewardFactory;
		// Kept as a field, but redeem reads the keys from rewardFactory again.
		this.recipes = rewardFactory.getRecipes();
		this.textureName = textureName;
		this.tier = tier;
	}

	@Override
	public TextureRegion getIcon() {
		// The atlas lookup runs on every call and yields null when no region has this name.
		return DrawableData.textureAtlas.findRegion(textureName);
	}

	@Override
	public int compareTo(Object o) {
		// Returns 1 against any object, including another research recipe.
		return 1;
	}

	@Override
	public String getRedeemError(Player player) {
		// Null here means nothing ever blocks redeeming a research.
		return null;
	}

	@Override
	public String getRedeemInfo(Player player) {
		return null;
	}

	@Override
	public int getRewardCount() {
		return 1;
	}

	@Override
	public String getType() {
		return "Research";
	}

	@Override
	public boolean redeem(Player player) {
		// remove all previous tier recipes and add new tier recipes
		player.getCrafting().setResearchTier(tier);
		player.getCrafting().removeAllResearchRecipes();
		for (RecipeList key : rewardFactory.getRecipes()) {
			// Each key builds its own new recipe instance.
			player.getCrafting().addRecipe(key.getNewRecipe());
		}
		// offer research of the following tier
		player.getCrafting().addNextResearchRecipe();
		// Always reports success.
		return true;
	}

	@Override
	public void renderTooltip(Player player, float offx, float offy, int width, int sizeScale) {
		// tooltip width
		final float usedWidth = width*sizeScale;
		final int MARGIN_LEFT = Math.max(sizeScale/2, 1);
		// gap between resource icons
		final int spaceBetweenItems = 6*MARGIN_LEFT;
		final int rowHeight = 16 * MARGIN_LEFT + 1*MARGIN_LEFT;
		// draw name
		offy += 3*MARGIN_LEFT;
		float coef = (int) (1*MARGIN_LEFT) > 0 ? (int) (1*MARGIN_LEFT) : 1f;
		DrawableData.font.getData().setScale(coef);
		DrawableData.font.setColor(getNameColor());
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,getName(), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// type
		DrawableData.font.setColor(Color.WHITE);
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,getType(), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// resources
		String res = "";
		for (int i = 0; i < getResources().length; i++) {
			res += getResources()[i].getCount() + "x";
		}
		RenderUtils.GL.setText(DrawableData.font, res);
		// Centers the resource row: text width plus 16*MARGIN_LEFT per icon plus 6*MARGIN_LEFT per
		// gap; half the total is subtracted from the tooltip center.
		int xoffset = (int) (offx + usedWidth/2f - ( ((int)RenderUtils.GL.width + getResources().length*16*MARGIN_LEFT + (getResources().length - 1)*spaceBetweenItems) / 2));
		for (int i = 0; i < getResources().length; i++){
			// blit text, to know text size and which size use as new xoffset
			int newx = (int)(xoffset + RenderUtils.blitText(getResources()[i].getCount() + "x", xoffset, (int) offy + 8*MARGIN_LEFT, player.getInventory().has(getResources()[i])? Color.GREEN : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width);
			RenderUtils.blit(getResources()[i].getTexture(), newx, (int) offy, 16*MARGIN_LEFT, 16*MARGIN_LEFT, 0f, false);
			xoffset = newx + (16+6)*MARGIN_LEFT;
		}
		offy += rowHeight;
		// craft time
		DrawableData.font.getData().setScale(1*MARGIN_LEFT);
		DrawableData.font.setColor(Color.WHITE);
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"Craft time: " + DateFormatter.formatDate(getCraftMillisTime()), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// The closing note adds no trailing margin.
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"Crafting this will learn you basic recipes for next tier.", offx , offy , usedWidth, Align.center, true).height;
	}

}
