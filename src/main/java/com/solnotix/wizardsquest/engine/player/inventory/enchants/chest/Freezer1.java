/*
 * Chest enchant that answers each hit on the wearer by adding a new FrozenBuff to the non-null
 * attacker. The buff is built from the wearer, the value 60 and the wearer's engine controls. It
 * changes no stats, and its single attribute line states the freeze effect.
 */
package com.solnotix.wizardsquest.engine.player.inventory.enchants.chest;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.enchants.Enchant;
import com.solnotix.wizardsquest.engine.player.spell.buff.FrozenBuff;

public class Freezer1 extends Enchant {

    /**
     * Per-instance array returned directly by getAttributes, so callers receive this same array
     * each time.
     */
    private Item.Attribute[] attributes = new Item.Attribute[]{
            new Item.Attribute("Freezes every attacker for 1 second", Color.CYAN)
    };

    public Freezer1() {
        super(Equipment.Slot.CHEST);
    }

    @Override
    public Item.Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public String getName() {
        return "Freezer I";
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.textureAtlas.findRegion("icons/icon-enchant-freezer");
    }


    @Override
    public void onGetHit(Hero player, Attackable source, int damage) {
        // The base hook is empty, so this call only keeps the chain to Enchant intact.
        super.onGetHit(player, source, damage);
        Attackable target = source;
        // A hit with a null source freezes nothing.
        if (target != null) {
            // A new buff is created on every hit, so three hits add three FrozenBuff instances.
            // How they combine is decided by addBuff on the target.
            target.addBuff(new FrozenBuff(player, 60, player.getEngineControls()));
        }

    }
}
