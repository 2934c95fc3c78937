/*
 * A debuff lasting 300 ticks that reports a −75% CAST_SPEED modifier until it expires. tick()
 * advances the life counter, and remove() compares it against the limit. save() and load() persist
 * only that counter.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public class TangledHandsBuff extends Buff {

    /**
     * 10 * 30 = 300 ticks.
     */
    private static final int lifeLenght = 10 * 30;

    private int life = 0;

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-tied-hands");
    }

    @Override
    public String getName() {
        return "Tied H.";
    }

    @Override
    public float getPercentualDone() {
        // Rises from 0 to 1 as life approaches 300.
        return ((float) life) / ((float) lifeLenght);
    }

    @Override
    public void refresh() {
        life = 0;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void tick() {
        life++;
    }

    @Override
    public boolean remove() {
        return life >= lifeLenght;
    }

    @Override
    public void damageTaken(int damage) {
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff ret = new PersistentBuff();

        ret.buffClassName = getClass().getName();

        ret.data.put("life", Integer.toString(life));

        return ret;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable owner, Engine.Controls engineControls) {
        // The owner and engineControls arguments are ignored, because this buff keeps no reference
        // to either.
        life = Integer.parseInt(persistentBuff.data.get("life"));
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        // Every stat other than CAST_SPEED gets 0, so this buff changes only CAST_SPEED.
        return stat == Stat.CAST_SPEED ? -0.75f : 0.0f;
    }
}
