/*
 * Builds a random monster encounter for a given level: a name picked from a fixed list plus attack
 * and defense values. Each stat is rolled separately from the level, floored at 1, then scaled
 * exponentially.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

public class IdleGameMonsterGenerator {

	public static class MonsterPack {
		public float attack;
		public float defense;
		
		public String name;
	}
	

	public static MonsterPack generatePack(int level) {
		MonsterPack pack = new MonsterPack();
		pack.name = names[MathUtils.random(names.length-1)];
		
		// random(100) yields 0 to 100, so the stat level lies within 50 of the given level;
		// results below 1 are raised to 1.
		int attackLevel = MathUtils.random(100) + level - 50;
		if (attackLevel < 1) {
			attackLevel = 1;
		}
		int defenseLevel = MathUtils.random(100) + level - 50;
		if (defenseLevel < 1) {
			defenseLevel = 1;
		}

		// Dividing by 8. avoids integer division; e.g. stat level 80 gives 1.05^10, about 1.63,
		// and stat level 1 gives about 1.006.
		pack.attack =  (float) Math.pow(1.05,attackLevel/8.);
		pack.defense = (float) Math.pow(1.05,defenseLevel/8.);
		
		return pack;
	}
	
	/**
	 * 25 names, each equally likely to be picked by generatePack.
	 */
	public static String[] names = new String[] {
		"pack of skeletons", 
		"pack of zombies",  
		"pack of goblins", 
		"pack of trolls", 
		"pack of golems", 
		"pack of vampires", 
		"group of skeletons", 
		"group of zombies",  
		"group of goblins", 
		"group of trolls", 
		"group of golems", 
		"group of vampires", 
		"herd of skeletons", 
		"herd of zombies",  
		"herd of goblins", 
		"herd of trolls", 
		"herd of golems", 
		"herd of vampires", 
		"a skeleton", 
		"a zombie",  
		"a goblin", 
		"a troll", 
		"a golem", 
		"a vampire", 
		"a crazy developer", 
	};
	
}
