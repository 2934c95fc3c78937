/*
 * Belt enchant that strikes back at the wearer's attackers. Each time onGetHit is called with a
 * non-null source, the wearer deals a fixed 15 damage to that source, tagged as enchant damage. It
 * adds no stat modifiers, and its one attribute line describes the effect.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.belt;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;

public class Thorns1 extends Enchant {

    /**
     * Single array built per instance and returned as is by getAttributes. Its text states 15,
     * matching the amount in onGetHit, so change both together.
     */
    private Item.Attribute[] attributes = new Item.Attribute[]{
            new Item.Attribute("Returns 15 damage to every attacker", Color.CYAN)
    };

    public Thorns1() {
        super(Equipment.Slot.BELT);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Thorns I";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-shield-thorns");
    }


    @Override
    public void onGetHit(Hero player, Attackable source, int damage) {
        // The base hook is empty, so this call only keeps the chain to Enchant intact.
        super.onGetHit(player, source, damage);
        Attackable target = source;
        // A hit without a source returns nothing. Otherwise the return is 15 whatever the incoming
        // damage was: a 3-damage hit and a 300-damage hit both reflect 15.
        if (target != null) {
            // The wearer is the dealer, ENCHANT is the damage source, and false is passed as the
            // last flag.
            player.dealDamageTo(15, target, Unit.DamageSource.ENCHANT, false);
        }

    }
}
