/*
 * Places a zombie boss out of the hero's reach in the base. Unhurt, it throws nothing. After one
 * point of damage it throws a spawn projectile within 400 to 600 frames, and that projectile lands
 * as one medic about two cells from the boss, on the boss's team.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.EntityGroup;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.projectile.ZombieBossSpawnProjectile;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ZombieBossTest extends HeadlessGame {

	/** The live entities of the given class. */
	private static <E> List<E> entities(Engine.Controls c, Class<E> type) {
		List<E> ret = new ArrayList<>();
		// Reads the manager's private entity groups and skips entities flagged for removal, so
		// only live ones are returned.
		for (EntityGroup group : HeadlessGame.<List<EntityGroup>>field(c.getEntityManager(), "entityGroups")) {
			for (Entity e : group.getEntities()) {
				if (type.isInstance(e) && !e.remove()) ret.add(type.cast(e));
			}
		}
		return ret;
	}

	@Test
	public void aHurtBossThrowsAMedicThatLandsBesideIt() throws Exception {
		// out of the hero's reach, in the base's open room
		Engine.Controls c = play("base.txt");
		ZombieBoss boss = new ZombieBoss(new Vector2(19.5f, 3.5f), 2, 1, c);
		c.addEntity(boss);
		frames(500);
		assertTrue(entities(c, ZombieBossSpawnProjectile.class).isEmpty());

		boss.getHit(1, false, null);
		int waited = 0;
		while (entities(c, ZombieBossSpawnProjectile.class).isEmpty() && waited++ < 600) frames(1);
		// A projectile that never appears leaves waited at 601, because of the post-increment in
		// the loop, so this bound fails.
		assertTrue(waited > 400 && waited < 600);
		assertTrue(entities(c, ZombieBoss.ZombieBossHealingUnit.class).isEmpty());

		frames(40);
		assertTrue(entities(c, ZombieBossSpawnProjectile.class).isEmpty());
		List<ZombieBoss.ZombieBossHealingUnit> medics = entities(c, ZombieBoss.ZombieBossHealingUnit.class);
		assertEquals(1, medics.size());
		// The medic lands 2 cells from the boss, give or take 0.5.
		assertEquals(2f, medics.get(0).getPosition().dst(boss.getPosition()), 0.5f);
		assertEquals(boss.getTeam(), medics.get(0).getTeam());
	}
}
