/*
 * Holds one instance of each upgradable spell and keeps their levels in step with a StatsPack. The
 * constructor restores saved levels keyed by each spell's fully qualified class name. It then
 * optionally upgrades the first four spells and writes their new levels back into the same map.
 * Lookups by class name scan the array linearly.
 */
package com.solnotix.wizardsquest.engine.player;

import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Blackhole;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.ChainLightning;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Fireball;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.FrostBolt;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Heal;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.HealingWard;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.IceNova;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.PoisonArrow;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.QuickHands;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Regeneration;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.RollingFire;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Shield;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Speed;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.StormTurret;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.Teleport;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

import java.util.HashMap;

public class SpellsPack {

    /**
     * Positions in spells; indices 0 to 3 are Fireball, IceNova, Teleport and Shield.
     */
    private static final int UPGRADE_LIST[] = new int[]{
        0, 1, 2, 3
    };

    /**
     * Order matters, because UPGRADE_LIST addresses spells by position.
     */
    private UpgradableSpell[] spells = new UpgradableSpell[]{
        new Fireball(),
        new IceNova(),
        new Teleport(),
        new Shield(),
        new PoisonArrow(),
        new Heal(),
        new ChainLightning(),
        new Regeneration(),
        new Speed(),
        new FrostBolt(),
        new RollingFire(),
        new StormTurret(),
        new Blackhole(),
        new QuickHands(),
        new HealingWard()
    };

    private StatsPack statsPack;

    public SpellsPack(StatsPack statsPack, boolean upgradeSpells) {
        this.statsPack = statsPack;
        // Saved levels are applied before any upgrade, so an upgrade builds on the restored level;
        // spells with no saved entry keep their default level.
        if (statsPack != null) {
            HashMap<String, Integer> spellLevels = statsPack.getSpellLevels();
            for (int i = 0; i < spells.length; i++) {
                if (spellLevels.containsKey(spells[i].getClass().getName())) {
                    spells[i].setLevel(spellLevels.get(spells[i].getClass().getName()));
                }
            }
        }
        // With a null StatsPack the upgrades still happen but are not recorded anywhere.
        if (upgradeSpells) {
            for (int i : UPGRADE_LIST) {
                spells[i].upgrade();
                if (statsPack != null) {
                    statsPack.getSpellLevels().put(spells[i].getClass().getName(), spells[i].getLevel());
                }
            }
        }
    }

    /**
     * Returns the spell whose runtime class name equals className exactly, which means the fully
     * qualified name used as the save key. Returns null if none matches.
     */
    public Spell getSpell(String className) {
        for (Spell spell : spells) {
            if (spell == null) {
                continue;
            }
            if (spell.getClass().getName().equals(className)) {
                return spell;
            }
        }
        return null;
    }

    /**
     * Returns the internal array itself, so changes made by callers affect this pack.
     */
    public UpgradableSpell[] getSpells() {
        return spells;
    }

}
