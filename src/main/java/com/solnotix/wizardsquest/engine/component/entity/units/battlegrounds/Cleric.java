/*
 * Defines a ranged battleground healer unit. The constructor builds its stats and then attaches a
 * behaviour that holds a chain-heal spell and a shield spell. The inherited ranged logic calls
 * createProjectile and the animation getters. interact shows a random line of text above the unit,
 * and onRemove plays its death sound and particle. The team comes from the Attackable passed in,
 * and that same object is also handed to the behaviour.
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
import com.solnotix.wizardsquest.engine.component.entity.behaviour.ClericBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ShieldTarget;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Cleric extends Monster.Ranged{

    public static final Vector2 SIZE = new Vector2(1f, 1f);

    protected static final String textureName = "units/unit-battlegrounds-cleric";
    // stats
    public static final int HEALTH = 35;
    public static final float ATTACK_RANGE = 6;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 80;
    public static final float SPEED = 0.025f;
    public static final float ATTACK_DAMAGE = 2;

    // animations
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 17, 17, 2);
    /**
     * With 17 per frame, each strip starts where the one before it ends: 0 + 2×17 = 34, then 34 +
     * 4×17 = 102, then 102 + 4×17 = 170.
     */
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17, 4);
    protected static ManagedRegion[][] cast = Animation.cutAnimation3way(textureName, 170, 17, 17, 4);

    /**
     * Keeps the last yell so the next interact can destroy it before a new one is made. It is null
     * until the first interact.
     */
    protected YellText currentYell = null;
    protected String[] texts = new String[]{"Healbot!", "You need shield?", "CHAIN HEALS EVERYWHERE!1!1!"};

    public Cleric(Vector2 location, Attackable team, int level, Engine.Controls engineControls) {
        // The behaviour is passed as null here and set below, because the spells read stats, and
        // stats exist only once the superclass constructor has run.
        super(location, SIZE, team.getTeam(), new EmptyLoot(), engineControls, new MonsterStats(
                level, HEALTH, 2.5f, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN), null);

        // Spell values come from stats rather than the constants, so whatever MonsterStats
        // computes feeds in; with an attackDamage of 2 the heal value is 6. The random addition
        // puts the second argument between 12500 and 15000 for the heal and between 10000 and
        // 12500 for the shield. The casts are needed because startRandomCooldown returns a wider
        // type.
        setBehaviour(new ClericBehaviour(team, (ChainHeal) new ChainHeal(120, 12500 + MathUtils.random(2500), 3, stats.attackDamage * 3).startRandomCooldown(engineControls),
                (ShieldTarget) new ShieldTarget(90, 10000 + MathUtils.random(2500), stats.health / 3, 1500).startRandomCooldown(engineControls)));
    }

    @Override
    protected void createProjectile(Attackable attackable, Projectile.Callback callback) {
        SoundData.playSound("spell", 1);
        // The start point is copied into a new Vector2, so the projectile never holds the unit's
        // own position object; the target position is passed as returned.
        engineControls.addEntity(SimpleProjectile.BATTLEGROUND_CLERIC_ATTACK.get(attackable.getPosition(), new Vector2(position), 1f/6, 0.5f, engineControls, callback));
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
        return "Cleric " + super.getName();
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
        // Moves the 2D position into 3D: x stays, y becomes z shifted by one, and height is 0.
        p.set(pos.x, 0f, pos.y - 1);
        // MathUtils.random(int) includes its bound, so length - 1 gives index 0, 1 or 2.
        currentYell = new YellText(engineControls, p, texts[MathUtils.random(texts.length - 1)], Color.WHITE);
        engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
    }

    @Override
    public void onRemove() {
        // The superclass removal runs first, then the bones sound at quarter volume and the cleric
        // death particle at the unit's position.
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_BATTLEGROUNDS_CLERIC.get(position, 1.0f, engineControls));
    }
}
