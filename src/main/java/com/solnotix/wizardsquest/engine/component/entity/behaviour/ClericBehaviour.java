/*
 * Drives a support monster that trails a master entity, heals and shields nearby allies, and
 * fights enemies that come near. Each tick first drops a target that is too far, dead, or has
 * pulled the unit away from its master. It then tries to start a heal or shield cast, and finally
 * runs an IDLE/WALK/ATTACK/CASTING state machine. Target, seek and stall fields are inherited, so
 * the movement helpers act on whatever target this tick left set.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.buff.ShieldBuff;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ChainHeal;
import com.solnotix.wizardsquest.engine.player.spell.mobs.ShieldTarget;

import java.util.List;

public class ClericBehaviour extends MonsterBehaviour {
	/**
	 * Radius around the master, also scaled by 4 into the 20-unit leash used while chasing
	 * anything else.
	 */
	private static final float FOLLOW_DISTANCE = 5F;
	private static final float REACT_DISTANCE = 15F;
	private static final Vector2 tmp = new Vector2();
	private Attackable following;
	protected ChainHeal chainHeal;
	protected ShieldTarget shieldTarget;
	
	public ClericBehaviour(Attackable following, ChainHeal chainHeal, ShieldTarget shieldTarget) {
		this.following = following;
		this.chainHeal = chainHeal;
		this.shieldTarget = shieldTarget;
	}
	
	/**
	 * Chase units nearby and heal allies.
	 * Will follow their master.
	 */
	@Override
	public void tick(Engine.Controls controls, Unit u) {
		// Leash example: chasing an enemy with the master 25 away gives 25 > 5 * 4 = 20, so the
		// target is dropped. A master 15 or more away is also dropped here, and the IDLE branch
		// below re-targets it in the same tick.
		if (target != null && (target.getPosition().dst(u.getPosition()) >= REACT_DISTANCE 
				|| target.isDead() 
				|| (target != following && u.getPosition().dst(following.getPosition()) > FOLLOW_DISTANCE * 4))) {
			target = null;
			u.setPath(null);
			u.setState(Unit.State.IDLE);
		}
		
		// The 7.5-unit entity query runs only when at least one of the two spells is ready.
		if (!u.isCasting() && (!chainHeal.isOnCooldown(controls) || !shieldTarget.isOnCooldown(controls))) {			
			Vector2 targetTmp;
			Vector2 unitPos = u.getPosition();
			List<Attackable> ents = controls.getEntityManager().getAttackableEntities(u.getPosition(), 
							7.5F);
			if (!chainHeal.isOnCooldown(controls)) {
				for (Attackable e : ents) {
					targetTmp = e.getPosition();
					
					// Allies the heal would overfill are skipped: health 90 plus heal 15 against
					// max 100 gives 105.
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
			
			if (!shieldTarget.isOnCooldown(controls)) {
				for (Attackable e : ents) {
					targetTmp = e.getPosition();
					
					// Shield candidates exclude the cleric itself, the player's hero and anyone
					// already holding a ShieldBuff.
					if (e.getTeam() != u.getTeam()) 
						continue;
					else if (e == u || e == controls.getPlayer().getHero())
						continue;
					else if (e.hasBuff(ShieldBuff.class))
						continue;
					
					if (BresenhamCollisionChecker.isInLineOfSight(controls.getCollisionMap(), 
							unitPos.x, unitPos.y, targetTmp.x, targetTmp.y)) {
						u.startCast(shieldTarget, e, targetTmp);
						break;
					}
				}
			}
		}
		
		if (u.getState() == Unit.State.IDLE) {
			// Enemies are sought only while within FOLLOW_DISTANCE of the master, skipping dead
			// units, team 0 and the cleric's own team; otherwise it walks back.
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
				target =  following;
				u.setState(Unit.State.WALK);	
			}			
		} else if (u.getState() == Unit.State.WALK) {
			float distToTarget = target.getPosition().dst(u.getPosition());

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
			
			
			// Every 121 WALK ticks a path probe sets doSeek: true if a path exists, and the probe
			// path is then discarded. When false, steering stays off until the next probe.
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
					// Stall mode follows a computed path for a bounded time that grows with
					// stallsOccured; with one earlier stall it ends after 121 steps.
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
			// CASTING is handed back to IDLE on the next tick.
			u.setState(Unit.State.IDLE);
		}
	}

}
