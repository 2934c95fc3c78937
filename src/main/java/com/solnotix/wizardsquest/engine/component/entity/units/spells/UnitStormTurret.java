/*
 * Puts down a turret unit that deals damage through a StormTurretBuff added in create, and lasts
 * only while that buff is on it. The constructor reroutes the turret's damage reports to the
 * action listener taken from the follower argument, so the owner sees every hit as follower
 * damage. The turret's own attack methods do nothing, and isInRangeForAttack always returns false.
 */
package com.solnotix.wizardsquest.engine.component.entity.units.spells;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.player.spell.buff.StormTurretBuff;

public class UnitStormTurret extends Unit {

    private boolean created = false;

    /**
     * Kept for create, which passes it to the StormTurretBuff.
     */
    private int damage;

    public UnitStormTurret(Unit follower, Vector2 position, int health, int defense, int damage, Engine.Controls engineControls) {
        super(position, new Vector2(1, 1), health, defense, 0, new EmptyLoot(), new EmptyBehaviour(), engineControls);
        this.damage = damage;
        // The listener is read once here and captured by the anonymous listener below. So follower
        // must be non-null, and a listener set on it later is not picked up.
        ActionListener listener = follower.getActionListener();
        // All damage dealt by the turret is reported as follower damage to the owner's listener
        setActionListener(new ActionListener() {
            @Override
            public void damageDealtAttack(int dmg, boolean stealthed, Attackable attackable) {
                listener.damageDealtFollower(dmg, stealthed, attackable);
            }

            @Override
            public void damageDealtEnchant(int dmg, boolean stealthed, Attackable attackable) {
                listener.damageDealtFollower(dmg, stealthed, attackable);
            }

            @Override
            public void damageDealtFollower(int dmg, boolean stealthed, Attackable attackable) {
                listener.damageDealtFollower(dmg, stealthed, attackable);
            }

            @Override
            public void damageDealtSpell(int dmg, boolean stealthed, Attackable attackable) {
                listener.damageDealtFollower(dmg, stealthed, attackable);
            }

            // Damage taken, cast-bar resets and out-of-range failures are not reported to the
            // owner.
            @Override
            public void damageRecieved(int amount, boolean crit, Attackable source) {
            }

            @Override
            public void resetCastBar() {
            }

            @Override
            public void spellOutOfRangeFailed() {
            }
        });
    }

    @Override
    public void create() {
        this.decal = engineControls.createDecal(position, size.x, size.y, DrawableData.textureAtlas.findRegion("units/unit-storm-ward"));
        this.addBuff(new StormTurretBuff(this, damage, engineControls));
        this.created = true;
    }

    @Override
    public boolean isInRangeForAttack(Attackable attackable) {
        return false;
    }

    @Override
    public void attack(Attackable attackable) {

    }

    @Override
    protected void doAttack(int i, Attackable attackable) {
    }

    @Override
    public Decal getDecal() {
        // The region is looked up by name on every call. There is no animation, so the same
        // texture is set each time.
        decal.setTextureRegion(DrawableData.textureAtlas.findRegion("units/unit-storm-ward"));
        return decal;
    }

    @Override
    public String getName() {
        return "Storm Turret";
    }

    @Override
    public boolean isDead() {
        // Once create has run, losing the buff counts as death. Before that, only the base health
        // check applies.
        return (created && !hasBuff(StormTurretBuff.class) || super.isDead());
    }

    @Override
    public void interact() {
    }

    @Override
    protected void onDeath() {
    }

    @Override
    public boolean remove() {
        return (created && !hasBuff(StormTurretBuff.class) || isDead());
    }
}
