package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.AStarPathFinder;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.pathfinding.DistanceApproximator;

import java.util.LinkedList;

/**
 * Behaviour of a monster, uses seek algorithm that is capable of avoiding
 * obstacles, detects if entity is in a stuck and tries to escape using A*
 * algorithm and also uses separation algorithm so that entities won't walk
 * over one another.
 * 
 * Units have state machine utilized here, there are 4 states idle, attack, walk
 * and casting. IDLE state is set when monster doesn't have a target, other
 * states are self explaining.
 */
public class MonsterBehaviour implements Behaviour {

    protected static final float REACT_DISTANCE = 10;

    /**
     * This pool is static and shared by every behaviour. Vector2 is not Poolable, so obtain zeroes
     * reused vectors itself.
     */
    public static final Pool<Vector2> VECTOR_POOL = new Pool<Vector2>() {

        @Override
        protected Vector2 newObject() {
            return new Vector2();
        }

        @Override
        public Vector2 obtain() {
            Vector2 o = super.obtain();
            o.x = 0;
            o.y = 0;
            return o;
        }
    };

    /**
     * This scratch vector is shared by all instances and holds a value only within one call; seek,
     * separate and followPath each overwrite it.
     */
    protected static final Vector2 tmp = new Vector2();

    /**
     * The target that the monster is trying to kill.
     */
    protected Attackable target = null;

    /**
     * Do or don't seek the path, used to save some runtime.
     */
    protected boolean doSeek = false;

    /**
     * This counter specifies when new path finding check is needed.
     */
    protected int seekCheckSteps = MathUtils.random(30) + 90;

    /**
     * If {@link #stall} is true, monster uses A* algorithm, it is true after
     * the stall occurs.
     */
    protected boolean stall = false;
    /**
     * stallCheckStep paces checkStall. stallSteps counts ticks in the current stall. stallsOccured
     * counts stalls since the last resetStall and lengthens each one.
     */
    protected int stallCheckStep = 0;
    protected int stallSteps = 0;
    protected int stallsOccured = 0;

    /**
     * Visited tiles in short time in order to detect that monster is in a
     * stuck. If a tile is visited too many times in a short period it is
     * assumed that monster has stalled.
     */
    protected LinkedList<Vector2> visited = new LinkedList<Vector2>();

    /**
     * Checks if unit went stalled. This is executed while the unit is walking,
     * the actual check runs only every 30 calls.
     * 
     * @param unit
     *            the unit doing the walk.
     */
    protected void checkStall(Unit unit) {
        // The check runs on every 31st call, because the counter restarts at 0 and must exceed 30.
        stallCheckStep++;
        if (stallCheckStep > 30) {
            stallCheckStep = 0;

            int visitedCount = 0;
            // The position is truncated to tile coordinates, so a sample matches any point in the
            // same tile.
            float x = (int) unit.getPosition().x;
            float y = (int) unit.getPosition().y;

            for (Vector2 v : visited) {
                if (v.x == x && v.y == y) {
                    visitedCount++;
                }
            }

            // A fourth sample in the same tile among the last ten counts as a stall.
            if (visitedCount > 2) {
                // Detecting the stall again while already stalled does not raise the count, but it
                // does restart stallSteps.
                if (!stall) {
                    stallsOccured++;
                }
                stall = true;
                stallSteps = 0;
            }
            // This local shadows the static scratch vector. The pooled vector belongs to visited
            // until it is freed.
            Vector2 tmp = VECTOR_POOL.obtain();
            tmp.set(x, y);
            visited.add(tmp);
            // At most 10 samples are kept, and the oldest is returned to the pool before it is
            // removed.
            if (visited.size() > 10) {
                VECTOR_POOL.free(visited.getFirst());
                visited.removeFirst();
            }
        }

    }

    @Override
    public void dispose() {
        // This returns the sampled vectors to the shared pool.
        for (Vector2 tmp : visited) {
            VECTOR_POOL.free(tmp);
        }
    }

    /**
     * Utilize A* path algorithm that was calculated.
     * 
     * @param vectors
     *            the path to be followed.
     * @param unit
     *            the unit walking on the path.
     */
    protected void followPath(Array<Vector2> vectors, Unit unit) {
        // A null path, meaning A* found nothing, adds no acceleration.
        if (vectors != null) {
            // First check will the unit reach the target point.
            Vector2 dst = tmp.set(vectors.get(0)).sub(unit.getPosition());
            // A node within 0.5 counts as reached.
            if (dst.len() < 0.5f) {
                // Unit has reached the next target node.
                vectors.removeIndex(0);
                if (vectors.size == 0) {
                    // Unit reached the last node so stop here and go to IDLE
                    // state.
                    unit.setPath(null);
                    unit.setState(Unit.State.IDLE);
                    return;
                }
                // The next node is aimed at on the same tick, so no tick is spent idle.
                dst.set(vectors.get(0)).sub(unit.getPosition());
            }
            // Steering takes the desired velocity at full speed minus the current velocity, and
            // 10% of that is added as acceleration.
            dst.nor().scl(unit.getSpeed()).sub(unit.getVelocity());
            unit.getAcceleration().add(dst.scl(0.1f));
        }
    }

    @Override
    public void getHit(Engine.Controls controls, Unit unit, Attackable attacker) {
        // With no target, the attacker is taken regardless of its team.
        if (target == null) {
            target = attacker;
        } else if (attacker != null && target != attacker && !unit.isInRangeForAttack(target) && attacker.getTeam() != unit.getTeam()) {
            // The unit switches only when its current target is out of attack range, the attacker
            // is on another team, and the attacker is closer.
            if (unit.getPosition().dst(attacker.getPosition()) < unit.getPosition().dst(target.getPosition())) {
                target = attacker;
            }

        }
    }

    /**
     * Finds an A* path to the target, the current path is kept while it still
     * ends near the target.
     * 
     * @param controls
     * @param unit
     * @return the path.
     */
    protected Array<Vector2> getPath(Engine.Controls controls, Unit unit) {
        Array<Vector2> path = unit.getPath();
        // A path is reused unless its last node is more than 2 from the target (dst2 > 4).
        boolean getPath = path == null;
        if (!getPath) {
            Vector2 vec = path.get(path.size - 1);
            // This local shadows the target field.
            Vector2 target = this.target.getPosition();
            if (vec.dst2(target) > 4) {
                getPath = true;
            }
        }
        if (getPath) {
            CollisionMap map = controls.getCollisionMap();
            // A null result is stored too, and callers read it as no route.
            path = AStarPathFinder.findPath(//
                    map.getCell(unit.getPosition().x, unit.getPosition().y), //
                    map.getCell(target.getPosition().x, target.getPosition().y), //
                    DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN);
            unit.setPath(path);
        }
        return path;
    }

    /**
     * stallSteps and visited are kept, but the next stall resets stallSteps anyway.
     */
    protected void resetStall() {
        stall = false;
        stallsOccured = 0;
    }

    /**
     * Of the four walkable neighbour tile centres, the one nearest the target wins, and ties keep
     * the earlier direction. This adds a unit step scaled by 0.0025.
     */
    protected void seek(Engine.Controls controls, Unit unit) {
        boolean shouldMove = false;

        // Move in 4 directions.
        float[] dx = { -1, 1, 0, 0 };
        float[] dy = { 0, 0, -1, 1 };
        // Adding 0.5 takes the centre of the current tile.
        float x = (int) unit.getPosition().x + 0.5f;
        float y = (int) unit.getPosition().y + 0.5f;
        CollisionMap mp = controls.getCollisionMap();
        for (int i = 0; i < dx.length; i++) {
            if (mp.isWalkable(dx[i] + x, dy[i] + y)) {
                if (!shouldMove) {
                    shouldMove = true;
                    tmp.set(dx[i], dy[i]);
                } else {
                    if (target.getPosition().dst(tmp.x + x, tmp.y + y) > target.getPosition().dst(dx[i] + x, dy[i] + y)) {
                        tmp.set(dx[i], dy[i]);
                    }
                }
            }
        }
        if (shouldMove) {
            Vector2 acc = unit.getAcceleration();
            acc.add(tmp.scl(0.0025f));
        }
    }

    /**
     * Separates from other entities.
     * 
     * @param controls
     * @param unit
     */
    protected void separate(Engine.Controls controls, Unit unit) {
        // Units within 5 are queried, but only those closer than 0.8 push.
        for (Unit u : controls.getEntityManager().getUnits(unit.getPosition(), 5)) {
            if (u != unit) {
                tmp.set(unit.getPosition()).sub(u.getPosition());
                float dst = tmp.len();
                // Must be close
                if (dst > 0 && dst < 0.8f) {
                    // tmp has length dst, so the push has magnitude 10 / dst²; for example, dst
                    // 0.5 gives 40.
                    tmp.scl(1f / (dst * dst * dst) * 10);
                    unit.getAcceleration().add(tmp);
                }
            }
        }
    }

    @Override
    public void tick(Engine.Controls controls, Unit unit) {

        // First check if can continue attacking the enemy.
        if (target != null && (target.getPosition().dst(unit.getPosition()) >= REACT_DISTANCE || target.isDead())) {
            // A target 10 or more away, or dead, is dropped before the states run.
            target = null;
            unit.setPath(null);
            unit.setState(Unit.State.IDLE);
        }

        if (unit.getState() == Unit.State.IDLE) {
            if (target == null) {
                // Find first enemy that can be killed.
                for (Attackable en : controls.getEntityManager().getAttackableEntities(unit.getPosition(), REACT_DISTANCE)) {
                    if (!en.isDead() && en.getTeam() != 0 && en.getTeam() != unit.getTeam()) {
                        target = en;
                        unit.setState(Unit.State.WALK);
                        return;
                    }
                }
            } else {
                // A target set by getHit while IDLE starts the walk.
                unit.setState(Unit.State.WALK);
            }

        } else if (unit.getState() == Unit.State.WALK) {

            if (target.getPosition().dst(unit.getPosition()) > REACT_DISTANCE) {
                target = null;
                resetStall();
                unit.setPath(null);
                unit.setState(Unit.State.IDLE);

            } else if (unit.isInRangeForAttack(target)) {
                resetStall();
                unit.setState(Unit.State.ATTACK);
            } else {

                seekCheckSteps++;
                // seekCheckSteps starts between 90 and 120, so the first path check comes after 1
                // to 31 walking ticks, then every 121.
                if (seekCheckSteps > 120) {
                    // Get the path half the time in case can get closer to the
                    // target through walls.
                    doSeek = false;
                    getPath(controls, unit);

                    // The path only decides whether steering runs, and it is discarded. While
                    // doSeek is false the unit adds no steering.
                    if (unit.getPath() != null) {
                        doSeek = true;
                        unit.setPath(null);
                    }
                    seekCheckSteps = 0;
                }

                if (doSeek) {
                    // Stalls are only detected while steering.
                    checkStall(unit);

                    if (!stall) {
                        seek(controls, unit);
                        separate(controls, unit);
                    } else {
                        getPath(controls, unit);
                        followPath(unit.getPath(), unit);
                        stallSteps++;
                        // unstall after the stall amount.
                        if (stallSteps > (stallsOccured + 1) * 60) {
                            stall = false;
                            unit.setPath(null);
                        }
                    }

                }
            }
        } else if (unit.getState() == Unit.State.ATTACK) {
            if (!unit.isInRangeForAttack(target)) {
                unit.setPath(null);
                // The target is kept, so IDLE resumes WALK on the next tick.
                unit.setState(Unit.State.IDLE);
            } else {
                unit.attack(target);
            }
        } else if (unit.getState() == Unit.State.CASTING) {
            // A CASTING state is turned into IDLE on the next tick.
            unit.setState(Unit.State.IDLE);

        }
    }

}
