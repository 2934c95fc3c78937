/*
 * Ward-style buff that heals allies around its owner once per second until lifeLength ticks have
 * passed. tick is expected once per game tick: every 60th tick it heals each living teammate
 * within RANGE except the owner, spawns a healing particle on each one and plays one sound. State
 * is saved as strings and restored by load, which also supplies the owner and engine controls that
 * are not saved.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

public class AOEHealBuff extends Buff {

    /**
     * Radius of the heal around the owner; public and not final, so changing it affects every
     * instance.
     */
    public static float RANGE = 5.0f;

    private Engine.Controls engineControls;
    private Attackable owner;
    private int life = 0;
    private int lifeLength;
    private int healPerSec;

    /**
     * Leaves owner and controls null, so load must run before tick.
     */
    public AOEHealBuff() {}

    public AOEHealBuff(Attackable owner, int healPerSec, int lifeLength, Engine.Controls engineControls) {
        this.owner = owner;
        this.healPerSec = healPerSec;
        this.lifeLength = lifeLength;
        this.engineControls = engineControls;
    }

    @Override
    public void tick() {
        // Heals on ticks 0, 60, 120 and so on while still active; with lifeLength 300 that is five
        // heals. The sound plays even when nobody in range was healed.
        if (!remove() && (life % 60 == 0)) {
            for(Attackable attackable : engineControls.getEntityManager().getAttackableEntities(owner.getPosition(), RANGE)) {
                if(attackable.getTeam() == owner.getTeam() && attackable != owner && !attackable.isDead()) {
                    attackable.changeHealth(healPerSec);
                    engineControls.addEntity(Particle.GREEN_HEALING.get(attackable.getPosition(), 1, engineControls));
                }
            }

            SoundData.playSound("spell-arcane", 0.2f);
        }

        life ++;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public String getName() {
        return "Healing W.";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-healingward");
    }

    @Override
    public void refresh() {
        life = 0;
    }

    @Override
    public float getPercentualDone() {
        return life / (float)lifeLength;
    }

    @Override
    public boolean remove() {
        return life >= lifeLength;
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        return 0.0f;
    }

    @Override
    public void damageTaken(int damageTaken) {

    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff buff = new PersistentBuff();

        buff.buffClassName = getClass().getName();
        buff.data.put("life", Integer.toString(life));
        buff.data.put("lifeLength", Integer.toString(lifeLength));
        buff.data.put("healPerSec", Integer.toString(healPerSec));

        return buff;
    }

    @Override
    public void load(PersistentBuff persistent, Attackable target, Engine.Controls engineControls) {
        this.life = Integer.parseInt(persistent.data.get("life"));
        this.lifeLength = Integer.parseInt(persistent.data.get("lifeLength"));
        this.healPerSec = Integer.parseInt(persistent.data.get("healPerSec"));
        this.engineControls = engineControls;
        this.owner = target;
    }
}
