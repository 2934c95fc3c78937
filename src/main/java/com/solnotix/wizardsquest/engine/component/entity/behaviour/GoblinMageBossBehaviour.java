/*
 * Drives a boss monster that melee-chases nearby enemies and chain-heals wounded allies. Each tick
 * drops a target that is dead or 10 or more units away. When it is not casting and the heal is
 * ready, it casts the heal on the first ally in line of sight that would not be overfilled. It
 * then runs the inherited IDLE/WALK/ATTACK/CASTING movement state machine toward its target.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;

import java.util.List;

public class GoblinMageBossBehaviour extends MonsterBehaviour {
	protected ChainHeal chainHeal;
	
	public GoblinMageBossBehaviour(ChainHeal chainHeal) {
		this.chainHeal = chainHeal;
	}
	
	/**
	 * Chase enemies nearby, heal other mobs too
	 */
	@Override
	public void tick(Engine.Controls controls, Unit u) {
		Vector2 unitPos = u.getPosition();
		
		if (target != null) {
			// Unlike the ranged mage, a valid target gets no spell here; damage comes only from
			// the ATTACK state.
			if (target.getPosition().dst(u.getPosition()) >= 10 || target.isDead()) {
				target = null;
				u.setPath(null);
				u.setState(Unit.State.IDLE);
			}
		} 
		
		// Ally search radius is 7.5, smaller than the 10-unit aggro range.
		if (!u.isCasting() && !chainHeal.isOnCooldown(controls)) {
			Vector2 targetTmp;
			List<Attackable> ents = controls.getEntityManager().getAttackableEntities(u.getPosition(), 
							7.5F);
			for (Attackable e : ents) {
				targetTmp = e.getPosition();
				
				// Health 80 plus heal 25 against max 100 gives 105, so that ally is skipped.
				if (e.getTeam() != u.getTeam()) 
					continue;
				else if (e.getHealth() + chainHeal.getHealAmount() > e.getMaxHealth())
					continue; // skip units the heal would overfill
				
				if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), 
						unitPos.x, unitPos.y, targetTmp.x, targetTmp.y)) {
					u.startCast(chainHeal, e, targetTmp);
					break;
				}
			}
		}
		
		if (u.getState() == Unit.State.IDLE) {
			// Picks the first living enemy within 10 units whose team is neither 0 nor the boss's
			// own, and walks only if one was found.
			if (target == null) {
				 for (Attackable e : controls.getEntityManager().getAttackableEntities(u.getPosition(), 10)) {
			    	  if (e.isDead()) continue;
			    	  else if (e.getTeam() == 0) continue;
			    	  else if (e.getTeam() == u.getTeam()) continue;
			    	  target = e;
			    	  break;
			      } 
			      
			      if (target != null)
			    	  u.setState(Unit.State.WALK);
			} else {
				u.setState(Unit.State.WALK);
			}			
		} else if (u.getState() == Unit.State.WALK) {
			float distToTarget = target.getPosition().dst(u.getPosition());

			// The target is dropped once it is farther than 10; the pre-check above drops it at
			// exactly 10 as well.
			if (distToTarget > 10) {
					target = null;
					resetStall();
					u.setPath(null);
					u.setState(Unit.State.IDLE);
					return;				
			} else if (u.isInRangeForAttack(target)) {
				resetStall();
				u.setState(Unit.State.ATTACK);
				return;
			}	
			
			seekCheckSteps++;
			// The probe path exists only to set doSeek; it is discarded so the steering helpers
			// recompute their own route.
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
					// For example, after two stalls the path-following fallback runs for more than
					// 180 steps before steering resumes.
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
