/*
 * A melee mummy that also casts a single spell through its behaviour. It uses the Monster.Melee
 * constructor that takes explicit loot and behaviour, and passes MonsterLoot and a
 * SingleSpellMonsterBehaviour wrapping TangleHandsTarget. Unlike the imp and golem, it has a
 * dedicated casting strip, so spell casts look different from attacks. It reuses the golem's
 * attack sound and adds its own death sound and particle on removal.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.SingleSpellMonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.mobs.TangleHandsTarget;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Mummy extends Monster.Melee {
    protected static final String textureName = "units/unit-mummy";
    public static final Vector2 SIZE = new Vector2(1f, 1f);
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 34 + 17 * 4, 17, 17, 4);
    /**
     * The cast strip follows the four attack frames, at 34 + 17 × 8 = 170. Each strip here is 17
     * wide per frame.
     */
    protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 34 + 17 * 8, 17, 17, 4);

    public static final int HEALTH = 35;
    /**
     * Movement speed falls between MiniGolem (≈0.0167) and Imp (0.05).
     */
    public static final float SPEED = 0.029166667f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 1.0f;
    public static final int ATTACK_STEP = 5;
    /**
     * A shorter cooldown than MiniGolem's 50, so the mummy hits more often.
     */
    public static final int ATTACK_COOLDOWN = 40;

    public Mummy(Vector2 position, int team, int level, Engine.Controls ec) {
        super(position, SIZE, team, new MonsterLoot(), ec, new MonsterStats(level, HEALTH, 3, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), new SingleSpellMonsterBehaviour(new TangleHandsTarget()));
    }

    @Override
    protected void doAttack(int damage, Attackable target) {
        super.doAttack(damage, target);
        // Played after the base melee hit; the mummy shares the golem's attack sound.
        SoundData.playSound("minigolem-attack", 0.5f);
    }

    @Override
    protected ManagedRegion[][] getStandAnimation() {
        return stand;
    }

    @Override
    protected ManagedRegion[][] getWalkAnimation() {
        return walk;
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        return cast;
    }

    @Override
    public String getName() {
        return "Mummy " + super.getName();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("death-mummy", 0.25f);
        engineControls.addEntity(Particle.DEATH_MUMMY.get(position, 1f, engineControls));
    }
}
