/*
 * Forced movement that shifts the target by a fixed vector each tick for duration ticks, while
 * canMove() returning false keeps the target from moving on its own. Each step is tried on a
 * scratch vector and is applied only if the target would not collide at the new spot. save()
 * stores time, duration and the two direction components as strings. load() rebuilds the direction
 * and takes the target and collision map from its arguments.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;

public class FlyingBuff extends Buff {

	/**
	 * A scratch vector shared by all instances; it holds a candidate position only during a single
	 * tick() call.
	 */
	private static Vector2 tmp = new Vector2();

	private int time = 0;
	private Unit target;
	/**
	 * Displacement applied per tick, not in total; for example, (2, 0) over 10 ticks moves the
	 * target up to 20 units.
	 */
	private Vector2 direction;
	private int duration;
	private CollisionMap collisionMap;

	public FlyingBuff() {}

	public FlyingBuff(Unit target, Vector2 direction, int duration, CollisionMap collisionMap) {
		this.target = target;
		this.direction = direction;
		this.duration = duration;
		this.collisionMap = collisionMap;
	}
	
	@Override
	public boolean canMove() {
		return false;
	}

	@Override
	public void damageTaken(int damage) {

	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-buff-flying");
	}

	@Override
	public String getName() {
		return "Flying";
	}

	@Override
	public float getPercentualDone() {
		return ((float) time) / duration;
	}

	@Override
	public float getPercentualModifier(Stat stat) {
		return 0.0f;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void load(PersistentBuff persistentBuff, Attackable attackable, Engine.Controls controls) {
		time = Integer.parseInt(persistentBuff.data.get("time"));
		duration = Integer.parseInt(persistentBuff.data.get("duration"));
		// The cast throws ClassCastException if the restored target is not a Unit.
		this.target = (Unit) attackable;
		direction = new Vector2(Float.parseFloat(persistentBuff.data.get("directionX")), Float.parseFloat(persistentBuff.data.get("directionY")));
		this.collisionMap = controls.getCollisionMap();
	}

	@Override
	public void refresh() {
		time = 0;
	}

	@Override
	public boolean remove() {
		return time >= duration;
	}

	@Override
	public PersistentBuff save() {
		PersistentBuff persistentBuff = new PersistentBuff();
		persistentBuff.buffClassName = this.getClass().getName();
		persistentBuff.data.put("time", Integer.toString(time));
		persistentBuff.data.put("duration", Integer.toString(duration));
		persistentBuff.data.put("directionX", Float.toString(direction.x));
		persistentBuff.data.put("directionY", Float.toString(direction.y));
		return persistentBuff;
	}

	@Override
	public void tick() {
		time++;
		Vector2 position = target.getPosition();
		tmp.set(position).add(direction);
		// A blocked step is skipped whole, not shortened. The next tick tries the same step again
		// from the unchanged position.
		if (!target.collides(true, tmp.x, tmp.y)) {
			// Moves the target by changing the vector returned by getPosition in place.
			position.add(direction);
		}
	}

}
