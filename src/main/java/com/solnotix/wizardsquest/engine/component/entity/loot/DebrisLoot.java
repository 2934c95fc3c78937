/*
 * Debris drop table with low odds, raised by 30 percent when the hero has the returning bonus
 * buff, and with no flag gating.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;

public class DebrisLoot extends Loot {
    public DebrisLoot(){
        super();
    }

    @Override
    protected void addItems(int level, int additionalRarityForResearch, Player player) {
        float chance = 1.0f;
        if (player.getHero().hasBuff(ReturningBonusBuff.class)) {
            chance *= 1.3f;
        }
        // Chances are percent, so 1.0 means a 1 percent roll for a weapon and 1 percent for armor,
        // or 1.3 with the buff.
        addRandomWeapon(chance, level);
        addRandomArmor(chance, level);
        // With the multiplier at 0.1 every resource roll is cut tenfold; firewood goes from 12 to
        // 1.2 percent.
        addRandomResource(chance * 0.1f, level, additionalRarityForResearch);
    }
}
