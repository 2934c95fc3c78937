/*
 * Drives a melee companion that stays near a master entity and attacks enemies that come close.
 * Each tick first applies a leash that drops a dead, distant or over-extended target. It then runs
 * an IDLE/WALK/ATTACK/CASTING state machine, using the inherited seek, separation and
 * stall-recovery helpers to move toward the current target.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class FollowerBehaviour extends MonsterBehaviour {
	private static final float FOLLOW_DISTANCE = 2F;
	private static final float REACT_DISTANCE = 10F;
	private static final Vector2 tmp = new Vector2();
	private Attackable following;
	
	public FollowerBehaviour(Attackable following) {
		this.following = following;
	}
	
	/**
	 * Chase units nearby.
	 * Will follow their master.
	 */
	@Override
	public void tick(Engine.Controls controls, Unit u) {
		// The leash while chasing a non-master target is FOLLOW_DISTANCE * 6 = 12. With the master
		// 13 away, the target is cleared and the unit returns to IDLE.
		if (target != null && (target.getPosition().dst(u.getPosition()) >= REACT_DISTANCE 
				|| target.isDead() 
				|| (target != following && u.getPosition().dst(following.getPosition()) > FOLLOW_DISTANCE * 6))) {
			target = null;
			u.setPath(null);
			u.setState(Unit.State.IDLE);
		}	
		
		if (u.getState() == Unit.State.IDLE) {
			// Within 2 units of the master the unit scans 10 units for a living enemy that is not
			// on team 0; otherwise it retargets the master and walks.
			if (u.getPosition().dst(following.getPosition()) <= FOLLOW_DISTANCE) {
				// check if any enemy unit in range - follow them					
		      for (Attackable e : controls.getEntityManager().getAttackableEntities(u.getPosition(), REACT_DISTANCE)) {
		    	  if (e.isDead()) continue;
		    	  else if (e.getTeam() == 0) continue;
		    	  else if (e.getTeam() == u.getTeam()) continue;
		    	  target = e;
		    	  u.setState(Unit.State.WALK);
		    	  break;
		      } 
			} else {
				target = following;
				u.setState(Unit.State.WALK);	
			}			
		} else if (u.getState() == Unit.State.WALK) {
			float distToTarget = target.getPosition().dst(u.getPosition());

			// The master is never dropped for distance here; walking toward it ends once closer
			// than FOLLOW_DISTANCE.
			if (target != following && distToTarget > REACT_DISTANCE) {
					target = null;
					resetStall();
					u.setPath(null);
					u.setState(Unit.State.IDLE);
					return;
			} else if (target == following 
					&& u.getPosition().dst(following.getPosition()) < FOLLOW_DISTANCE) {
				target = null;
				resetStall();
				u.setPath(null);
				u.setState(Unit.State.IDLE);
				return;
			} else if (target != following && u.isInRangeForAttack(target)) {
				resetStall();
				u.setState(Unit.State.ATTACK);
				return;
			}
			
			
			// The path probe runs after 121 WALK ticks. Its path is only used to decide doSeek and
			// is cleared straight away.
			seekCheckSteps++;
			if (seekCheckSteps > 120) {
				doSeek = false;
				getPath(controls, u);
				if (u.getPath() != null) {
					doSeek = true;
					u.setPath(null);
				}
				seekCheckSteps = 0;
			}
			
			if (doSeek) {
				checkStall(u);
				
				if (!stall) {
					seek(controls, u);
					separate(controls, u);
				} else {
					getPath(controls, u);
					followPath(u.getPath(), u);
					
					stallSteps++;
					// With stallsOccured at 2, stall mode lasts until stallSteps exceeds 180.
					if (stallSteps > 60 * (stallsOccured + 1)) {
						stall = false;
						u.setPath(null);
					}
				}
			}
		} else if (u.getState() == Unit.State.ATTACK) {
			if (!u.isInRangeForAttack(target)) {
				u.setPath(null);
				u.setState(Unit.State.IDLE);
			} else {
				u.attack(target);
			}
		} else if (u.getState() == Unit.State.CASTING) {
			u.setState(Unit.State.IDLE);
		}
	}

}
