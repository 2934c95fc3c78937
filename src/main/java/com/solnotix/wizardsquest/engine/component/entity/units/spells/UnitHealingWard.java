/*
 * Puts down a healing ward that never attacks. On create it shows the first of four animation
 * frames and attaches an AOEHealBuff built from the heal-per-second amount and 600. The ward then
 * lives only as long as that buff: once create has run, isDead and remove both turn true when the
 * buff is gone.
 */
package com.solnotix.wizardsquest.engine.component.entity.units.spells;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.player.spell.buff.AOEHealBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class UnitHealingWard extends Unit {

    private ManagedRegion[] texture;

    /**
     * Set only at the end of create. Until then the missing buff is not read as death, so the ward
     * is not dropped before it has been set up.
     */
    private boolean created = false;

    private int healPerSec;

    public UnitHealingWard(Unit follower, Vector2 position, int damage, int health, int healPerSec, Engine.Controls engineControls) {
        super(position, new Vector2(1, 1), damage, health, 0, new EmptyLoot(), new EmptyBehaviour(), engineControls);
        this.texture = Animation.cutRow("units/unit-healing-ward", 0, 17, 16, 4);
        this.healPerSec = healPerSec;
    }

    @Override
    public void create() {
        this.decal = engineControls.createDecal(position, size.x, size.y, texture[0]);
        this.addBuff(new AOEHealBuff(this, healPerSec, 600, engineControls));
        created = true;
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
        // Each frame is held for 10 animation steps and the four frames repeat. For example,
        // animationStep 25 gives 25 / 10 = 2 and 2 % 4 = 2, so texture[2] is shown.
        decal.setTextureRegion(texture[(animationStep / 10) % 4]);
        return decal;
    }

    @Override
    public String getName() {
        return "Healing Ward";
    }

    @Override
    public boolean isDead() {
        return (created && !hasBuff(AOEHealBuff.class) || super.isDead());
    }

    @Override
    public void interact() {
    }

    @Override
    protected void onDeath() {
    }

    @Override
    public boolean remove() {
        return (created && !hasBuff(AOEHealBuff.class) || isDead());
    }
}
