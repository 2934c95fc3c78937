/*
 * Holds a party's member count for each role, its distance and its message log, and derives combat
 * stats, encounter chance and reachable distance from them; IdleGame changes these fields
 * directly.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

import java.util.LinkedList;

public class IdleGameData {
	public int soldierCount = 0;
	public int scoutCount = 0;
	public int collectorCount = 0;
	public int cartographerCount = 0;
	public int medicCount = 0;

	public int currentDistance = 0;

	public LinkedList<String> messages = new LinkedList<String>();

	public IdleGameData copy() {
		IdleGameData result = new IdleGameData();
		result.soldierCount = this.soldierCount;
		result.scoutCount = this.scoutCount;
		result.collectorCount = this.collectorCount;
		result.cartographerCount = this.cartographerCount;
		result.medicCount = this.medicCount;
		result.currentDistance = this.currentDistance;
		// The log gets a new list, so adding or removing messages on the copy leaves the source's
		// list unchanged.
		result.messages = new LinkedList<String>(this.messages);
		return result;
	}

	public float getAttack() {
		// Soldiers count twice and add 10% each; 3 soldiers and 2 scouts give (6+2)*1.3 = 10.4.
		return (float)(this.soldierCount*2+this.scoutCount+this.collectorCount+this.cartographerCount+this.medicCount)*(1+this.soldierCount*0.1f);
	}

	public float getDefense() {
		// Medics count twice and add 10% each; two medics and one soldier give 5*1.2 = 6.
		return (float)(this.soldierCount+this.scoutCount+this.collectorCount+this.cartographerCount+this.medicCount*2)*(1+this.medicCount*0.1f);
	}

	public float getEncounterChance() {
		// With r = distance/(25*scouts + 750), the chance is r/(4(r+1)), which stays below 0.25;
		// at distance 750 with no scouts, r is 1 and the chance is 0.125.
		return ((float)currentDistance/((float)scoutCount*25+750))/((float)4*(((float)currentDistance/((float)scoutCount*25+750)) + 1));
	}

	public int getMaxDistance() {
		return this.getMaxDistance(this.cartographerCount);
	}

	public int getMaxDistance(int overrideCartographers) {
		return overrideCartographers*50+200;
	}

	public int getPartyCount() {
		return soldierCount+scoutCount+collectorCount+cartographerCount+medicCount;
	}

	public void killRandomPartyMember() {
		// Kill random party member
		boolean killed = false;
		// Rerolls a role until it draws one that has members, so it must only be called on a
		// non-empty party or it never returns.
		while( !killed ){
			switch( MathUtils.random(1, 5) ) {
				case 1:
					if( this.soldierCount > 0 ) {
						killed = true;
						this.soldierCount --;
					}
					break;
				case 2:
					if( this.scoutCount > 0 ) {
						killed = true;
						this.scoutCount --;
					}
					break;
				case 3:
					if( this.collectorCount > 0 ) {
						killed = true;
						this.collectorCount --;
					}
					break;
				case 4:
					if( this.cartographerCount > 0 ) {
						killed = true;
						this.cartographerCount --;
					}
					break;
				case 5:
					if( this.medicCount > 0 ) {
						killed = true;
						this.medicCount --;
					}
					break;

				default:
					throw new IllegalArgumentException("Unknown number!");
			}
		}
	}
}
