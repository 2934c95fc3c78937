/*
 * Adds a spell level from 0 to maxLevel on top of Spell. requiredLevel[i] is the player level
 * needed to go from spell level i to i + 1, and an upgrade costs upgradeCostPerRequired times that
 * requirement. Subclasses compute stats from getShowLevel, so level 0 acts as level 1.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public abstract class UpgradableSpell extends Spell {
	protected int upgradeCostPerRequired;
	protected int[] requiredLevel;
	protected int maxLevel;
	protected int level = 0;

	public UpgradableSpell(int upgradeCostPerRequired, int[] requiredLevel, int maxLevel, int manaCost, int cooldown, Type type) {
		super(manaCost, cooldown, type);
		// Each level below maxLevel needs an entry, so the array length must equal maxLevel.
		if (requiredLevel.length != maxLevel) {
			throw new IllegalArgumentException("You have to specify upgrade cost/level requirements for all levels.");
		}

		this.upgradeCostPerRequired = upgradeCostPerRequired;
		this.requiredLevel = requiredLevel;
		this.maxLevel = maxLevel;
	}

	@Override
	public void afterRenderTooltip(float textX, float textY, float spellWidth, int playerLevel) {
		super.afterRenderTooltip(textX, textY, spellWidth, playerLevel);

		// Draws nothing once the spell is maxed. Otherwise the requirement is drawn in green if
		// the player meets it and red if not, centred and wrapped to spellWidth.
		if (getLevel() < getMaxLevel()) {
			if (getRequiredLevel() <= playerLevel) {
				DrawableData.font.setColor(Color.GREEN);
			} else {
				DrawableData.font.setColor(Color.RED);
			}

			DrawableData.font.draw(DrawableData.spriteBatch, "Upgrade requires level " + getRequiredLevel(), textX, textY, spellWidth, 1, true);
		}
	}

	public int getLevel() {
		return level;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getRequiredLevel() {
		return level < maxLevel ? requiredLevel[level] : 0;
	}

	public int getShowLevel() {
		return Math.max(level, 1);
	}

	@Override
	public String getSpellTooltipName() {
		return super.getSpellTooltipName() + (getLevel() >= 1 ? " " + getLevel() : " 1") + " (" + getManaCost() + " mana)";
	}

	public int getUpgradeCost() {
		// For example, requirements starting at 1 with a per-required cost of 9 make the first
		// upgrade cost 9. A maxed spell returns 0.
		return level < maxLevel ? upgradeCostPerRequired * requiredLevel[level] : 0;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void upgrade() {
		if (level < maxLevel) {
			level++;
			GoogleAnalyticsHandler.getClient().trackEvent("Spell Upgrade", getName(), "Level: " + level, level);
		}
	}

}
