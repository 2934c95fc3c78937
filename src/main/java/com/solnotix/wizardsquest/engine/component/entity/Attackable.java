/*
 * Base for entities that fight: they have a team, health clamped or reduced by hits, loot, and a
 * map of buffs keyed by buff class. Incoming damage passes through every buff's absorbDamage
 * before it is subtracted, and a killing blow from a Hero grants experience. tick and onRemove
 * both walk the buff map and null out finished entries in place, so a buff class's slot stays in
 * the map with a null value. Picking uses the decal's quad, split into two triangles.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;

import java.util.HashMap;
import java.util.Map;

/**
 * Entity that can be attacked; fights.
 * Holds loot and buffs.
 * 
 */
public abstract class Attackable extends Entity implements Interactable {

	public static final int DEBRIS_TEAM = 0;
	protected static Vector2 tmp2 = new Vector2();
	/**
	 * Scratch vectors shared by all instances: three hold a triangle's corners and the fourth
	 * receives the second triangle's hit point.
	 */
	protected static Vector3[] tmp3 = new Vector3[] { new Vector3(), new Vector3(), new Vector3(), new Vector3() };

	protected Vector2 position, size;
	protected Loot loot;
	/**
	 * At most one buff per runtime class; the value can be null after the buff ended, so readers
	 * check for null.
	 */
	protected HashMap<Class<? extends Buff>, Buff> buffs;
	protected int team, maxHealth, health;
	protected boolean highlighted = false;
	protected Decal decal;

	public Attackable(Vector2 position, Vector2 size, int team, int maxHealth,
			Loot loot, Engine.Controls engineControls) {
		super(engineControls);
		this.position = position;
		this.size = size;
		this.team = team;
		this.maxHealth = maxHealth;
		this.health = this.maxHealth;
		this.loot = loot;
		this.buffs = new HashMap<Class<? extends Buff>, Buff>();
	}

	public void addBuff(Buff buff) {
		if (buff == null)
			return;

		// A non-null, refreshable buff of the same class is refreshed and the new one dropped;
		// otherwise the old one (if any) gets onRemove and is replaced.
		if (buffs.containsKey(buff.getClass())) {
			if (buffs.get(buff.getClass()) == null
					|| !buffs.get(buff.getClass()).isRefreshable()) {
				if (buffs.get(buff.getClass()) != null) {
					buffs.get(buff.getClass()).onRemove();
				}
				buffs.put(buff.getClass(), buff);
			} else {
				buffs.get(buff.getClass()).refresh();
			}
		} else {
			buffs.put(buff.getClass(), buff);
		}
	}

	public void addItemToLoot(Item item) {
		loot.addItem(item);
	}

	public boolean canMove() {
		for (Buff buff : buffs.values()) {
			if (buff != null && !buff.canMove()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Ignored once dead; otherwise the result is clamped to [0, maxHealth], e.g. 90 + 25 with max
	 * 100 gives 100.
	 */
	public void changeHealth(int health) {
		if (isDead()) {
			return;
		}

		this.health += health;
		if (this.health > maxHealth) {
			this.health = maxHealth;
		}
		if (this.health < 0) {
			this.health = 0;
		}
	}

	@Override
	public void dehighlight() {
		highlighted = false;
	}

	public HashMap<Class<? extends Buff>, Buff> getBuffs() {
		return buffs;
	}

	@Override
	public boolean getClosestIntersection(Ray ray, Vector3 intersection) {
		decal.setPosition(position.x, decal.getY(), position.y);
		float[] vertices = decal.getVertices();
		// Vertices use a stride of six floats with position first; the first triangle is corners
		// 0, 1, 2.
		for (int a = 0; a < 3; a++) {
			tmp3[a].set(vertices[a * 6], vertices[a * 6 + 1],
					vertices[a * 6 + 2]);
		}

		boolean intersect = Intersector.intersectRayTriangle(ray, tmp3[0],
				tmp3[1], tmp3[2], intersection);
		// The second triangle is corners 1, 2, 3, shifted into tmp3[0..2] so tmp3[3] is free for
		// its hit point.
		for (int a = 1; a < 4; a++) {
			tmp3[a - 1].set(vertices[a * 6], vertices[a * 6 + 1],
					vertices[a * 6 + 2]);
		}

		if (!intersect) {
			intersect = Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1],
					tmp3[2], intersection);
		} else if (Intersector.intersectRayTriangle(ray, tmp3[0], tmp3[1],
				tmp3[2], tmp3[3])) {
			// When both triangles are hit, the point nearer the ray origin is kept.
			if (tmp3[3].dst(ray.origin) < intersection.dst(ray.origin)) {
				intersection.set(tmp3[3]);
			}
		}

		return intersect;
	}

	public int getHealth() {
		return health;
	}

	public int getHit(int damage, boolean briefStun, Attackable source) {
		if (damage < 0) {
			return 0;
		}

		// Captured before damage so experience is only given on the alive-to-dead transition, not
		// for hitting a corpse.
		boolean wasAlive = !isDead();
		for (Buff buff : buffs.values()) {
			if (buff != null) {
				// Buffs chain in map iteration order, each seeing the previous result, e.g. 10
				// damage with a buff absorbing 4 leaves 6.
				damage = buff.absorbDamage(this, source, damage);
			}
		}
		if (damage <= 0) {
			return 0;
		}

		// Subtracted without clamping, so health may drop below zero here, unlike changeHealth.
		this.health -= damage;
		for (Buff buff : buffs.values()) {
			if (buff != null) {
				buff.damageTaken(damage);
			}
		}

		if (wasAlive && isDead() && source != null && source instanceof Hero) {
			((Hero) source).rewardExperience(getRewardExperience(), this);
		}

		return damage;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	@Override
	public float getPercentualHealth() {
		// E.g. 50 of 200 gives 0.25.
		return (float) health / (float) maxHealth;
	}

	public float getPercentualModifier(Buff.Stat stat) {
		float modifier = 0;
		for (Buff buff : buffs.values()) {
			if (buff != null) {
				// Modifiers add up, so buffs giving 0.1 and 0.2 yield 0.3.
				modifier += buff.getPercentualModifier(stat);
			}
		}

		return modifier;
	}

	@Override
	public Vector2 getPosition() {
		return position;
	}

	public int getRewardExperience() {
		return 0;
	}

	public Vector2 getSize() {
		return size;
	}

	public int getTeam() {
		return team;
	}

	public boolean hasBuff(Class<? extends Buff> buffClass) {
		// A key alone isn't enough because ended buffs leave a null value behind.
		return buffs.containsKey(buffClass) && buffs.get(buffClass) != null;
	}

	@Override
	public void highlight() {
		highlighted = true;
	}

	public boolean isDead() {
		return health <= 0;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	protected abstract void onDeath();

	@Override
	public void onRemove() {
		onDeath();

		// Entries are set to null rather than removed, which entrySet iteration permits without a
		// ConcurrentModificationException.
		for (Map.Entry<Class<? extends Buff>, Buff> entry : buffs.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onRemove();
				entry.setValue(null);
			}
		}
	}

	public void setLoot(Loot loot) {
		this.loot = loot;
	}

	@Override
	public void tick() {
		for (Map.Entry<Class<? extends Buff>, Buff> entry : buffs.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().tick();
				// An expired buff is checked right after its own tick, so it still gets that final
				// tick before onRemove.
				if (entry.getValue().remove()) {
					entry.getValue().onRemove();
					entry.setValue(null);
				}
			}
		}
	}
}
