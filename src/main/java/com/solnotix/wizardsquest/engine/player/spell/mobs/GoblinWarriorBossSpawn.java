/*
 * A self-cast mob spell that summons up to two GoblinWarriors on the caster's team at points 2
 * units from the caster. It starts from a random direction and tries at most 10 candidate points,
 * each rotated by a random 30–180° from the previous one. It accepts a point only if that point is
 * walkable and visible from the caster. Each accepted point gets a throw sound, a GoblinWarrior
 * and a dust flash, so zero or one warrior can result if too few candidates pass.
 */
package com.solnotix.wizardsquest.engine.player.spell.mobs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.units.GoblinWarrior;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.pathfinding.BresenhamCollisionChecker;
import com.solnotix.wizardsquest.engine.player.spell.Spell;

public class GoblinWarriorBossSpawn extends Spell {

    private int level;

    /**
     * level is used only to derive the summoned warriors' level.
     */
    public GoblinWarriorBossSpawn(int level) {
        super(0, 20*1000, Type.SELF);
        this.level = level;
    }

    @Override
    public String getName() {
        return "Goblin Warrior Boss";
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.textureAtlas.findRegion("to-do");
    }

    @Override
    public int getManaCost() {
        return 0;
    }

    @Override
    public boolean inRange(Vector2 caster, Vector2 target) {
        return true;
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public void cast(final Engine.Controls engineControls, final Unit caster) {
        super.cast(engineControls, caster);

        // Every candidate spawn point lies on a circle of this radius around the caster.
        final float DISTANCE = 2.0f;

        final Vector2 position = caster.getPosition();

        // The number of warriors still to be spawned; the loop ends when it reaches 0.
        int count = 2;

        Vector2 v = new Vector2(DISTANCE, 0);
        v.rotate(MathUtils.random(360.0f));
        for (int i = 0; i < 10; i++) {
            // v is rotated in place, so the angles add up: consecutive candidates differ by
            // 30–180°, while earlier candidates may be revisited.
            v.rotate(MathUtils.random(30.0f, 180.0f));

            // Walkability alone isn't enough, because the point also needs a clear line from the
            // caster so a warrior isn't placed behind a wall.
            if (engineControls.getCollisionMap().isWalkable(position.x+v.x, position.y+v.y)) {
                if (BresenhamCollisionChecker.isInLineOfSight(engineControls.getCollisionMap(), position.x, position.y, position.x+v.x, position.y+v.y)) {
                    // yes, this a good place for a new entity

                    SoundData.playSound("throw", 0.5f);

                    final Vector2 tempPos = new Vector2(position.x+v.x, position.y+v.y);
                    // Summons are five levels below the spell's level with a floor of 1. For
                    // example, level 8 gives 3, and level 4 gives 1.
                    engineControls.addEntity(new GoblinWarrior(new Vector2(position.x+v.x, position.y+v.y), caster.getTeam(), Math.max(1, level - 5), engineControls));
                    engineControls.addEntity(Particle.DUST_FLASH.get(tempPos, 1.0f, engineControls));

                    count--;
                    // Ending after two spawns leaves the remaining tries unused.
                    if (count <= 0) {
                        break;
                    }
                }
            }
        }
    }
}
