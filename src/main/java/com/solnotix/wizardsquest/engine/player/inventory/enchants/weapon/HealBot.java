/*
 * Weapon enchant that may restore health when the hero attacks. onAttack runs the base Enchant
 * hook, then rolls once. On success it adds 100 through changeHealth and spawns a white refresh
 * particle on the hero as a visual cue.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class HealBot extends Enchant {

    public HealBot() {
        super(Equipment.Slot.WEAPON);
    }

    private Item.Attribute[] attributes = new Item.Attribute[] {
            new Item.Attribute("30% chance to heal 100 damage when you get hit", Color.CYAN)
    };

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "HealBot";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-healbot");
    }

    @Override
    public void onAttack(Hero hero, Attackable targetEnemy, int damage, boolean critical) {
        super.onAttack(hero, targetEnemy, damage, critical);
        // random(100) returns 0–100 inclusive, so values 0–29 trigger. That is 30 of 101 outcomes
        // per call.
        if (MathUtils.random(100) < 30) {
            // The heal amount is fixed and does not depend on the damage or critical arguments.
            hero.changeHealth(100);
            // The particle is built for the hero with a 1f argument and registered through
            // addEntity. Without this call, the heal would still happen but show nothing.
            hero.getEngineControls().addEntity(Particle.CASTER_WHITE_REFRESH.get(hero, 1f, hero.getEngineControls()));
        }
    }
}
