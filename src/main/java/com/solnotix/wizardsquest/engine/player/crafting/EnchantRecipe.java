/*
 * Crafting recipe whose reward is an enchant built once by its factory and placed on whatever
 * equipment fills the enchant's slot. Redeeming fails, and getRedeemError reports the slot name,
 * when that slot is empty; getRedeemInfo warns when an existing enchant would be replaced. Sorting
 * puts lower tiers first and places enchants after other recipe types of the same tier.
 * renderTooltip stacks centered lines downward, advancing offy by each drawn line's height plus a
 * margin.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.RenderUtils;

// recipe whose reward is an enchant put on the equipment in the enchant's slot
public class EnchantRecipe extends Recipe {

	protected EnchantFactoryReward rewardFactory;
	protected Enchant reward;
	
	public EnchantRecipe(RecipeList enumKey, String name, Color nameColor,
			long craftMillisTime, int cost,
			ItemFactoryResources resourcesFactory, EnchantFactoryReward rewardFactory) {
		super(enumKey, name, nameColor, craftMillisTime, cost, resourcesFactory);
		this.rewardFactory = rewardFactory;
		// This one instance serves for icon, sorting and tooltip, and redeem puts this same
		// instance on the equipment.
		reward = rewardFactory.getEnchant();
	}

	@Override
	public TextureRegion getIcon() {
		return reward.getTexture();
	}
	
	@Override
	public int compareTo(Object o) {
		if (o instanceof Recipe) {
			// first by tier
			int cmp = (int) Math.signum(getRecipeTier() - ((Recipe)o).getRecipeTier());
			if (cmp == 0) {
				// compare by type
				if (o instanceof EnchantRecipe) {
					// The other recipe's slot is compared against this one's, which reverses the
					// natural slot order.
					return ((EnchantRecipe) o).reward.getSlot().compareTo(reward.getSlot());
				} else if (o instanceof ItemRecipe) {
					// Returning 1 places an enchant after an item recipe of the same tier, which
					// agrees with ItemRecipe returning -1 against an enchant.
					return 1;
				} else {
					return 1;
				}	
			} else {
				return cmp;
			}
		} else {
			return 1;
		}
	}

	@Override
	public String getRedeemError(Player player) {
		// The same slot check as redeem, so an error here means redeem would return false.
		return player.getInventory().getEquipment()[reward.getSlot().getIndex()] == null? "No " + reward.getSlot().toString() : null;
	}

	@Override
	public String getRedeemInfo(Player player) {
		// Null when the slot is empty or its equipment has no enchant yet.
		return player.getInventory().getEquipment()[reward.getSlot().getIndex()] != null && 
				player.getInventory().getEquipment()[reward.getSlot().getIndex()].getEnchant() != null? "Overwrites current enchant." : null;
	}

	@Override
	public int getRewardCount() {
		return 1;
	}

	@Override
	public String getType() {
		return "Enchant";
	}

	@Override
	public boolean redeem(Player player) {
		if (player.getInventory().getEquipment()[reward.getSlot().getIndex()] != null) {
			player.getInventory().getEquipment()[reward.getSlot().getIndex()].setEnchant(reward);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void renderTooltip(Player player, float offx, float offy, int width, int sizeScale) {
		// tooltip width
		final float usedWidth = width*sizeScale;
		// Every size in the tooltip scales with this value, which is at least 1; for sizeScale 4 it
		// is 2, so icons are 32 pixels.
		final int MARGIN_LEFT = Math.max(sizeScale/2, 1);
		// gap between resource icons
		final int spaceBetweenItems = 6*MARGIN_LEFT;
		// One row is a 16*MARGIN_LEFT icon plus a 1*MARGIN_LEFT gap.
		final int rowHeight = 16 * MARGIN_LEFT + 1*MARGIN_LEFT;
		// draw name
		offy += 3*MARGIN_LEFT;
		// MARGIN_LEFT is at least 1, so coef always equals MARGIN_LEFT.
		float coef = (int) (1*MARGIN_LEFT) > 0 ? (int) (1*MARGIN_LEFT) : 1f;
		DrawableData.font.getData().setScale(coef);
		DrawableData.font.setColor(getNameColor());
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,getName(), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// type
		DrawableData.font.setColor(Item.ENCHANT_COLOR);
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,getType() + " - " + reward.getSlot().toString(), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// resources
		String res = "";
		for (int i = 0; i < getResources().length; i++) {
			// The counts are joined only to measure their combined text width for centering.
			res += getResources()[i].getCount() + "x";
		}
		RenderUtils.GL.setText(DrawableData.font, res);
		// Starts the row so it is centered on the tooltip. For example, with two resources,
		// MARGIN_LEFT 2 and text width 30, the row is 30 + 64 + 12 = 106 wide and starts 53 left
		// of center.
		int xoffset = (int) (offx + usedWidth/2f - ( ((int)RenderUtils.GL.width + getResources().length*16*MARGIN_LEFT + (getResources().length - 1)*spaceBetweenItems) / 2));
		for (int i = 0; i < getResources().length; i++){
			// blit text, to know text size and which size use as new xoffset
			int newx = (int)(xoffset + RenderUtils.blitText(getResources()[i].getCount() + "x", xoffset, (int) offy + 8*MARGIN_LEFT, player.getInventory().has(getResources()[i])? Color.GREEN : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width);
			RenderUtils.blit(getResources()[i].getTexture(), newx, (int) offy, 16*MARGIN_LEFT, 16*MARGIN_LEFT, 0f, false);
			// The next entry starts 22*MARGIN_LEFT after this icon: 16 for the icon and 6 for the
			// gap.
			xoffset = newx + (16+6)*MARGIN_LEFT;
		}
		offy += rowHeight;
		// craft time
		DrawableData.font.getData().setScale(1*MARGIN_LEFT);
		DrawableData.font.setColor(Color.WHITE);
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"Craft time: " + DateFormatter.formatDate(getCraftMillisTime()), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// attributes of enchant...
		int attack, agility, vitality;
		attack = reward.getStatModifier(Equipment.StatType.ATTACK);
		agility = reward.getStatModifier(Equipment.StatType.AGILITY);
		vitality = reward.getStatModifier(Equipment.StatType.VITALITY);
		
		// Only positive modifiers get a line; zero or negative stats are not shown.
		if (attack > 0) {
			DrawableData.font.setColor(Item.ATTACK_COLOR);
			offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"+" + attack + " Attack", offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		}
		if (agility > 0) {
			DrawableData.font.setColor(Item.AGILITY_COLOR);
			offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"+" + agility + " Agility", offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		}
		if (vitality > 0) {
			DrawableData.font.setColor(Item.VITALITY_COLOR);
			offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"+" + vitality + " Vitality", offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		}
		// show attributes
		if (reward.getAttributes() != null) {
			for (Item.Attribute a : reward.getAttributes()){
				DrawableData.font.setColor(a.color);
				offy +=  DrawableData.font.draw(DrawableData.spriteBatch,a.text, offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
			}
			// Adds extra spacing only when an attribute list is present.
			offy += 2 * MARGIN_LEFT;
		}
		// say... there is only one enchant per item
		offy += 1*MARGIN_LEFT;
		DrawableData.font.setColor(0f, 0.8f, 0f, 1f);
		// The last line adds no trailing margin.
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"Only one enchant per slot can be active at a time.", offx , offy , usedWidth, Align.center, true).height;
	}

}
