/*
 * Base for hostile units. It derives combat numbers from a level in MonsterStats and hands health,
 * speed, loot and behaviour up to Unit. Each tick it recomputes speed from buffs and counts down
 * the attack cooldown. getDecal picks a stand, walk, cast or attack sheet from currentAction and
 * divides the shared animation counter by a per-action step. Melee and Ranged start an attack only
 * when the cooldown is zero and then reset it, scaled by attack speed. Ranged deals its damage
 * through a projectile callback and drops out of attack range for a while after repeated crashed
 * shots.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.Behaviour;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.MonsterBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.component.entity.loot.MonsterLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.util.ManagedRegion;

public abstract class Monster extends Unit implements Interactable {
    /**
     * Level-scaled numbers, truncated toward zero by the int casts; for level 3 with 10 health, 2
     * damage and 5 experience per level this gives health 30, attackDamage (1+3)*2 = 8 and
     * experience (3-1)*5+1 = 11, so a level 1 monster always yields 1 experience.
     */
    public static class MonsterStats {
        public int level;
        public int health;
        public int attackDamage;
        public int experience;
        public float speed;

        public float attackRange;
        /**
         * attackStep is the tick count per attack animation frame and also divides the counter in
         * getDecal, so it must not be zero; attackCooldownLength is the base tick count between
         * attacks.
         */
        public int attackStep;
        public int attackCooldownLength;

        public MonsterStats(int level, float healthPerLevel, float experiencePerLevel, float speed, float attackDamagePerLevel, float attackRange, int attackStep, int attackCooldownLength) {
            this.level = level;
            this.health = (int) (level * healthPerLevel);
            this.attackDamage = (int) ((1 + level) * attackDamagePerLevel);
            this.experience = (int) ((level - 1) * experiencePerLevel + 1);
            this.speed = speed;

            this.attackRange = attackRange;
            this.attackStep = attackStep;
            this.attackCooldownLength = attackCooldownLength;
        }
    }

    protected MonsterStats stats;

    /**
     * Ticks left before Melee or Ranged may start another attack; 0 means ready.
     */
    protected int attackCooldown = 0;

    public Monster(Vector2 position, Vector2 size, int depth, Engine.Controls engineControls, MonsterStats stats) {
        this(position, size, depth, new MonsterLoot(), engineControls, stats);
    }

    public Monster(Vector2 position, Vector2 size, int depth, Loot loot, Engine.Controls engineControls, MonsterStats stats) {
        this(position, size, depth, loot, engineControls, stats, new MonsterBehaviour());
    }

    public Monster(Vector2 position, Vector2 size, int depth, Loot loot, Engine.Controls engineControls, MonsterStats stats, Behaviour behaviour) {
        // stats is dereferenced here, so it must be non-null; Unit gets the base health and speed
        // as starting values.
        super(position, size, depth, stats.health, stats.speed, loot, behaviour, engineControls);

        this.stats = stats;
    }

    @Override
    public void attack(Attackable target) {
        // The base attack only turns the monster to face the target; a target on the same spot
        // leaves a zero direction because nor leaves a zero-length vector unchanged.
        direction.set(target.getPosition()).sub(position).nor();
    }

    @Override
    public void create() {
        // The first frame of the downward stand sheet is the initial texture, so that sheet must
        // have at least one frame.
        decal = engineControls.createDecal(this.position, size.x, size.y, getStandAnimation()[Animation.DOWN][0]);
    }

    @Override
    public void debugRender() {
        // Red shows the bounds and facing, yellow the velocity scaled by 10 for visibility, and
        // magenta the current path waypoints.
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
        DrawableData.shapeRenderer.line(position.x, position.y, position.x + direction.x, position.y + direction.y);
        DrawableData.shapeRenderer.setColor(1, 1, 0, 1);
        DrawableData.shapeRenderer.line(position.x, position.y, position.x + velocity.x * 10, position.y + velocity.y * 10);

        if(path != null) {
            DrawableData.shapeRenderer.setColor(1, 0, 1, 1);
            for (Vector2 waypoint : path) {
                DrawableData.shapeRenderer.circle(waypoint.x, waypoint.y, 0.25f, 10);
            }
        }

        DrawableData.shapeRenderer.end();
    }

    @Override
    protected void doAttack(int damage, Attackable target) {
    }

    protected abstract ManagedRegion[][] getAttackAnimation();
    protected abstract ManagedRegion[][] getCastingAnimation();

    /**
     * Casting frames advance every 10 ticks unless a subclass overrides this.
     */
    protected int getCastingTextureSwapSteps() {
        return 10;
    }

    @Override
    public Decal getDecal() {
        ManagedRegion[][] animation;
        int animationStep;

        // Walk and stand advance one frame per 20 ticks, e.g. a counter of 45 gives frame 2; every
        // other action falls through to the attack sheet paced by attackStep.
        if(currentAction == Action.WALK || currentAction == Action.STAND) {
            animation = currentAction == Action.WALK ? getWalkAnimation() : getStandAnimation();
            animationStep = this.animationStep / 20;
        } else if(currentAction == Action.CAST) {
            animation = getCastingAnimation();
            animationStep = this.animationStep / getCastingTextureSwapSteps();
        } else {
            animation = getAttackAnimation();
            animationStep = this.animationStep / stats.attackStep;
        }

        decal.setTextureRegion(Animation.getTexture(animation, direction, animationStep));

        // The decal's height is kept while the 2D position's y maps onto the 3D z axis.
        decal.setPosition(position.x, decal.getY(), position.y);

        return decal;
    }

    @Override
    public int getHit(int damage, boolean attackOrAoe, Attackable causer) {
        // Agility scales damage down, e.g. 10 with a 0.25 modifier rounds 7.5 to 8; a modifier of
        // 1 or more gives 0 or less, which returns 0 without reaching Unit at all.
        int modifiedDamage = Math.round(damage * (1 - getPercentualModifier(Buff.Stat.AGILITY)));
        return modifiedDamage <= 0 ? 0 : super.getHit(modifiedDamage, attackOrAoe, causer);
    }

    @Override
    public String getName() {
        // Only the level is shown, in parentheses.
        return "(" + stats.level + ")";
    }

    @Override
    public int getRewardExperience() {
        return stats.experience;
    }

    protected abstract ManagedRegion[][] getStandAnimation();

    protected abstract ManagedRegion[][] getWalkAnimation();

    @Override
    public void interact() {
    }

    @Override
    public boolean isInRangeForAttack(Attackable target) {
        // Strict comparison, so a target exactly at attackRange is out of range.
        return position.dst(target.getPosition()) < stats.attackRange;
    }

    @Override
    protected void onDeath() {
        // The monster's level is passed to the loot along with its death position.
        loot.onDeath(engineControls, position, stats.level);
    }

    @Override
    public boolean remove() {
        // The entity is removed as soon as it is dead.
        return isDead();
    }

    @Override
    public void tick() {
        super.tick();

        // Speed is rebuilt from the base every tick so buffs don't compound, e.g. base 2 with +0.5
        // gives 3; canMove false overrides this to 0.
        this.speed = stats.speed * (1 + getPercentualModifier(Buff.Stat.MOVEMENT_SPEED));
        if(!canMove()) {
            speed = 0;
        }

        if(attackCooldown > 0) {
            attackCooldown--;
        }
    }

    public static abstract class Melee extends Monster {
        public Melee(Vector2 position, Vector2 size, int depth, Engine.Controls engineControls, MonsterStats stats) {
            super(position, size, depth, engineControls, stats);
        }

        public Melee(Vector2 position, Vector2 size, int depth, Loot loot, Engine.Controls engineControls, MonsterStats stats) {
            super(position, size, depth, loot, engineControls, stats);
        }

        public Melee(Vector2 position, Vector2 size, int depth, Loot loot, Engine.Controls engineControls, MonsterStats stats, Behaviour behaviour) {
            super(position, size, depth, loot, engineControls, stats, behaviour);
        }

        @Override
        public void attack(Attackable target) {
            super.attack(target);

            if(attackCooldown == 0) {
                // Attack length is frames times attackStep, e.g. 4 frames at step 5 gives 20
                // ticks; damage is scaled by the attack buff, e.g. 10 at +0.2 gives 12 after
                // truncation.
                setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, target, (int)(stats.attackDamage * (getPercentualModifier(Buff.Stat.ATTACK) + 1)));
                // The cooldown shrinks with attack speed, e.g. 60 ticks at +0.5 becomes 40.
                attackCooldown = (int)(stats.attackCooldownLength * (1 / (getPercentualModifier(Buff.Stat.ATTACK_SPEED) + 1)));
            }
        }

        @Override
        protected void doAttack(int damage, Attackable target) {
            // Damage lands immediately; the result of dealDamageTo is forwarded to the base
            // doAttack, which ignores it.
            super.doAttack(dealDamageTo(damage, target, DamageSource.ATTACK, true), target);
        }
    }

    public static abstract class Ranged extends Monster {
        /**
         * Counts consecutive crashed projectiles; any hit resets it.
         */
        protected int failedShots = 0;
        protected int failedShotsRecoveryStep = 0;

        /**
         * The third consecutive crash exceeds maxFailedShots and starts a 180-tick recovery.
         */
        protected final int maxFailedShots = 2;
        protected final int failedShotsRecoveryLength = 180;

        public Ranged(Vector2 position, Vector2 size, int depth, Engine.Controls engineControls, MonsterStats stats) {
            super(position, size, depth, engineControls, stats);
        }

        public Ranged(Vector2 position, Vector2 size, int depth, Loot loot, Engine.Controls engineControls, MonsterStats stats) {
            super(position, size, depth, loot, engineControls, stats);
        }

        public Ranged(Vector2 position, Vector2 size, int depth, Loot loot, Engine.Controls engineControls, MonsterStats stats, Behaviour behaviour) {
            super(position, size, depth, loot, engineControls, stats, behaviour);
        }

        @Override
        public void attack(Attackable target) {
            super.attack(target);

            if(attackCooldown == 0) {
                setAttack(getAttackAnimation()[0].length * stats.attackStep, stats.attackStep * 3, target, (int)(stats.attackDamage * (getPercentualModifier(Buff.Stat.ATTACK) + 1)));
                attackCooldown = (int)(stats.attackCooldownLength * (1 / (getPercentualModifier(Buff.Stat.ATTACK_SPEED) + 1)));
            }
        }

        protected abstract void createProjectile(Attackable target, Projectile.Callback triggered);

        @Override
        protected void doAttack(final int targetDamage, final Attackable target) {
            // Damage is dealt only when the projectile arrives, not when the attack fires; damage
            // and target are captured at this moment.
            createProjectile(target, new Projectile.Callback() {
                @Override
                public void onProjectileArrived(Vector2 position) {
                    dealDamageTo(targetDamage, target, DamageSource.ATTACK, true);
                    failedShots = 0;
                }

                @Override
                public void onProjectileCrashed(Vector2 position) {
                    failedShots++;
                    if(failedShots > maxFailedShots) {
                        failedShots = 0;
                        failedShotsRecoveryStep = failedShotsRecoveryLength;
                    }
                }
            });
        }

        @Override
        public boolean isInRangeForAttack(Attackable target) {
            // Distance, a clear Bresenham line across the collision map and a finished recovery
            // are all required, so a lockout makes every target count as out of range.
            return super.isInRangeForAttack(target) &&
                    BresenhamCollisionChecker.isInLineOfSight(
                            engineControls.getCollisionMap(),
                            position.x,
                            position.y,
                            target.getPosition().x,
                            target.getPosition().y
                    ) && failedShotsRecoveryStep == 0;
        }

        @Override
        public void tick() {
            super.tick();

            if(failedShotsRecoveryStep > 0) {
                failedShotsRecoveryStep--;
            }
        }
    }
}
