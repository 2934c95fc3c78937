/*
 * Defines a ranged battleground caster unit. After the superclass has built its stats, the
 * constructor attaches a behaviour holding a flamestrike spell and a frost bolt spell. Basic
 * attacks go through createProjectile, which the inherited ranged logic calls with a callback.
 * interact shows a random yell, and onRemove plays its death sound and particle.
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
import com.solnotix.wizardsquest.engine.component.entity.behaviour.MageBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFlamestrike;
import com.solnotix.wizardsquest.engine.player.spell.mobs.MobFrostBolt;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Mage extends Monster.Ranged {

    public static final Vector2 SIZE = new Vector2(1f, 1f);

    protected static final String textureName = "units/unit-battlegrounds-mage";
    // stats
    public static final int HEALTH = 35;
    public static final float ATTACK_RANGE = 6;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 80;
    public static final float SPEED = 0.025f;
    public static final float ATTACK_DAMAGE = 2;

    // animations
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    /**
     * The cast strip is cut from the same offset as attack, so casting and attacking look the
     * same. Walk ends at 34 + 4×17 = 102.
     */
    protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);

    /**
     * Tracks the shown yell so it can be destroyed when interact runs again. It is null before
     * that.
     */
    protected YellText currentYell = null;
    protected String[] texts = new String[]{"WARNING: I LIKE TO PLAY WITH FIRE.", "Maybe I can freeze you in place?", "I like playing with magic."};

    public Mage(Vector2 location, Attackable team, int level, Engine.Controls engineControls) {
        // The behaviour starts as null because its spells need stats, which only exist once super
        // returns.
        super(location, SIZE, team.getTeam(), new EmptyLoot(), engineControls, new MonsterStats(
                level, HEALTH, 2.5f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), null);

        // With an attackDamage of 2, flamestrike gets 14 and frost bolt gets 6, and 12 × 15 = 180.
        // The second arguments get random additions, giving 7500 to 10000 and 10000 to 12500. The
        // casts narrow the return type of startRandomCooldown back to each spell class.
        setBehaviour(new MageBehaviour(team, (MobFlamestrike) new MobFlamestrike(120, 7500 + MathUtils.random(2500), stats.attackDamage * 7).startRandomCooldown(engineControls),
                (MobFrostBolt) new MobFrostBolt(90, 10000 + MathUtils.random(2500), stats.attackDamage * 3, 12 * 15, 2f).startRandomCooldown(engineControls)));
    }

    @Override
    protected void createProjectile(Attackable attackable, Projectile.Callback callback) {
        SoundData.playSound("spell", 1);
        // The unit's position is copied into a new Vector2 for the start point, while the target
        // position goes in as returned by getPosition.
        engineControls.addEntity(SimpleProjectile.BATTLEGROUND_MAGE_ATTACK.get(attackable.getPosition(), new Vector2(position), 1f/6, 0.5f, engineControls, callback));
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
        return "Mage " + super.getName();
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
        if(currentYell != null) {
            currentYell.destroy();
        }
        Vector3 p = new Vector3();
        Vector2 pos = getPosition();
        if(pos == null)return;
        // The y of the 2D position becomes z, moved one unit lower, and height is set to 0.
        p.set(pos.x, 0f, pos.y - 1);
        // MathUtils.random(int) is inclusive, so the index falls in 0 to 2.
        currentYell = new YellText(engineControls, p, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
        engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
    }

    @Override
    public void onRemove() {
        // After the superclass removal, this plays the bones sound at 0.25 volume and adds the
        // mage death particle at position.
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_BATTLEGROUNDS_MAGE.get(position, 1.0f, engineControls));
    }
}
