/*
 * Buff that fires acid at one visible enemy near its owner every 30 ticks for 900 ticks (15
 * seconds). It makes a particle at the owner on its first active tick and removes it in onRemove.
 * Each volley collects attackables within RANGE and checks line of sight to each one, counts
 * visible enemies in two groups (team 0 and all other enemy teams), and picks one at random,
 * favouring the non-zero teams. Damage lands when the projectile arrives. Over thirty volleys the
 * damage value is spread into whole-number shots, with the fractional remainder carried in
 * damageBuffer, which is also saved.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.projectile.AcidSprayProjectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.ParticleBuffAcidSpray;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;

import java.util.ArrayList;
import java.util.List;

public class AcidSprayBuff extends Buff {

    /**
     * Search radius around the owner; public and not final, so it is shared by every instance.
     */
    public static float RANGE = 5.0f;
    /**
     * Fixed lifetime in ticks: 60 × 15 = 900.
     */
    private static final int lifeLenght = 60 * 15;

    private Engine.Controls engineControls;
    private Attackable owner;
    private int damage;
    /**
     * Fraction of a damage point carried between shots so the whole-number shots add up to about
     * damage over the lifetime.
     */
    private float damageBuffer = 0;
    private int life = 0;
    private ParticleBuffAcidSpray particle;

    public AcidSprayBuff() {
    }

    public AcidSprayBuff(Attackable owner, int damage, Engine.Controls engineControls) {
        this.owner = owner;
        this.damage = damage;
        this.engineControls = engineControls;
    }

    @Override
    public void tick() {
        if (!remove()) {

            // The particle is placed at the owner's position on the first active tick and is not
            // recreated after that.
            if (particle == null) {
                particle = new ParticleBuffAcidSpray(owner.getPosition(), 1, engineControls);
                engineControls.addEntity(particle);
            }

            // Fires on ticks 0, 30, …, 870, which is 30 volleys in 900 ticks, matching the divisor
            // of 30 below.
            if (life % 30 == 0) {
                // shoot
                int enemies = 0;
                int enemiesOutsideOfTower = 0;

                List<Attackable> attackables = engineControls.getEntityManager().getAttackableEntities(owner.getPosition(), RANGE);
                // checks runs parallel to attackables: entry i holds the line-of-sight result for
                // attackable i.
                List<Boolean> checks = new ArrayList<>();
                Vector2 tPos = owner.getPosition();

                for (Attackable t : attackables) {
                    checks.add(BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), tPos.x, tPos.y, t.getPosition().x, t.getPosition().y));
                }

                // Counts only visible enemies of the owner's team, split into team 0 and every
                // other team.
                for (int i = 0; i < attackables.size(); i++) {
                    if (attackables.get(i).getTeam() != owner.getTeam()) {
                        if (checks.get(i)) {
                            if (attackables.get(i).getTeam() == 0) {
                                enemies++;
                            } else {
                                enemiesOutsideOfTower++;
                            }
                        }
                    }
                }

                if (enemies + enemiesOutsideOfTower > 0) {

                    // visible enemies outside team 0 are picked first
                    int targetToPick = 0;
                    boolean pickTeamZero = false;

                    // nextInt needs a positive bound; each branch runs only when its count is
                    // above zero, which the sum check above guarantees.
                    if (enemiesOutsideOfTower > 0) {
                        targetToPick = MathUtils.random.nextInt(enemiesOutsideOfTower);
                    } else {
                        targetToPick = MathUtils.random.nextInt(enemies);
                        pickTeamZero = true;
                    }

                    int visibleEnemy = 0;
                    int visibleEnemyOutOfTower = 0;

                    // Goes through the list again in the same order with a separate counter for
                    // each group, so the n-th visible enemy of the chosen group is the one counted
                    // as n when the index was drawn.
                    for (int i = 0; i < attackables.size(); i++) {
                        if (attackables.get(i).getTeam() != owner.getTeam()) {
                            if (checks.get(i)) {
                                boolean shouldAttack = false;
                                if (attackables.get(i).getTeam() == 0) {
                                    if (targetToPick == visibleEnemy && pickTeamZero) shouldAttack = true;
                                    visibleEnemy++;
                                } else {
                                    if (targetToPick == visibleEnemyOutOfTower && !pickTeamZero) shouldAttack = true;
                                    visibleEnemyOutOfTower++;
                                }

                                if (shouldAttack) {
                                    // Splits damage / 30 into a whole part and a fraction and adds
                                    // the fraction to the buffer, releasing a point whenever it
                                    // reaches one. With damage 100 each shot is 3 plus 0.333, so
                                    // about every third shot deals 4, roughly 100 over 30 shots.
                                    float addDamage = damage / 30.0f;
                                    int addDamageInt = (int)addDamage;
                                    addDamage -= addDamageInt;
                                    damageBuffer += addDamage;
                                    addDamageInt += (int)damageBuffer;
                                    damageBuffer -= (int)damageBuffer;

                                    final Attackable target = attackables.get(i);
                                    // Copied to a final local so the callback can use it; it hides
                                    // the field of the same name.
                                    final int damage = addDamageInt;
                                    engineControls.addEntity(new AcidSprayProjectile(target.getPosition(), owner.getPosition(), engineControls, new Projectile.Callback() {
                                        @Override
                                        public void onProjectileArrived(Vector2 arrivedAtPos) {
                                            // A Unit owner deals the damage through dealDamageTo
                                            // as spell damage; any other owner has the target take
                                            // the hit directly.
                                            if (owner instanceof Unit) {
                                                ((Unit) owner).dealDamageTo(damage, target, Unit.DamageSource.SPELL, true);
                                            } else {
                                                target.getHit(damage, false, owner);
                                            }
                                        }

                                        // A crashed projectile deals no damage.
                                        @Override
                                        public void onProjectileCrashed(Vector2 crashPos) {
                                        }
                                    }));
                                    SoundData.playSound("throw", 0.25f);
                                    // Stops after one shot, so each volley hits at most one enemy.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // life keeps counting after the lifetime ends; remove() only compares it with the limit.
        life++;
    }

    @Override
    public void onRemove() {
        if (particle != null) {
            particle.setForRemoval();
        }
    }

    @Override
    public String getName() {
        return "A. Spray";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("icons/icon-spell-acid-spray");
    }

    @Override
    public void refresh() {
        life = 0;
    }

    @Override
    public float getPercentualDone() {
        return life / (float) lifeLenght;
    }

    @Override
    public boolean remove() {
        return life >= lifeLenght;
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
        buff.data.put("damage", Integer.toString(damage));
        buff.data.put("damageBuffer", Float.toString(damageBuffer));

        return buff;
    }

    @Override
    public void load(PersistentBuff persistent, Attackable target, Engine.Controls engineControls) {
        this.life = Integer.parseInt(persistent.data.get("life"));
        this.damage = Integer.parseInt(persistent.data.get("damage"));
        // A saved buff without a damageBuffer entry keeps the buffer at 0.
        if (persistent.data.containsKey("damageBuffer")) {
            this.damageBuffer = Float.parseFloat(persistent.data.get("damageBuffer"));
        }
        this.engineControls = engineControls;
        this.owner = target;
    }
}
