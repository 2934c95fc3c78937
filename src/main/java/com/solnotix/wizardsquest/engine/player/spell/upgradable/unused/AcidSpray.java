/*
 * Self-cast spell that runs the shared casting step, gives the caster an AcidSprayBuff with the
 * current level's damage and the engine controls, and then plays the "spell" sound. Mana cost and
 * the tooltip's damage figure come from per-level tables indexed by the inherited level field.
 * inRange always returns true, so distance never blocks a cast.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable.unused;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.AcidSprayBuff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class AcidSpray extends UpgradableSpell {

    /**
     * Both tables have six entries, so level must stay within 0 to 5 or these lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] manaLevels = { 95, 95, 112, 135, 156, 175 };
    public static int[] damageLevels = { 285, 285, 436, 648, 889, 1155 };

    public AcidSpray() {
        super(9, new int[]{ 16, 24, 32, 40, 48 }, 5, 0, 2000, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster) {
        super.cast(controls, caster);
        // The damage is passed as an int value read at cast time, so a later level change does not
        // alter a buff already applied; at level 2 the buff gets 436.
        caster.addBuff(new AcidSprayBuff(caster, damageLevels[level], controls));
        SoundData.playSound("spell", 1.0f);
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-acid-spray");
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public String getName() {
        return "Acid Spray";
    }

    @Override
    public String getText() {
        return "Warrior applies spell to himself, which will shoot acid balls at random enemies every 0.5 second " +
                "for 15 seconds for total of " + damageLevels[level] + " damage.";
    }

    @Override
    public boolean inRange(Vector2 position, Vector2 targetPosition) {
        return true;
    }
}
