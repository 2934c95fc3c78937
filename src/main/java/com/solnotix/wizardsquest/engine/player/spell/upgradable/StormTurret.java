/*
 * Summons a UnitStormTurret for the caster's team at the clicked position and accepts only targets
 * closer than 10 units. The turret receives the spell's damage and a value of level times 200.
 * Damage and mana cost grow linearly with the shown level.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.spells.UnitStormTurret;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class StormTurret extends UpgradableSpell {
	private static final float RANGE = 10.0f;
	private static Color color = new Color(0.67058825f, 0.7058824f, 0.9529412f, 1);

	public StormTurret() {
		super(9, new int[]{17, 25, 33, 41, 49, 57, 65}, 7, 60, 20000, Spell.Type.POSITION);
	}

	@Override
	public void cast(final Engine.Controls controls, final Unit caster, Vector2 target) {
		super.cast(controls, caster, target);
		controls.addEntity(Particle.CASTER_OVERLAY_LIGHTNING.get(caster.getPosition(), 1, controls));
		// This argument uses the raw level, so it is 0 at level 0 and 1400 at level 7, whereas
		// getDamage already treats level 0 as level 1.
		controls.addEntity(new UnitStormTurret(caster, target, caster.getTeam(), level * 200, getDamage(), controls));
		SoundData.playSound("spell-arcane", 0.3f);
	}

	@Override
	public Color getCastingOverlayColor() {
		return color;
	}

	public int getDamage() {
		// Level 1 gives (int) 549.6 = 549 and level 7 gives (int) 1262.7 = 1262.
		return (int) (430.75f + 118.85f * (float) getShowLevel());
	}

	@Override
	public TextureRegion getIcon() {
		return DrawableData.textureAtlas.findRegion("icons/icon-spell-turret");
	}

	@Override
	public int getManaCost() {
		return (int) (80.65f + 39.65f * (float) getShowLevel());
	}

	@Override
	public String getName() {
		return "Storm Turret";
	}

	@Override
	public String getText() {
		return "Creates a storm turret at target position, which deals " + getDamage() + " damage to surrounding enemies over 15 seconds.";
	}

	@Override
	public boolean inRange(Vector2 origin, Vector2 target) {
		// The comparison is strict, so a target exactly 10 units away is rejected.
		return origin.dst(target) < RANGE;
	}
}
