/*
 * Console simulation that runs 100 games, each starting with 10 soldiers, 10 medics and 10
 * cartographers. Each game is ticked until its party count reaches zero. It then prints the
 * average number of steps per game and the average loot per loot callback.
 */
package com.solnotix.wizardsquest.idlegame;

public class IdleGameTester {

	/**
	 * Static so the anonymous callback and main share the counters; step is reset for each game.
	 */
	private static int step = 0;
	
	private static float lootSum = 0;
	private static int lootCount = 0;
	private static int stepSum = 0;
	private static int stepCount = 0;
	
	public static void main(String[] args) throws InterruptedException {
		for (int i=0; i<100; i++) {
			step = 0;
			IdleGame game = new IdleGame(new IdleGameData(), new IdleGame.IdleGameCallback() {
				
				@Override
				public void addLoot(float amount) {
					System.out.println("!!ADD LOOT!! "+amount+" level");
					lootSum += amount;
					lootCount++;
				}
				
			});
			
			for (int j=0; j<10; j++) {
				game.addSoldier();
			}
			for (int j=0; j<10; j++) {
				game.addMedic();
			}
			for (int j=0; j<10; j++) {
				game.addCartographer();
			}
			
			
			// run until the whole party is gone
			do {
				++step;
				
				game.tick();
				
				
			} while (game.getData().getPartyCount() > 0);
			
			System.out.println("End at step: "+step);
			
			stepSum += step;
			stepCount++;
		}
		
		// Integer division, so the average step count is truncated.
		System.out.println("Average step: "+stepSum/stepCount);
		// Float division; if no loot was ever added, this prints NaN.
		System.out.println("Average loot: "+lootSum/lootCount);
	}
	
}
