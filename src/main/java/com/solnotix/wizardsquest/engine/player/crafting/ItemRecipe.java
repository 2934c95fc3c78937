/*
 * Crafting recipe whose reward is an inventory item. It keeps one factory-built item as a template
 * for icon, count, type, sorting and tooltip, and asks the factory for a fresh item on each
 * redeem. Redeeming depends only on the inventory having room for the template. Sorting orders
 * lower tiers first, then equipment, then usables, then plain items, and places all item recipes
 * before enchant recipes of the same tier. The tooltip shows equipment stats only for Equipment
 * rewards.
 */
package com.solnotix.wizardsquest.engine.player.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.RenderUtils;

// recipe whose reward is an item added to the player's inventory
public class ItemRecipe extends Recipe {

	protected ItemFactoryReward rewardFactory;
	protected Item reward;
	
	public ItemRecipe(RecipeList enumKey, String name, Color nameColor,
			long craftMillisTime, int cost,
			ItemFactoryResources resourcesFactory, ItemFactoryReward rewardFactory) {
		super(enumKey, name, nameColor, craftMillisTime, cost, resourcesFactory);
		this.rewardFactory = rewardFactory;
		// The template is not handed to the player; redeem adds a new item from rewardFactory.
		reward = rewardFactory.getReward();
	}

	@Override
	public TextureRegion getIcon() {
		return reward.getTexture();
	}
	
	@Override
	public int compareTo(Object o) {
		// The -1 start value stays in every branch that sets nothing. Equipment against a
		// non-equipment item, and a usable against a plain item, both keep -1 and sort first.
		int cmp = -1;
		if (o instanceof Recipe) {
			// first by tier
			int tierCmp = (int) Math.signum(getRecipeTier() - ((Recipe)o).getRecipeTier());
			if (tierCmp == 0) {
				// compare by type
				if (o instanceof ItemRecipe) {
					ItemRecipe iRec = (ItemRecipe) o;
					if (iRec.reward instanceof Equipment && reward instanceof Equipment) {
						// getType returns the slot name for equipment, so two equipment recipes
						// group by slot text and then by recipe name.
						cmp = getType().compareTo(iRec.getType());
						if (cmp == 0) {
							// then by name
							cmp = getName().compareTo(iRec.getName());
						}
					} else if (!(reward instanceof Equipment)) {
						// equipment goes before other items
						if (iRec.reward instanceof Equipment) {
							// Equipment comes before a non-equipment item, so this one sorts after
							// it.
							cmp = 1;
						} else if (reward instanceof Usable) {
							if (iRec.reward instanceof Usable) {
								// Two usables compare by the reward item's name, not the recipe
								// name.
								cmp = reward.getName().compareTo(iRec.reward.getName());
							}
						} else if (reward instanceof Item) {
							// A plain item sorts after usables; plain items compare by item name with each other.
							cmp = iRec.reward instanceof Usable ? 1 : reward.getName().compareTo(iRec.reward.getName());
						} else {
							cmp = 0;
						}
					}
				} else if (o instanceof EnchantRecipe) {
					// Item recipes sort before enchant recipes of the same tier.
					cmp = -1;
				} else {
					cmp = 1;
				}
			} else {
				cmp = tierCmp;
			}
		} else {
			// Any non-Recipe object is reported as smaller.
			cmp = 1;
		}
		return cmp;
	}

	@Override
	public String getRedeemError(Player player) {
		// Checks space for the template, which has the same count that redeem will add.
		return player.getInventory().isFullFor(reward) ? "Inventory is full!" : null;
	}

	@Override
	public String getRedeemInfo(Player player) {
		return null;
	}

	@Override
	public int getRewardCount() {
		return reward.getCount();
	}

	@Override
	public String getType() {
		// Usable is tested first, so an item that is both Usable and Equipment is labelled
		// "Usable".
		return reward instanceof Usable ? "Usable" : (reward instanceof Equipment ? ((Equipment)reward).getSlot().toString() : "Item");
	}

	@Override
	public boolean redeem(Player player) {
		// Space is checked against the template, then a fresh item from the factory is added.
		if (!player.getInventory().isFullFor(reward)) {
			player.getInventory().addItemToInventory(rewardFactory.getReward());
			return true;
		} else {
			return false;
		}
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
		// A count above 1 appends a suffix, for example " (5x)" for 5; a count of 1 shows the name
		// alone.
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,getName() + (reward.getCount() > 1? (" (" + reward.getCount() + "x)") : ""), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// type
		if (reward instanceof Equipment) {
			// Both branches use the same color; equipment shows its slot in angle brackets, other
			// items show getType.
			DrawableData.font.setColor(new Color(0.87058823529411764705882352941176f, 0.72549019607843137254901960784314f, 0.4627450980392156862745098039f, 1f));
			offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"<" + ((Equipment)reward).getSlot().toString() + ">" , offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		} else {
			DrawableData.font.setColor(new Color(0.87058823529411764705882352941176f, 0.72549019607843137254901960784314f, 0.4627450980392156862745098039f, 1f));
			offy +=  DrawableData.font.draw(DrawableData.spriteBatch,getType() , offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		}
		// resources
		String res = "";
		for (int i = 0; i < getResources().length; i++) {
			res += getResources()[i].getCount() + "x";
		}
		RenderUtils.GL.setText(DrawableData.font, res);
		// Centers the row: total text width plus 16*MARGIN_LEFT per icon plus 6*MARGIN_LEFT per
		// gap, with half of that taken off the center.
		int xoffset = (int) (offx + usedWidth/2f - ( ((int)RenderUtils.GL.width + getResources().length*16*MARGIN_LEFT + (getResources().length - 1)*spaceBetweenItems) / 2));
		for (int i = 0; i < getResources().length; i++){
			// blit text, to know text size and which size use as new xoffset
			int newx = (int)(xoffset + RenderUtils.blitText(getResources()[i].getCount() + "x", xoffset, (int) offy + 8*MARGIN_LEFT, player.getInventory().has(getResources()[i])? Color.GREEN : Color.RED, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width);
			RenderUtils.blit(getResources()[i].getTexture(), newx, (int) offy, 16*MARGIN_LEFT, 16*MARGIN_LEFT, 0f, false);
			xoffset = newx + (16+6)*MARGIN_LEFT;
		}
		// Moves below the icon row before drawing the craft time.
		offy += rowHeight;
		// craft time
		DrawableData.font.getData().setScale(1*MARGIN_LEFT);
		DrawableData.font.setColor(Color.WHITE);
		offy +=  DrawableData.font.draw(DrawableData.spriteBatch,"Craft time: " + DateFormatter.formatDate(getCraftMillisTime()), offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
		// attributes of item
		if (reward instanceof Equipment) {
			Equipment e = (Equipment) reward;
			int attack, agility, vitality;
			attack = e.getStatModifier(Equipment.StatType.ATTACK);
			agility = e.getStatModifier(Equipment.StatType.AGILITY);
			vitality = e.getStatModifier(Equipment.StatType.VITALITY);
			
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
		}
		// show attributes
		if (reward.getAttributes() != null) {
			for (Item.Attribute a : reward.getAttributes()){
				DrawableData.font.setColor(a.color);
				offy +=  DrawableData.font.draw(DrawableData.spriteBatch,a.text, offx , offy , usedWidth, Align.center, true).height + 3*MARGIN_LEFT;
			}
			// Extra spacing is added only when attributes exist.
			offy += 2 * MARGIN_LEFT;
		}
	}

}
