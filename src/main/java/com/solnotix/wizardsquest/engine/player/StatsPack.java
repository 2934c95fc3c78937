/*
 * Holds a player's progression and derives combat values from it. Allocated points for attack,
 * agility and vitality combine with equipment points in the getters' formulas. Experience turns
 * into levels and free points. Spell levels and persistent buffs are kept in collections that
 * other code reads and writes through the getters. copy produces a snapshot with its own counters
 * and collections.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.buff.PersistentBuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatsPack {

    private int level = 1;
    private int pointsFree = 1;
    private int pointsAttack = 0;
    private int pointsAgility = 0;
    private int pointsVitality = 0;
    private int equipmentPointsAttack = 0;
    private int equipmentPointsAgility = 0;
    private int equipmentPointsVitality = 0;
    private int currentExperience = 0;
    private int gold = 0;
    private int currentHealth = -1;
    private int currentMana = -1;
    private int premiumCurrencyAdded = 0;

    private int premiumCurrency = 5000;
    /**
     * Keyed by the spell's fully qualified class name, which is how SpellsPack reads and writes
     * it.
     */
    private HashMap<String, Integer> spellLevels = new HashMap<>();
    private ArrayList<PersistentBuff> buffs = new ArrayList<>();

    public void changeGold(int goldAmount) {
        gold += goldAmount;
    }

    /**
     * Moves points between the free pool and agility. A positive diff is capped at pointsFree and
     * a negative one at the points already in agility. With 2 free points, changePointAgility(5)
     * moves 2, and changePointAgility(-3) with 1 agility refunds 1. A diff of zero changes
     * nothing.
     */
    public void changePointAgility(int diff) {
        if (diff > 0) {
            if (diff > pointsFree) {
                diff = pointsFree;
            }
            pointsFree -= diff;
            pointsAgility += diff;
        } else {
            diff = Math.abs(diff);
            if (diff > pointsAgility) {
                diff = pointsAgility;
            }
            pointsFree += diff;
            pointsAgility -= diff;
        }
    }

    /**
     * Same capped transfer as changePointAgility, for attack points.
     */
    public void changePointAttack(int diff) {
        if (diff > 0) {
            if (diff > pointsFree) {
                diff = pointsFree;
            }
            pointsFree -= diff;
            pointsAttack += diff;
        } else {
            diff = Math.abs(diff);
            if (diff > pointsAttack) {
                diff = pointsAttack;
            }
            pointsFree += diff;
            pointsAttack -= diff;
        }
    }

    /**
     * Same capped transfer as changePointAgility, for vitality points.
     */
    public void changePointVitality(int diff) {
        if (diff > 0) {
            if (diff > pointsFree) {
                diff = pointsFree;
            }
            pointsFree -= diff;
            pointsVitality += diff;
        } else {
            diff = Math.abs(diff);
            if (diff > pointsVitality) {
                diff = pointsVitality;
            }
            pointsFree += diff;
            pointsVitality -= diff;
        }
    }

    public void changePremiumCurrency(int difference) {
        this.premiumCurrency += difference;
    }

    public StatsPack copy() {
        StatsPack statsPack = new StatsPack();
        statsPack.level = level;
        statsPack.pointsFree = pointsFree;
        statsPack.pointsAttack = pointsAttack;
        statsPack.pointsAgility = pointsAgility;
        statsPack.pointsVitality = pointsVitality;
        statsPack.equipmentPointsAttack = equipmentPointsAttack;
        statsPack.equipmentPointsAgility = equipmentPointsAgility;
        statsPack.equipmentPointsVitality = equipmentPointsVitality;
        statsPack.currentExperience = currentExperience;
        statsPack.gold = gold;
        statsPack.currentHealth = currentHealth;
        statsPack.currentMana = currentMana;
        statsPack.premiumCurrencyAdded = premiumCurrencyAdded;
        statsPack.premiumCurrency = premiumCurrency;
        // clone gives a new map and a new list, but the PersistentBuff objects inside are shared
        // with this pack. The map's Integer values are immutable, so changing the copy's levels
        // does not affect this pack.
        statsPack.spellLevels = (HashMap<String, Integer>) spellLevels.clone();
        statsPack.buffs = (ArrayList<PersistentBuff>) buffs.clone();
        return statsPack;
    }
    
    /**
     * MathUtils.random(range) includes range, so the result lies between low and high inclusive;
     * with no attack points that is 2 to 3.
     */
    public int getAttackDamage() {
        int lowDamage = getLowAttackDamage();
        int highDamage = getHighAttackDamage();
        return MathUtils.random(highDamage - lowDamage) + lowDamage;
    }

    /**
     * Returns 1 regardless of stats.
     */
    public float getAttackSpeedCoefficient() {
        float coefficient = 1f;
        return coefficient;
    }

    public ArrayList<PersistentBuff> getBuffs() {
        return buffs;
    }

    public int getCurrentExperience() {
        return currentExperience;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public int getCurrentMana() {
        return currentMana;
    }

    public int getEquipmentPointsAgility() {
        return equipmentPointsAgility;
    }

    public int getEquipmentPointsAttack() {
        return equipmentPointsAttack;
    }

    public int getEquipmentPointsVitality() {
        return equipmentPointsVitality;
    }

    public int getGold() {
        return gold;
    }

    /**
     * With base b = attack points + equipment attack + 1, high is 3b + b/7 using integer division:
     * b=1 gives 3 and b=10 gives 31.
     */
    public int getHighAttackDamage() {
        int highDamage = pointsAttack + equipmentPointsAttack + 1;
        return (highDamage * 2) + highDamage + (highDamage / 7);
    }

    /**
     * Hitpoints divided by 100, floored, but never below 1; the base 81 hitpoints give 1.
     */
    public int getHitpointRegeneration() {
        return Math.max(getHitpoints() / (100), 1);
    }

    /**
     * 81 with no vitality, plus 27 per vitality point.
     */
    public int getHitpoints() {
        return (pointsVitality + equipmentPointsVitality + 3) * 27;
    }

    public int getLevel() {
        return level;
    }

    /**
     * 2b + b/9 for the same base as the high damage: b=1 gives 2 and b=10 gives 21.
     */
    public int getLowAttackDamage() {
        int lowDamage = pointsAttack + equipmentPointsAttack + 1;
        return lowDamage * 2 + lowDamage / 9;
    }

    /**
     * Also driven by vitality: 44 with none, plus 22 per point.
     */
    public int getMana() {
        return (pointsVitality + equipmentPointsVitality + 2) * 22;
    }

    /**
     * Mana divided by 50, floored, at least 1; the base 44 mana gives 1.
     */
    public int getManaRegeneration() {
        return Math.max(getMana() / (50), 1);
    }

    public float getMovementSpeedCoefficient() {
        float coefficient = 1f;
        return coefficient;
    }

    /**
     * Diminishing curve a/(a+10)/3 for total agility a: 10 agility gives about 0.167, and the
     * value approaches one third.
     */
    public float getPercentualCastSpeed() {
        return (pointsAgility + equipmentPointsAgility) / (pointsAgility + equipmentPointsAgility + 10f) / 3f;
    }

    /**
     * a/(a+15)/2: 15 agility gives 0.25, and the value approaches 0.5.
     */
    public float getPercentualCritChance() {
        return (pointsAgility + equipmentPointsAgility) / (pointsAgility + equipmentPointsAgility + 15f) / 2f;
    }

    /**
     * Non-zero even without agility: (0+5)/12.5/1.25 = 0.32, rising toward 0.8.
     */
    public float getPercentualDefense() {
        return (pointsAgility + equipmentPointsAgility + 5f) / (pointsAgility + equipmentPointsAgility + 12.5f) / 1.25f;
    }

    public int getPointsAgility() {
        return pointsAgility;
    }

    public int getPointsAttack() {
        return pointsAttack;
    }

    public int getPointsFree() {
        return pointsFree;
    }

    public int getPointsVitality() {
        return pointsVitality;
    }

    public int getPremiumCurrency() {
        return premiumCurrency;
    }

    public int getPremiumCurrencyAdded() {
        return premiumCurrencyAdded;
    }

    /**
     * About 5·level² after float rounding and truncation: level 1 needs 5, level 2 needs 20 and
     * level 3 needs 45.
     */
    public int getRequiredExperience() {
        return (int) ((level * 10) * 1.5f * (level / 3f));
    }

    public HashMap<String, Integer> getSpellLevels() {
        return spellLevels;
    }

    /**
     * Carries surplus experience over and can raise several levels at once, granting one free
     * point per level. From level 1 with 0 experience, a reward of 30 reaches level 3 with 5 left
     * over. A negative amount only lowers currentExperience and never the level.
     */
    public boolean rewardExperience(int amount) {
        boolean leveledUp = false;
        currentExperience += amount;
        // The requirement is re-read after each level increase, so each pass uses the new level's
        // threshold. Level starts at 1 and only rises, so the threshold is at least 5 and the loop
        // ends.
        while (currentExperience >= getRequiredExperience()) {
            currentExperience -= getRequiredExperience();
            level++;
            pointsFree++;
            leveledUp = true;
        }
        return leveledUp;
    }

    /**
     * Rebuilds the persistent list from the live buff map, saving only non-null buffs whose doSave
     * is true. The list is cleared first, so if a save throws, the error is printed and the list
     * holds only the buffs saved before it.
     */
    public void setBuffs(HashMap<Class<? extends Buff>, Buff> buffs) {
        this.buffs.clear();
        try {
            for (Map.Entry<Class<? extends Buff>, Buff> e: buffs.entrySet()) {
                if (e.getValue() != null && e.getValue().doSave()) {
                    this.buffs.add(e.getValue().save());
                }
            }
        } catch(Exception e) {
            e.printStackTrace(System.err);
        }
        
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = currentHealth;
    }

    public void setCurrentMana(int currentMana) {
        this.currentMana = currentMana;
    }

    public void setEquipmentPointsAgility(int equipmentPointsAgility) {
        this.equipmentPointsAgility = equipmentPointsAgility;
    }

    public void setEquipmentPointsAttack(int equipmentPointsAttack) {
        this.equipmentPointsAttack = equipmentPointsAttack;
    }

    public void setEquipmentPointsVitality(int equipmentPointsVitality) {
        this.equipmentPointsVitality = equipmentPointsVitality;
    }

    public void setPremiumCurrencyAdded(int premiumCurrencyAdded) {
        this.premiumCurrencyAdded = premiumCurrencyAdded;
    }

}
