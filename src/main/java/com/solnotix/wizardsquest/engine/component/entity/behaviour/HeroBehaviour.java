/*
 * Drives the player's hero toward a clicked position or an interactable target. Each tick either
 * interacts, attacks or walks along an A* path. getPath reuses the hero's stored path until its
 * end drifts from the goal, and followPath consumes waypoints as they are reached. The interacted
 * flag makes a friendly interaction fire once, until clearInteracted resets it.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.level.Debris;
import com.solnotix.wizardsquest.engine.pathfinding.AStarPathFinder;
import com.solnotix.wizardsquest.engine.pathfinding.Cell;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.pathfinding.DistanceApproximator;

public class HeroBehaviour implements Behaviour {
	private final Vector2 tmp = new Vector2();
	private boolean interacted = false;
	
	/**
	 * Drops the first waypoint once the hero is within 0.1 of it. When the last one is consumed,
	 * the path is cleared, and the target position is also cleared if no interactable is pending.
	 */
	private void followPath(Array<Vector2> path, Hero h) {
		if (path != null) {
			if (h.getPosition().dst(path.get(0)) < 0.1f) {
				path.removeIndex(0);
				if (path.size == 0) {
					h.setPath(null);
					if (h.getTargetInteractable() == null)
						h.setTargetPosition(null);
					return;
				}
			}
			h.moveTo(path.get(0).x, path.get(0).y);
		}
	}
	
	private Array<Vector2> getPath(Engine.Controls c, Hero h) {
		Array<Vector2> pathRes = h.getPath();
		boolean needsPath = false;
        boolean targetInteractable = h.getTargetInteractable() != null;
        Vector2 targetPos = targetInteractable ? h.getTargetInteractable().getPosition() : h.getTargetPosition();
        
 
        // A stored path is kept unless its end is off target; the short-circuit keeps a null path
        // from being indexed.
        if (pathRes == null) needsPath = true;

        
        if (targetInteractable && !(h.getTargetInteractable() instanceof Attackable)) {
   	       if (pathRes != null) {
   	       	Vector2 pp = h.getTargetInteractable().getPosition();
   	       	Vector2 p = pathRes.get(pathRes.size - 1);
   	       	 // For non-Attackable targets the end cell is compared by truncated Manhattan
   	       	 // distance. For example, an end at (3,4) and a target at (4,5) give 2 > 1, so the
   	       	 // path is rebuilt.
   	       	 if (Math.abs((int) pp.x - (int) p.x) + Math.abs((int) pp.y - (int) p.y) > 1)
   	       		needsPath = true;
   	       }
        }else if (needsPath || pathRes.get(pathRes.size - 1).dst(targetPos) > 1) {
            needsPath = true;
        }
 
        if (needsPath) {
            CollisionMap map = c.getCollisionMap();
            Cell startCell = map.getCell(h.getPosition().x, h.getPosition().y);
            Cell targetCell = map.getCell(targetPos.x, targetPos.y);
            
            // When start and target share a cell, the path is just that cell's position and A* is
            // skipped.
            if (startCell.equals(targetCell)) {
            	pathRes = new Array<Vector2>();
            	pathRes.add(targetCell.getPosition());
            } else {
            	// Non-Attackable interactables and Debris pass the extra true flag to A*; other
            	// targets use the plain search.
            	if (targetInteractable && (!(h.getTargetInteractable() instanceof Attackable) || h.getTargetInteractable() instanceof Debris)) {
            		pathRes = AStarPathFinder.findPath(startCell, targetCell, true, DistanceApproximator.EUCLIDIAN,
                            DistanceApproximator.MANHATTAN);
            	} else {
	            	pathRes = AStarPathFinder.findPath(startCell, targetCell, DistanceApproximator.EUCLIDIAN,
	                            DistanceApproximator.MANHATTAN);
            	}
            }
            // A failed search clears both targets, so the next tick goes IDLE instead of retrying.
            if (pathRes == null) {
            	h.setTargetInteractable(null);
            	h.setTargetPosition(null);
            } 
            h.setPath(pathRes);  
        }
        		
        return pathRes;
	}
	
	public void clearInteracted() {
		this.interacted = false;
	}
	
	@Override
	public void getHit(Engine.Controls controls, Unit unit, Attackable aggressor) {
	}
	
	public HeroBehaviour() {
	} 
	
	@Override
	public void tick(Engine.Controls controls, Unit u) {
		// Only Hero units are handled; any other unit is left untouched.
		if (!(u instanceof Hero))
			return;
		Hero h = (Hero) u;
		
		if (h.getState() == Unit.State.CASTING) {
			h.setState(Unit.State.IDLE);
		} else {						
			if (h.getTargetInteractable() == null && h.getTargetPosition() == null) {
				h.setState(Unit.State.IDLE);
			} else {
				boolean doMove = true;
				if (h.getTargetInteractable() != null) {
					if (!(h.getTargetInteractable() instanceof Attackable)) {
						Vector2 pp = h.getTargetInteractable().getPosition();
						Vector2 p = h.getPosition();
						// Interaction fires only when the truncated cells are exactly one apart in
						// Manhattan terms, which excludes diagonal neighbours. Afterwards the
						// target and path are cleared.
						if (Math.abs((int) pp.x - (int) p.x) + Math.abs((int) pp.y - (int) p.y) == 1) {
							h.getTargetInteractable().interact();
							h.setTargetInteractable(null);
							h.setPath(null);								
							doMove = false;
						}
					} else {
						Attackable e = (Attackable) h.getTargetInteractable();
						// Enemies are attacked only when in range and alive; otherwise doMove
						// stays true and the hero keeps walking toward them.
						if (e.getTeam() != h.getTeam()) {
							if (h.isInRangeForAttack(e) && !e.isDead()) {
								h.attack(e);
								doMove = false;	
								h.setState(Unit.State.ATTACK);
							} 
						} else {
							Vector2 p = h.getTargetInteractable().getPosition();
							if (h.getPosition().dst(p) < 1f) {
								// Friendly units within 1 are interacted with once; the flag
								// blocks repeats on later ticks until clearInteracted is called.
								if (!interacted) {
									h.getTargetInteractable().interact();
									h.onInteract();
									interacted = true;
								}
								h.setState(Unit.State.IDLE);
								h.setPath(null);
								doMove = false;	
							}
						}
						// A dead target is released whether it was friend or foe, and movement
						// stops this tick.
						if (e.isDead()) {
							h.setTargetInteractable(null);
							doMove = false;	
						}
						
					}
				} 
				
				if (doMove) {
					getPath(controls, h);
					followPath(h.getPath(), h);
					// WALK is set even when getPath found nothing, since followPath ignores a null
					// path.
					h.setState(Unit.State.WALK);
				}	
			}
		}
	}


	@Override
	public void dispose() {
	}

}
