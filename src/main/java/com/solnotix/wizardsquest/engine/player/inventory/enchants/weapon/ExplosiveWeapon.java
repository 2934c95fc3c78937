/*
 * Weapon enchant that splashes half of each attack's damage onto nearby enemies. onAttack first
 * runs the base Enchant hook. It then asks the hero's entity manager for attackables within RANGE
 * of the struck target, and deals damage / 2 to each one that is neither the target itself nor on
 * the hero's team.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class ExplosiveWeapon extends Enchant {

    /**
     * Radius passed to getAttackableEntities, measured around the target's position rather than
     * the hero's.
     */
    private static final float RANGE = 2f;

    public ExplosiveWeapon() {
        super(Equipment.Slot.WEAPON);
    }

    private Item.Attribute[] attributes = new Item.Attribute[] {
            new Item.Attribute("Deals 50% of attack damage to surrounding units.", Color.CYAN)
    };

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Explosive weapon";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-weapon-explosive");
    }

    @Override
    public void onAttack(Hero hero, Attackable targetEnemy, int damage, boolean critical) {
        super.onAttack(hero, targetEnemy, damage, critical);
        for (Attackable attackable: hero.getEngineControls().getEntityManager().getAttackableEntities(targetEnemy.getPosition(), RANGE)) {
            // The identity check keeps the main target from being hit twice. The team check spares
            // the hero and its allies.
            if (attackable != targetEnemy && attackable.getTeam() != hero.getTeam()) {
                // Integer division rounds down: a 15-damage hit splashes 7 and a 1-damage hit
                // splashes 0. The splash is tagged ENCHANT and is never critical, whatever the
                // triggering hit was.
                hero.dealDamageTo(damage / 2, attackable, Unit.DamageSource.ENCHANT, false);
            }
        }
    }
}
