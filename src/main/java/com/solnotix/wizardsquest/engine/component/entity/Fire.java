/*
 * Short-lived fire patch that sets burning on attackables near it. Each tick while shown it
 * advances its animation and age and adds a BurningBuff to every attackable within its diameter on
 * the target's team. It cycles three texture frames and reports removal once its age reaches
 * lifeLength; create must run before getDecal, since only create builds the decal.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.spell.buff.BurningBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;

/**
 * Entity with damaging effect.
 * 
 */
public class Fire extends Entity {

	public static final int LIFE_LENGTH = 600;

	protected Vector2 position;
	protected Attackable target;
	protected int damage;
	protected boolean blue;
	protected Decal decal;
	protected float diameter = 1;
	protected ManagedRegion[] texture;
	protected int animationStep = 0, life = 0, lifeLength;
	protected boolean showed = true;

	public Fire(Vector2 position, Attackable target, int damage, boolean blue,
			int lifeLength, Engine.Controls engineControls) {
		super(engineControls);

		this.position = position;
		this.target = target;
		this.damage = damage;
		this.blue = blue;
		this.lifeLength = lifeLength;
		this.texture = Animation.cutRow(blue ? "entities/entity-fire-blue"
				: "entities/entity-fire-red", 0, 17, 16, 3);
	}

	public Fire(Vector2 position, Attackable target, int damage, boolean blue,
			Engine.Controls engineControls) {
		this(position, target, damage, blue, LIFE_LENGTH, engineControls);
	}

	@Override
	public void create() {
		decal = engineControls.createDecal(position, diameter, diameter,
				texture[0]);
	}

	@Override
	public Decal getDecal() {
		if (!showed) {
			return null;
		}

		// Frames change every five ticks over a 15-tick cycle, e.g. step 12 shows frame 2.
		int frameNumber = (animationStep / 5) % 3;
		decal.setTextureRegion(texture[frameNumber]);
		decal.setPosition(position.x, decal.getY(), position.y);
		return decal;
	}

	public Vector2 getPosition() {
		return position;
	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean remove() {
		return life >= lifeLength;
	}

	public void setForRemoval() {
		// Makes remove return true on the next check regardless of remaining life.
		life = lifeLength;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public void setShowed(boolean showed) {
		this.showed = showed;
	}

	@Override
	public void tick() {
		// While hidden neither animation nor age advance, so a hidden fire never expires by age.
		if (!showed) {
			return;
		}

		animationStep++;
		life++;
		for (Attackable e : engineControls.getEntityManager()
				.getAttackableEntities(position, diameter)) {
			// Repeated adds every tick go through addBuff, which refreshes or replaces the
			// existing burning buff instead of stacking.
			if (e.getTeam() == target.getTeam()) {
				e.addBuff(new BurningBuff(e, damage, blue));
			}
		}
	}

}
