/*
 * A 2x2 interactable that marks part of its footprint as blocked debris, animates through a shared
 * row of frames, and, on interaction, plays the "idlegame" sound and opens the player's idle game
 * view. Each tick() advances a counter, and getDecal() uses that counter to pick the frame.
 * getName() reports "Tavern".
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class IdleGame extends StaticInteractable {

	/**
	 * Static, so every instance shares one frame array. The block below flips each region once,
	 * when the class loads, however many instances exist.
	 */
	private static ManagedRegion[] texture = Animation.cutRow("entities/interactable-idlegame", 0, 33, 32, 3);

	static {
		for (ManagedRegion region : texture) {
			region.flip(true, false);
		}
	}

	/**
	 * Counts ticks since construction and only drives frame selection.
	 */
	private int life;

	public IdleGame(Vector2 position, Engine.Controls controls) {
		super(position, new Vector2(2, 2), controls);
		life = 0;
		// Shifts the caller's vector by half a unit on both axes; create() subtracts 0.5 again to
		// reach the cells this offset moved away from.
		position.add(0.5f, 0.5f);
	}

	@Override
	public void create() {
		super.create();

		// Blocks three cells: for a vector passed as (10,4), position becomes (10.5,4.5), giving
		// (10,4), (10,4.5) and (10.5,4); the cell at (10.5,4.5) itself is left unchanged.
		this.engineControls.getCollisionMap().setWalkable(this.position.x - 0.5f, this.position.y - 0.5f, false);
		this.engineControls.getCollisionMap().setDebris(this.position.x - 0.5f, this.position.y - 0.5f, true);

		this.engineControls.getCollisionMap().setWalkable(this.position.x - 0.5f, this.position.y, false);
		this.engineControls.getCollisionMap().setDebris(this.position.x - 0.5f, this.position.y, true);

		this.engineControls.getCollisionMap().setWalkable(this.position.x, this.position.y - 0.5f, false);
		this.engineControls.getCollisionMap().setDebris(this.position.x, this.position.y - 0.5f, true);
	}

	@Override
	public Decal createDecal() {
		return engineControls.createDecal(position, size.x, size.y, 0.3f, texture[0]);
	}

	@Override
	public Decal getDecal() {
		// Each frame lasts 40 ticks; with life 95 and three regions, 95/40 = 2 and 2 % 3 = 2, so
		// texture[2] shows.
		decal.setTextureRegion(texture[(life / 40) % (texture.length)]);
		return decal;
	}

	@Override
	public String getName() {
		return "Tavern";
	}

	@Override
	public void tick() {
		super.tick();
		life++;
	}

	@Override
	public void interact() {
		SoundData.playSound("idlegame", 1f);
		engineControls.getPlayer().showIdleGame();
	}

}
