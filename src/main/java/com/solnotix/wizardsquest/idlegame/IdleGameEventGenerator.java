/*
 * Applies one random gameplay event to an IdleGame, changing counters in its data object and
 * writing a title and text to the game's log. randomEvent picks uniformly among three events: a
 * distance setback, a party member found, and a party member death. The death event picks one of
 * five role-specific deaths in the same uniform way. The static name list is assigned after the
 * static block has built the events, which works because the deaths read it only when they run.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class IdleGameEventGenerator {
	
	
	private static ArrayList<Event> events = new ArrayList<Event>();
	
	static {
		events.add(new DistanceChanger());
		events.add(new PartyMemberDeath());
		events.add(new PartyMemberFound());
	}
	
	/**
	 * MathUtils.random(n) is inclusive of n, so size()-1 gives an index from 0 to 2, each event
	 * having a one in three chance.
	 */
	public static void randomEvent(IdleGame game) {
		// some random event
		events.get(MathUtils.random(events.size()-1)).doEvent(game);
	}
	
	/**
	 * Common contract for top-level events and the per-role death sub-events, letting both lists
	 * be dispatched the same way.
	 */
	private static interface Event {
		public void doEvent(IdleGame game);
	}
	
	
	private static class DistanceChanger implements Event {

		@Override
		public void doEvent(IdleGame game) {
			// The guard keeps the range for random(10, distance) valid; e.g. at distance 25 the
			// party loses 10 to 25 metres and ends between 0 and 15.
			if (game.getData().currentDistance > 10) {
				int random = MathUtils.random(10, game.getData().currentDistance);
				game.getData().currentDistance -= random;
				// Keeps the distance from going below zero.
				if (game.getData().currentDistance < 0) {
					game.getData().currentDistance = 0;
				}
				game.addMessageToLog("-"+random+"m Distance", "Your party fell through the floor into the previous level. That sucks.");
			}
		}
		
	}
	
	private static class PartyMemberFound implements Event {

		@Override
		public void doEvent(IdleGame game) {
			// Both bounds are inclusive, so each of the five roles has a one in five chance of
			// gaining a member.
			switch(MathUtils.random(1, 5)) {
			case 1:
				game.getData().soldierCount++;
				game.addMessageToLog("+1 Soldier", "A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
				break;
			case 2:
				game.getData().scoutCount++;
				game.addMessageToLog("+1 Scout", "A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
				break;
			case 3:
				game.getData().collectorCount++;
				game.addMessageToLog("+1 Collector", "A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
				break;
			case 4:
				game.getData().cartographerCount++;
				game.addMessageToLog("+1 Cartographer", "A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
				break;
			case 5:
				game.getData().medicCount++;
				game.addMessageToLog("+1 Medic", "A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
				break;
				default: throw new IllegalArgumentException("Unknown number!");
			}
		}
		
	}

	/**
	 * First names used in death messages, chosen uniformly at random each time.
	 */
	private static String[] names = new String[] {"Oliver","Jack","Charlie","Harry","Oscar","Thomas","Jacob","Ethan","Noah","James","William","Joshua","George","Leo","Max","Henry","Alfie","Lucas","Daniel","Dylan"};
	
	/**
	 * Picks one role uniformly; if that role has no members the event does nothing, and no other
	 * role is tried instead.
	 */
	private static class PartyMemberDeath implements Event {

		private ArrayList<Event> subEvents = new ArrayList<Event>();
		
		public PartyMemberDeath() {
			subEvents.add(new SoldierDeath());
			subEvents.add(new ScoutDeath());
			subEvents.add(new CollectorDeath());
			subEvents.add(new CartographerDeath());
			subEvents.add(new MedicDeath());
		}
		
		@Override
		public void doEvent(IdleGame game) {
			// some random party member death
			subEvents.get(MathUtils.random(subEvents.size()-1)).doEvent(game);
		}
		
		private static class SoldierDeath implements Event {

			@Override
			public void doEvent(IdleGame game) {
				if (game.getData().soldierCount > 0) {
					// The message is logged first, then the soldier count drops by one; the count
					// check keeps it from going negative.
					game.addMessageToLog("-1 Soldier", names[MathUtils.random(names.length-1)]+" badly tripped and fell on his sword. Poor fella." );
					game.getData().soldierCount -= 1;
				}
			}
			
		}
		private static class ScoutDeath implements Event {

			@Override
			public void doEvent(IdleGame game) {
				if (game.getData().scoutCount > 0) {
					game.addMessageToLog("-1 Scout", names[MathUtils.random(names.length-1)]+" went ahead and didn't return." );
					game.getData().scoutCount -= 1;
				}
			}
			
		}
		private static class CollectorDeath implements Event {

			@Override
			public void doEvent(IdleGame game) {
				if (game.getData().collectorCount > 0) {
					game.addMessageToLog("-1 Collector", names[MathUtils.random(names.length-1)]+" found a poisonous spider inside a loot bag. Well that sucks." );
					game.getData().collectorCount -= 1;
				}
			}
			
		}
		private static class CartographerDeath implements Event {

			@Override
			public void doEvent(IdleGame game) {
				// A cartographer dies only when the current distance is below getMaxDistance for
				// one fewer cartographer.
				if (game.getData().cartographerCount > 0 && game.getData().currentDistance < game.getData().getMaxDistance(game.getData().cartographerCount-1)) {
					game.addMessageToLog("-1 Cartographer", names[MathUtils.random(names.length-1)]+" has lost it. He is running around with a map screaming that he's found a negative cycle." );
					game.getData().cartographerCount -= 1;
				}
			}
			
		}
		private static class MedicDeath implements Event {

			@Override
			public void doEvent(IdleGame game) {
				if (game.getData().medicCount > 0) {
					game.addMessageToLog("-1 Medic", names[MathUtils.random(names.length-1)]+" had no reason to die. Developer is just a dick. " );
					game.getData().medicCount -= 1;
				}
			}
			
		}
		
		
	}
}
