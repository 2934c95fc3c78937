/*
 * Kills loot-bearing entities with an overwhelming hit from the hero, then looks at the items
 * lying within 0.6 of where each one stood. A rack gives one weapon or armour piece, a level's
 * first chest gives a fixed hoard and a second chest nothing, boxes drop now and then, a monster
 * drops the item it carries, and a boss's medic drops nothing.
 */
package com.solnotix.wizardsquest.engine.component.entity.loot;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.units.Vampire;
import com.solnotix.wizardsquest.engine.component.entity.units.ZombieBoss;
import com.solnotix.wizardsquest.engine.component.level.Debris;
import com.solnotix.wizardsquest.engine.component.level.DebrisType;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.FoodPorkAndChips;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.KeySilver;
import com.solnotix.wizardsquest.engine.player.inventory.PotionHealth;
import com.solnotix.wizardsquest.engine.player.inventory.PotionMana;
import com.solnotix.wizardsquest.engine.player.inventory.PotionOoze;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LootTest extends HeadlessGame {

	/** The level's first entity of that class and name. */
	private static <E extends Entity> E find(Engine.Controls c, Class<E> type, String name) {
		for (Entity e : c.getLevel().getEntities()) {
			// A null name matches the first entity of the type; with a name, the entity is cast to
			// Attackable, so the type must be attackable.
			if (type.isInstance(e) && (name == null || ((Attackable) e).getName().equals(name))) return type.cast(e);
		}
		throw new AssertionError("no " + name);
	}

	/** The hero kills the attackable; hands back the items that then lie where it stood. */
	private static List<Item> kill(Engine.Controls c, Attackable a) {
		// The spot is copied before the hit, so the search point stays where the entity stood.
		Vector2 at = a.getPosition().cpy();
		a.getHit(100000, false, c.getPlayer().getHero());
		// One frame lets the death be processed and any drops appear as pickable items.
		frames(1);
		List<Item> items = new ArrayList<>();
		for (PickableItem p : c.getEntityManager().getPickableItems(at, 0.6f)) items.add(p.getItem());
		return items;
	}

	private static boolean armour(Item item) {
		Equipment.Slot slot = ((Equipment) item).getSlot();
		// Only head, chest and belt count as armour; the chest check below treats any other
		// equipment as a weapon.
		return slot == Equipment.Slot.HEAD || slot == Equipment.Slot.CHEST || slot == Equipment.Slot.BELT;
	}

	@Test
	public void aWeaponRackDropsAWeaponAndAnArmourRackAnArmourPiece() {
		Engine.Controls c = play("part4-level-4.txt");
		List<Item> weapon = kill(c, find(c, Debris.class, "Weapon Rack"));
		assertEquals(1, weapon.size());
		assertEquals(Equipment.Slot.WEAPON, ((Equipment) weapon.get(0)).getSlot());

		List<Item> armour = kill(c, find(c, Debris.class, "Armor Rack"));
		assertEquals(1, armour.size());
		assertTrue(armour(armour.get(0)));
	}

	@Test
	public void aChestDropsItsHoardOnlyOncePerCompletedLevel() {
		Engine.Controls c = play("part1-level-4.txt");
		Debris chest = find(c, Debris.class, "Chest");
		Vector2 at = chest.getPosition().cpy();
		List<Item> items = kill(c, chest);
		int potions = 0;
		boolean weapon = false, armour = false, food = false;
		for (Item item : items) {
			if (item instanceof PotionHealth || item instanceof PotionMana || item instanceof PotionOoze) potions++;
			if (item instanceof Equipment) {
				if (armour(item)) armour = true;
				else weapon = true;
			}
			if (item instanceof FoodPorkAndChips) food = true;
		}
		// Two potions in total across the three kinds, plus at least one weapon, one armour piece
		// and one pork-and-chips.
		assertEquals(2, potions);
		assertTrue(weapon && armour && food);

		// a second chest in the same level gives nothing
		Debris second = new Debris(new Vector2(at.x + 2, at.y), DebrisType.CHEST, c);
		c.addEntity(second);
		assertTrue(kill(c, second).isEmpty());
	}

	@Test
	public void smashedDebrisSometimesDropsSomething() {
		Engine.Controls c = play("part1-level-4.txt");
		// about one box in eight drops something; 150 empty boxes in a row would be one chance in 10^9
		Vector2 at = new Vector2(13.5f, 6.5f);
		// All boxes share one spot and each takes 15 damage at once; the single frame after the
		// loop turns any drops into items there.
		for (int i = 0; i < 150; i++) {
			Debris box = new Debris(at.cpy(), DebrisType.BOX, c);
			c.addEntity(box);
			box.getHit(15, false, c.getPlayer().getHero());
		}
		frames(1);
		assertFalse(c.getEntityManager().getPickableItems(at, 0.6f).isEmpty());
	}

	@Test
	public void aMonsterDropsTheItemItCarriesAndAMedicNothing() {
		// part7-level-1 has the line "spawn Vampire 0 KeySilver"
		Engine.Controls c = play("part7-level-1.txt");
		boolean key = false;
		// The check passes if any dropped item is a silver key, whatever else falls with it.
		for (Item item : kill(c, find(c, Vampire.class, null))) key |= item instanceof KeySilver;
		assertTrue(key);

		ZombieBoss boss = new ZombieBoss(new Vector2(14.5f, 5.5f), 2, 1, c);
		// The medic is tied to a boss that is never added to the level; only the medic joins it.
		ZombieBoss.ZombieBossHealingUnit medic = new ZombieBoss.ZombieBossHealingUnit(boss, new Vector2(12.5f, 5.5f), c);
		c.addEntity(medic);
		assertTrue(kill(c, medic).isEmpty());
	}
}
