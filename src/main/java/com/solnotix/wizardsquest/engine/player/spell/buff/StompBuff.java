/*
 * Knocks a unit along a fixed direction for a number of ticks and stops it from moving on its own.
 * Each tick adds the direction to the unit's position unless the resulting point collides. Time,
 * duration and direction are saved. On load, the collision map is taken from the engine controls
 * and the target is cast to Unit.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;

public class StompBuff extends Buff {
	/**
	 * One scratch vector shared by every StompBuff instance, used only inside tick() to test the
	 * next position.
	 */
	private static Vector2 tmp = new Vector2();

	private int time = 0;
	private Unit target;

	/**
	 * The displacement added per tick rather than a unit vector, so its length sets the push
	 * speed.
	 */
	private Vector2 direction;
	private int duration;

	private CollisionMap collisionMap;

	public StompBuff() {
	}

	public StompBuff(Unit target, Vector2 direction, int duration, CollisionMap collisionMap) {
		this.target = target;
		this.direction = direction;
		this.duration = duration;
		this.collisionMap = collisionMap;
	}

	public void damageTaken(int howMuch) {

	}

	public PersistentBuff save() {
		PersistentBuff buff = new PersistentBuff();
		buff.buffClassName = getClass().getName();
		buff.data.put("time", Integer.toString(time));
		buff.data.put("duration", Integer.toString(duration));
		buff.data.put("directionX", Float.toString(direction.x));
		buff.data.put("directionY", Float.toString(direction.y));
		return buff;
	}

	public void load(PersistentBuff buff, Attackable target, Engine.Controls engineControls) {
		time = Integer.parseInt(buff.data.get("time"));
		duration = Integer.parseInt(buff.data.get("duration"));
		// The cast requires the holder to be a Unit.
		this.target = (Unit) target;
		// A new vector is built from the saved components, so the loaded buff has its own
		// direction.
		direction = new Vector2(Float.parseFloat(buff.data.get("directionX")), Float.parseFloat(buff.data.get("directionY")));
		// The collision map is not persisted, so it is taken from the current engine controls.
		this.collisionMap = engineControls.getCollisionMap();
	}

	public void refresh() {
		time = 0;
	}

	public boolean remove() {
		return time >= duration;
	}

	public float getPercentualDone() {
		return (float) time / duration;
	}

	public float getPercentualModifier(Stat stat) {
		return 0f;
	}

	public void tick() {
		// Time advances even when the push is blocked, so a unit against a wall still waits out
		// the full duration.
		time++;

		Vector2 targetPos = target.getPosition();
		// The candidate point is the position plus direction, for example (4, 2) + (0.1, 0) =
		// (4.1, 2).
		tmp.set(targetPos).add(direction);

		// push the target along the direction unless the next position collides
		if (!target.collides(true, tmp.x, tmp.y)) {
			// The push adds directly to the vector returned by getPosition.
			targetPos.add(direction);
		}
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-stomp");
	}

	@Override
	public String getName() {
		return "Stomp";
	}

	@Override
	public boolean canMove() {
		// The stomped unit cannot move by itself while the buff lasts.
		return false;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
}
