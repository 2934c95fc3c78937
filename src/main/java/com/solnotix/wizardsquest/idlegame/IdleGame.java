/*
 * Simulates an idle dungeon run on its own copy of the party data. Each tick moves the party, may
 * trigger a random event, may fight a generated monster pack and pays loot through the callback.
 * Outcomes go into a newest-first log capped at 100 entries. checkStatus wipes the party if it has
 * gone past its maximum distance, so fights and loot only happen while members remain in range.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

public class IdleGame {
	private IdleGameData data;
	private IdleGameCallback callback;

	public IdleGame(IdleGameData data, IdleGameCallback callback) {
		// Copied so ticking never alters the caller's object; getData returns this internal copy.
		this.data = data.copy();
		this.callback = callback;
	}
	
	/**
	 * Returns whether any member is left. If the party is past its maximum distance, it first sets
	 * every role count to 0 and resets the distance.
	 */
	private boolean checkStatus() {
		boolean isOk = false;
		
		if( this.data.currentDistance > this.data.getMaxDistance() ) {
			// PARTY LOST
			this.data.soldierCount = 0;
			this.data.scoutCount = 0;
			this.data.collectorCount = 0;
			this.data.cartographerCount = 0;
			this.data.medicCount = 0;
			
			addMessageToLog("Party lost", "They wandered too deep into dungeon. (Distance: "  + this.data.currentDistance  + ")");
			
			this.data.currentDistance = 0;
		} 
		
		
		isOk = this.data.getPartyCount() > 0;
		return isOk;
	}

	public void addCartographer() {
		this.data.cartographerCount++;
	}

	public void addCollector() {
		this.data.collectorCount++;
	}

	public void addMedic() {
		this.data.medicCount++;
	}

	public void addMessageToLog(String key, String value) {
		// An empty key adds no ": " separator, so the entry is just the value.
		if( key.length() > 0 )
			key = key+": ";
		this.data.messages.addFirst(key+value);
		
		while( this.data.messages.size() > 100 ) {
			this.data.messages.removeLast();
		}
	}

	public void addScout() {
		this.data.scoutCount++;
	}

	public void addSoldier() {
		this.data.soldierCount++;
	}

	public IdleGameData getData() {
		return data;
	}

	public void tick() {
		if( this.data.getPartyCount() <= 0 ) {
			return;
		}
		
		// Move the party
		if( Math.abs(this.data.currentDistance - this.data.getMaxDistance()) > 150 ) {
			// Forward momentum
			this.data.currentDistance += MathUtils.random(5, 20);
		} else {
			// Back and forth around max distance
			this.data.currentDistance += MathUtils.random(-15, 15);
			
			if( this.data.currentDistance > this.data.getMaxDistance() ) {
				this.data.currentDistance = this.data.getMaxDistance();
			} if( this.data.currentDistance < 0 ) {
				this.data.currentDistance = 0;
			}
		}
		
		// Generate random event
		if( MathUtils.randomBoolean(0.01f) ) {
			IdleGameEventGenerator.randomEvent(this);
		}
		
		// Generate encounter
		if( checkStatus() ) {
			if( MathUtils.randomBoolean(this.data.getEncounterChance()) ) {
				
			// Generate monsters
			IdleGameMonsterGenerator.MonsterPack pack = IdleGameMonsterGenerator.generatePack(this.data.currentDistance);
			
			
			// Fight them
			boolean partyTurn = true;
			// Combat is attrition, with the party striking first. Each strike removes 33% to 100%
			// of the attacker's value from the other side's pool. Pack hits drain partyDefense
			// until it is used up, and after that each pack turn kills one random member. A party
			// with at least one member has partyAttack of at least 1, so every party turn cuts
			// packDefense.
			float packDefense = pack.defense;
			float partyAttack = this.data.getAttack();
			
			float packAttack = pack.attack;
			float partyDefense = this.data.getDefense();
			
			// Counts taken before the fight let the log heading list losses, such as "-2 Soldiers,
			// -1 Medic".
			int beforeSoldierCount = this.data.soldierCount;
			int beforeScoutCount = this.data.scoutCount;
			int beforeCollectorCount = this.data.collectorCount;
			int beforecartographerCount = this.data.cartographerCount;
			int beforeMedicCount = this.data.medicCount;
			
			while( this.data.getPartyCount() > 0 && packDefense > 0 ) {
				if( partyTurn ) {
					packDefense -= MathUtils.random(0.33f, 1f) * partyAttack;
				} else {
					if( partyDefense > 0 ) {
						partyDefense -= MathUtils.random(0.33f, 1f) * packAttack;
					}else {
						this.data.killRandomPartyMember();
					}
				}
				
				if( partyTurn )
					partyTurn = false;
				else
					partyTurn = true;
			}
			
			// Check status
			if( this.data.getPartyCount() > 0 ) {
				StringBuilder heading = new StringBuilder();

				if( beforeSoldierCount > this.data.soldierCount ) {
					int v = beforeSoldierCount - this.data.soldierCount;
					heading.append("-").append(v).append(" Soldier").append(v > 1 ? "s" : "");
				}
				if( beforeScoutCount > this.data.scoutCount ) {
					if( heading.length() > 0 )
						heading.append(", ");
					int v = beforeScoutCount - this.data.scoutCount;
					heading.append("-").append(v).append(" Scout").append(v > 1 ? "s" : "");
				}
				if( beforeCollectorCount > this.data.collectorCount ) {
					if( heading.length() > 0 )
						heading.append(", ");
					int v = beforeCollectorCount - this.data.collectorCount;
					heading.append("-").append(v).append(" Collector").append(v > 1 ? "s" : "");
				}
				if( beforecartographerCount > this.data.cartographerCount ) {
					if( heading.length() > 0 )
						heading.append(", ");
					int v = beforecartographerCount - this.data.cartographerCount;
					heading.append("-").append(v).append(" Cartographer").append(v > 1 ? "s" : "");
				}
				if( beforeMedicCount > this.data.medicCount ) {
					if( heading.length() > 0 )
						heading.append(", ");
					int v = beforeMedicCount - this.data.medicCount;
					heading.append("-").append(v).append(" Medic").append(v > 1 ? "s" : "");
				}

				addMessageToLog(heading.toString(), "Party has encountered " + pack.name + " with " + (int)pack.attack +" attack and " + (int)pack.defense +" defense at distance " + this.data.currentDistance +"m.");
			} else {
				addMessageToLog("Party lost", "Party was killed by " + pack.name + " with " + (int)pack.attack +" attack and " + (int)pack.defense +" defense at distance " + this.data.currentDistance +"m.");
			}
			
			}// end encounter check
			// Collect loot
			if( this.checkStatus() ) {
				double xpBase;
				// Runs on every tick the party survives, with or without an encounter. Loot grows
				// exponentially with distance, with a lower base past 400. At distance 80 with two
				// collectors it is 1.07^10 ≈ 1.967, times 1.06, divided by 100, about 0.0209.
				if( this.data.currentDistance > 400 ) {
					xpBase = Math.pow(1.05, this.data.currentDistance / 8d);
				} else {
					xpBase = Math.pow(1.07, this.data.currentDistance / 8d);
				}
				float multiplier = 1 + this.data.collectorCount * 0.03f;
				callback.addLoot((float)(multiplier * xpBase) / 100f);
			}
		}
	}
	
	public interface IdleGameCallback {
		void addLoot(float lootAmount);
	}
}
