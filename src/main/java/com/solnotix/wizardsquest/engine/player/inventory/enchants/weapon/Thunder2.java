/*
 * Weapon enchant that occasionally hits the struck target with a stronger lightning bolt. onAttack
 * calls the base Enchant hook, then rolls once. On success it deals a fixed 250 damage to the
 * target and adds a lightning-ray effect running from the hero to the target.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.ParticleLightningRay;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Thunder2 extends Enchant {

    public Thunder2() {
        super(Equipment.Slot.WEAPON);
    }

    private Item.Attribute[] attributes = new Item.Attribute[] {
            new Item.Attribute("30% chance to deal 250 damage on hit", Color.CYAN)
    };

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Thunder 2";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-thunderbolt");
    }

    @Override
    public void onAttack(Hero hero, Attackable targetEnemy, int damage, boolean critical) {
        super.onAttack(hero, targetEnemy, damage, critical);
        // Only 0–9 of the 101 possible values from random(100) pass, roughly a 9.9% chance on each
        // attack. The roll happens once per onAttack call.
        if (MathUtils.random(100) < 10) {
            // Fixed 250 damage on top of the attack itself, tagged ENCHANT and never critical.
            hero.dealDamageTo(250, targetEnemy, Unit.DamageSource.ENCHANT, false);
            // The ray spans from the hero's current position to the target's. It is registered as
            // a separate entity through addEntity, and the 10 argument is passed along unchanged.
            hero.getEngineControls().addEntity(new ParticleLightningRay(hero.getPosition(), targetEnemy.getPosition(), 10, hero.getEngineControls()));
        }
    }
}
