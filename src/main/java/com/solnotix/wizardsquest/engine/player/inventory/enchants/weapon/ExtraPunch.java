/*
 * Weapon enchant that may add a fixed 100-damage bonus hit whenever the hero attacks. onAttack
 * runs the base Enchant hook and then rolls once per attack. On success it deals the extra damage
 * to the same target as an ENCHANT, non-critical hit.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class ExtraPunch extends Enchant {

    public ExtraPunch() {
        super(Equipment.Slot.WEAPON);
    }

    private Item.Attribute[] attributes = new Item.Attribute[] {
            new Item.Attribute("30% chance to deal 100 damage on hit", Color.CYAN)
    };

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Extra Punch!";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-weapon-extrapunch");
    }

    @Override
    public void onAttack(Hero hero, Attackable targetEnemy, int damage, boolean critical) {
        super.onAttack(hero, targetEnemy, damage, critical);
        // MathUtils.random(100) yields an int from 0 to 100 inclusive, so only 0–29 pass. That is
        // 30 of 101 outcomes, just under 30%.
        if (MathUtils.random(100) < 30) {
            // The bonus amount is fixed; it ignores the damage and critical arguments of the
            // triggering attack.
            hero.dealDamageTo(100, targetEnemy, Unit.DamageSource.ENCHANT, false);
        }
    }
}
