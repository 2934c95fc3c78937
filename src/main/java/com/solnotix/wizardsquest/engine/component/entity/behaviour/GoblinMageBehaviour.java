/*
 * Drives a ranged monster that casts a damage spell at a hostile target and heals wounded allies.
 * Each tick validates the target and casts at it when the spell is ready and the line of sight is
 * clear. It then looks for an ally to heal if nothing is being cast, and finally runs the shared
 * IDLE/WALK/ATTACK/CASTING movement state machine. The attack cast and the heal use separate
 * cooldowns, and the heal is tried after the attack cast.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.mobs.HealTarget;

import java.util.List;

public class GoblinMageBehaviour extends MonsterBehaviour {
	protected Spell spell;
	protected HealTarget healTarget;
	
	public GoblinMageBehaviour(Spell spell, HealTarget healTarget) {
		this.spell = spell;
		this.healTarget = healTarget;
	}
	
	/**
	 * Use distance spell, heal other mobs too
	 */
	@Override
	public void tick(Engine.Controls controls, Unit u) {
		Vector2 unitPos = u.getPosition();
		
		if (target != null) {
			// A target 10 or more units away, or dead, is dropped; otherwise the ranged spell
			// fires whenever it is off cooldown and line of sight is clear, regardless of the
			// current state.
			if (target.getPosition().dst(u.getPosition()) >= 10 || target.isDead()) {
				target = null;
				u.setPath(null);
				u.setState(Unit.State.IDLE);
			} else {
				Vector2 targetPos = target.getPosition();
				if (!spell.isOnCooldown(controls) 
					&& BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), 
							unitPos.x, unitPos.y, targetPos.x, targetPos.y)) {
					u.startCast(spell, target, target.getPosition());
				}
			}
		} 
		
		// Healing is attempted only when the unit is not casting, so it runs only when the attack
		// cast above did not start this tick.
		if (!u.isCasting() && !healTarget.isOnCooldown(controls)) {
			Vector2 targetTmp;
			List<Attackable> ents = controls.getEntityManager().getAttackableEntities(u.getPosition(), 
							7.5F);
			for (Attackable e : ents) {
				targetTmp = e.getPosition();
				
				// Allies are skipped when the heal would push them past max health. For example,
				// 95 + 10 > 100 is skipped, while 90 + 10 = 100 still qualifies.
				if (e.getTeam() != u.getTeam()) 
					continue;
				else if (e.getHealth() + healTarget.getHealAmount() > e.getMaxHealth())
					continue; // skip units the heal would overfill
				
				if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), 
						unitPos.x, unitPos.y, targetTmp.x, targetTmp.y)) {
					u.startCast(healTarget, e, targetTmp);
					break;
				}
			}
		}
		
		if (u.getState() == Unit.State.IDLE) {
			// A target kept from an earlier tick moves straight to WALK; otherwise the first
			// living enemy within 10 units, not on team 0, is picked.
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

			// Past 10 units the chase ends and the stall state is reset so the next chase starts
			// fresh.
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
			// Every 121 WALK ticks a path probe decides whether steering stays on until the next
			// probe.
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
					// The stall timeout grows by 60 ticks for each stall that has occurred.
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
