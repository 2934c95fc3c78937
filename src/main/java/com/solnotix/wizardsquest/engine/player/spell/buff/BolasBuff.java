/*
 * Buff that roots its target for lifeLength ticks: canMove returns false for as long as the buff
 * is held. A bolas particle is made at the target on the first tick while still active and removed
 * in onRemove. The buff can be refreshed, which resets its timer, and it saves life and
 * lifeLength, taking target and controls from load.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBolas;

public class BolasBuff extends Buff {

    private Engine.Controls engineControls;
    private Attackable target;
    private int life = 0;
    private int lifeLength = 0;
    private ParticleBolas particle;

    public BolasBuff() {
    }

    public BolasBuff(Attackable target, int lifeLength, Engine.Controls engineControls) {
        this.target = target;
        this.lifeLength = lifeLength;
        this.engineControls = engineControls;
    }

    @Override
    public void tick() {
        // life goes up before the check, so with lifeLength 1 the first tick already ends the buff
        // and no particle is ever made.
        life++;

        if(!remove() && particle == null) {
            // Placed at the target's position at creation with size 1.4 and not moved afterwards
            // by this code.
            particle = new ParticleBolas(target.getPosition(), 1.4f, engineControls);
            engineControls.addEntity(particle);
        }
    }

    @Override
    public boolean canMove() {
        return false;
    }

    @Override
    public void onRemove() {
        if(particle != null) {
            particle.setForRemoval();
        }
    }

    @Override
    public String getName() {
        return "Bolas";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("particles/particle-bolas");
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
        return (life >= lifeLength);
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
        return true;
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff buff = new PersistentBuff();

        buff.buffClassName = getClass().getName();
        buff.data.put("life", Integer.toString(life));
        buff.data.put("lifeLength", Integer.toString(lifeLength));

        return buff;
    }

    @Override
    public void load(PersistentBuff persistent, Attackable target, Engine.Controls engineControls) {
        this.life = Integer.parseInt(persistent.data.get("life"));
        this.lifeLength = Integer.parseInt(persistent.data.get("lifeLength"));
        this.target = target;
        this.engineControls = engineControls;
    }
}
