/*
 * A stationary-style imp boss that shoots imp balls and protects itself with four crystals. On its
 * first tick it spawns the crystals at the four diagonal corners 2 units away. Each time it takes
 * damage, it compares its health percentage with a threshold that depends on how many crystals are
 * still alive. Once it drops below that threshold, it marks the first living crystal as
 * protectedBy and activates it. While protectedBy is set, hits do no damage and only spawn a
 * defense ball. tick clears protectedBy when that crystal dies. After three straight crashed
 * shots, the boss pauses attacking for a recovery period.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.BossLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class ImpBoss extends Monster {

    /**
     * A crystal tied to one ImpBoss. It never attacks: attack, doAttack and interact do nothing,
     * and isInRangeForAttack always returns false. It cannot be hurt until the boss activates it.
     */
    public static class ImpCrystal extends Unit {
        protected static final String textureName = "units/unit-imp-crystal";
        public static final Vector2 SIZE = new Vector2(1f, 1f);
        protected ManagedRegion unactiveTexture;
        protected ManagedRegion[] activeTextures;
        protected boolean active = false;
        protected ImpBoss parent;

        public ImpCrystal(ImpBoss parent, Vector2 position, Engine.Controls controls) {
            // Health is a quarter of the parent's max health, cut to an int. A boss with 200 max
            // health gives crystals of 50.
            super(position, SIZE, parent.getTeam(),
                    (int) (parent.getMaxHealth() * 0.25f), 0f,
                    new EmptyLoot(), new EmptyBehaviour(), controls);
            this.parent = parent;
            // Each crystal frame is a 16x16 cell. The inactive frame is at x 0, and the three
            // active frames are at 17, 34 and 51, each cell 16 pixels plus a one-pixel gap.
            unactiveTexture = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName), 0, 0, 16, 16);
            activeTextures = new ManagedRegion[3];
            activeTextures[0] = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName), 17, 0, 16, 16);
            activeTextures[1] = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName), 34, 0, 16, 16);
            activeTextures[2] = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName), 51, 0, 16, 16);
        }

        @Override
        public void attack(Attackable target) {

        }

        public void becomeActive() {
            active = true;
        }

        @Override
        public void create() {
            // The decal starts with the inactive frame; getDecal switches frames once the crystal
            // becomes active.
            this.decal = engineControls.createDecal(position, SIZE.x, SIZE.y, unactiveTexture);
        }

        @Override
        protected void doAttack(int damage, Attackable target) {

        }

        @Override
        public Decal getDecal() {
            if (active) {
                // Each active frame is shown for 5 animation steps and then wraps. Steps 0–4 show
                // frame 0, 5–9 show frame 1, 10–14 show frame 2, and step 15 returns to frame 0.
                decal.setTextureRegion(activeTextures[(animationStep / 5) % activeTextures.length]);
            } else {
                decal.setTextureRegion(unactiveTexture);
            }
            // The 2D position maps to the decal's x and z, and the decal keeps its current height.
            decal.setPosition(position.x, decal.getY(), position.y);
            return decal;
        }

        @Override
        public int getHit(int damage, boolean ignoreDefense, Attackable source) {
            // An inactive crystal absorbs every hit and reports 0 damage, so it can only be
            // destroyed after the boss activates it.
            if (active) {
                return super.getHit(damage, ignoreDefense, source);
            } else {
                return 0;
            }
        }

        @Override
        public String getName() {
            return "Crystal";
        }

        @Override
        public void interact() {

        }

        @Override
        public boolean isInRangeForAttack(Attackable target) {
            return false;
        }

        @Override
        protected void onDeath() {
            // The loot roll uses the boss's level, since a crystal has no level of its own.
            loot.onDeath(engineControls, position, parent.stats.level);
        }

        @Override
        public void onRemove() {
            super.onRemove();
            SoundData.playSound("rock-destroy", 0.35f);
            engineControls.addEntity(Particle.DEATH_IMP_CRYSTAL.get(position, 1f, engineControls));
        }

        @Override
        public boolean remove() {
            // A crystal is removed when it dies or when its boss dies, so no crystal outlives the
            // boss.
            return isDead() || parent.isDead();
        }

        @Override
        public void renderHighlight() {

        }

        @Override
        public void tick() {
            super.tick();
        }
    }

    protected static final String textureName = "units/unit-imp-boss";
    public static final Vector2 SIZE = new Vector2(1.25f, 1.25f);
    /**
     * The strips are laid out in 25-wide frames. Walk starts at 50 = 2 × 25, and attack at 150 =
     * 50 + 4 × 25.
     */
    protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0, 25, 25, 2);
    protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 50, 25, 25, 4);
    protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 150, 25, 25, 4);

    public static final int HEALTH = 200;
    public static final float SPEED = 0.05f;
    public static final float ATTACK_DAMAGE = 1.5f;
    public static final float ATTACK_RANGE = 4.0f;
    public static final int ATTACK_STEP = 5;
    public static final int ATTACK_COOLDOWN = 60;

    /**
     * Counts consecutive crashed shots. A projectile that arrives resets it to 0.
     */
    protected int failedShots = 0;
    /**
     * Ticks left before attacking is allowed again. isInRangeForAttack reports false while this is
     * above 0.
     */
    protected int failedShotsRecoveryStep = 0;

    protected final int maxFailedShots = 2;
    /**
     * 180 ticks of recovery after too many misses.
     */
    protected final int failedShotsRecoveryLength = 3*60;

    /**
     * Guards the crystal spawn in tick so it runs exactly once. crystals stays null until that
     * first tick.
     */
    protected boolean spawned = false;
    protected ImpCrystal[] crystals;
    /**
     * The living crystal currently shielding the boss, or null when hits should land.
     */
    protected ImpCrystal protectedBy = null;

    public ImpBoss(Vector2 position, int team, int level, Engine.Controls ec) {
        super(position, SIZE, team, ec, new MonsterStats(level, HEALTH, 8, SPEED, ATTACK_DAMAGE, ATTACK_RANGE, ATTACK_STEP, ATTACK_COOLDOWN));
        loot = new BossLoot();
    }

    @Override
    public void attack(Attackable target) {
        super.attack(target);
        if (attackCooldown == 0) {
            // Only when the cooldown has run out: the attack lasts the number of attack frames
            // times attackStep, and the second argument is attackStep × 3. Damage is attackDamage
            // × (1 + ATTACK modifier) cut to an int.
            setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, target, (int) (stats.attackDamage * (1 + getPercentualModifier(Buff.Stat.ATTACK))));
            // Cooldown shrinks as attack speed grows. With a base of 60 and a +50% ATTACK_SPEED
            // modifier, 60 × (1 / 1.5) = 40 ticks.
            attackCooldown = (int) (stats.attackCooldownLength * ( 1f / (1 + getPercentualModifier(Buff.Stat.ATTACK_SPEED))));
        }
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    protected void doAttack(int damage, Attackable target) {
        engineControls.addEntity(SimpleProjectile.IMP_BALL_ATTACK.get(target.getPosition(), position.cpy(), Imp.PROJECTILE_SPEED, Imp.PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
            @Override
            public void onProjectileArrived(Vector2 position) {
                int resultDamage = Math.abs(dealDamageTo(damage, target, DamageSource.ATTACK, true));
                if (target instanceof Hero) {
                    ((Hero) target).changeMana(-resultDamage);
                }
                failedShots = 0;
            }

            @Override
            public void onProjectileCrashed(Vector2 position) {
                // Three crashes in a row push the count to 3, which is above maxFailedShots = 2.
                // The counter then resets, and a 180-tick recovery starts.
                failedShots ++;
                if (failedShots > maxFailedShots) {
                    failedShots = 0;
                    failedShotsRecoveryStep = failedShotsRecoveryLength;
                }
            }
        }));
    }

    @Override
    protected ManagedRegion[][] getAttackAnimation() {
        return attack;
    }

    @Override
    protected ManagedRegion[][] getCastingAnimation() {
        return attack;
    }

    @Override
    public int getHit(int damage, boolean ignoreDefense, Attackable source) {
        // While a crystal shields the boss, the hit is ignored and getHit returns 0 at the end.
        // The boss's position and a point jittered ±0.3 in x and lowered 0.1 in y around the
        // crystal define a defense ball with no callbacks.
        if (protectedBy != null) {
            engineControls.addEntity(SimpleProjectile.IMP_BALL_DEFENSE.get(protectedBy.getPosition().cpy().add(-0.3f + MathUtils.random(0.6f), -0.1f), position.cpy(), Imp.PROJECTILE_SPEED, Imp.PROJECTILE_DIAMETER, engineControls, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 position) {

                }

                @Override
                public void onProjectileCrashed(Vector2 position) {

                }
            }));
        } else {
            // Damage is applied first. The shield check below then uses the health left after this
            // hit.
            int damageTaken = super.getHit(damage, ignoreDefense, source);
            float hpPercentage = 100 * (health / (float) maxHealth);
            int crystalAmount = 0;
            for (int i = 0; i < crystals.length; i++) {
                if (!crystals[i].isDead()) {
                    crystalAmount++;
                }
            }
            // With 4 living crystals the threshold is 80%, with 3 it is 55%, with 2 it is 30% and
            // with 1 it is 5%. With none it is −20, so the boss can no longer be shielded. For
            // example, dropping to 78% with all four crystals alive triggers protection.
            float protectionLimit = 5 + 25 * (crystalAmount - 1);
            if (protectionLimit > 0 && hpPercentage <= protectionLimit) {
                // activate the first remaining crystal
                for (int i = 0; i < crystals.length; i++) {
                    if (!crystals[i].isDead()) {
                        // The active flag is set directly, which has the same effect as
                        // becomeActive.
                        protectedBy = crystals[i];
                        protectedBy.active = true;
                        Vector3 position = new Vector3();
                        // The yell is placed at the boss's x and at its y shifted by the boss
                        // size, with height 0.
                        position.set(this.position.x, 0, this.position.y - SIZE.y);
                        engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, position, "I WON'T FAIL MY MASTER!", Color.RED));
                        break;
                    }
                }
            }
            return damageTaken;
        }
        return 0;
    }

    @Override
    public String getName() {
        return "Big Bad Imp " + super.getName();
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
    public boolean isInRangeForAttack(Attackable target) {
        // Attacking needs three things at once: the base range, a clear Bresenham line across the
        // collision map and no recovery in progress.
        return super.isInRangeForAttack(target) && BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, target.getPosition().x, target.getPosition().y) && failedShotsRecoveryStep == 0;
    }

    @Override
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        engineControls.addEntity(Particle.DEATH_IMP_BOSS.get(position, 1.25f, engineControls));
    }

    @Override
    public void tick() {
        // super.tick runs first, then the recovery countdown, which stops at 0.
        super.tick();
        if (failedShotsRecoveryStep > 0) {
            failedShotsRecoveryStep--;
        }
        if (!spawned) {
            spawned = true;
            float[] crystalsPosX = new float[]{2, 2, -2, -2};
            float[] crystalsPosY = new float[]{2, -2, 2, -2};
            crystals = new ImpCrystal[4];
            // A random start offset from 0 to 3 rotates which corner each array slot gets. This
            // changes which crystal is first in the array and so is activated first by getHit.
            int startOffset = MathUtils.random(3);
            for (int i = 0; i < crystals.length; i++) {
                // The offset index wraps modulo 4, so all four corners (±2, ±2) are used exactly
                // once.
                Vector2 crystalPos = position.cpy().add(crystalsPosX[(startOffset + i) % crystalsPosX.length], crystalsPosY[(startOffset + i) % crystalsPosX.length]);
                crystals[i] = new ImpCrystal(this, crystalPos, engineControls);
                engineControls.addEntity(crystals[i]);
                engineControls.addEntity(Particle.ELECTRIC_HIT.get(crystalPos, 1f, engineControls));
            }
        }
        // Once the guarding crystal dies, the shield is dropped. The next hit that lands will
        // check again whether another crystal should take over.
        if (protectedBy != null && protectedBy.isDead()) {
            protectedBy = null;
        }
    }
}
