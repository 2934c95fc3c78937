/*
 * Defines a melee battleground unit. Unlike the ranged units, its behaviour needs only the team,
 * so it goes straight into the superclass constructor. Attacks go through the inherited melee
 * path, with a sword sound added after each hit. It reuses its attack strip for casting, shows a
 * random yell on interact, and spawns a knight death particle when removed.
 */
package com.solnotix.wizardsquest.engine.component.entity.units.battlegrounds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.KnightBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Knight extends Monster.Melee {

    public static final Vector2 SIZE = new Vector2(1f, 1f);

    protected static final String textureName = "units/unit-battlegrounds-knight";

    // stats
    public static final int HEALTH = 50;
    public static final float ATTACK_RANGE = 1;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 40;
    /**
     * This value is 1/60, two thirds of the ranged units' 0.025.
     */
    public static final float SPEED = 0.016666668f;
    public static final float ATTACK_DAMAGE = 2.5f;

    // animations
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    /**
     * Each strip starts after the last, with 17 per frame: 2×17 = 34 and 34 + 4×17 = 102. No cast
     * strip is cut.
     */
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    /**
     * Holds the current yell so a repeat interact destroys the old text before showing the next.
     */
    protected YellText currentYell = null;
    protected String[] texts = new String[]{"To server.", "Destroy any opposition!", "Fight for your life!"};

    public Knight(Vector2 location, Attackable team, int level, Engine.Controls engineControls) {
        // KnightBehaviour is built inline because, unlike the ranged units' spells, it reads
        // nothing from stats.
        super(location, SIZE, team.getTeam(), new EmptyLoot(), engineControls, new MonsterStats(
                level, HEALTH, 2.5f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN),
                new KnightBehaviour(team));
    }

    @Override
    protected void doAttack(int attackDamage, Attackable target) {
        // The melee attack runs before the sound, so the sound follows whatever the superclass
        // does with the damage.
        super.doAttack(attackDamage, target);
        SoundData.playSound("sword", 0.5f);
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        // Returns the attack strip, since no separate casting strip exists for this unit.
        return attack;
    }

    @Override
    public String getName() {
        return "Knight " + super.getName();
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
    public void interact(){
        super.interact();
        if(currentYell != null){
            currentYell.destroy();
        }
        Vector3 p = new Vector3();
        Vector2 pos = getPosition();
        // With no position there is nowhere to place text, so the method stops after clearing the
        // old yell.
        if(pos == null)return;
        p.set(pos.x, 0f, pos.y - 1);
        // The bound of MathUtils.random(int) is inclusive, so length - 1 picks one of the three
        // texts.
        currentYell = new YellText(engineControls, p, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
        engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
    }

    @Override
    public void onRemove() {
        // Super runs first, then the sound and the particle placed at position.
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_BATTLEGROUNDS_KNIGHT.get(position, 1.0f, engineControls));
    }
}
