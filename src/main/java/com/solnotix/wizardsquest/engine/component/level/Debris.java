/*
 * Models a breakable map object built from a DebrisType, which supplies its size, health, loot,
 * name and texture and says whether it can be hit. create draws it and blocks its collision-map
 * cell. onRemove unblocks the cell and plays the break particle and sound, and onDeath drops the
 * type's loot. Types that are not attackable take no damage and are skipped by ray picking.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Debris extends Attackable {

    protected DebrisType type;

    public Debris(Vector2 position, DebrisType type, Engine.Controls engineControls) {
        super(position, new Vector2(type.sizeX, type.sizeY), 0, type.health, type.getLoot(), engineControls);
        this.type = type;
    }

    @Override
    public void create() {
        // The type's texture offsets and size pick out part of the atlas region, which is mirrored
        // horizontally before the decal is made.
        ManagedRegion region = new ManagedRegion(DrawableData.textureAtlas.findRegion(type.textureName), type.texBeginX, type.texBeginY, type.texSizeX, type.texSizeY);
        region.flip(true, false);
        this.decal = engineControls.createDecal(position, size.x, size.y, region);

        // The cell at the debris position is marked both unwalkable and as debris. onRemove
        // restores both flags, so these two methods must stay paired.
        engineControls.getCollisionMap().setWalkable(position.x, position.y, false);
        engineControls.getCollisionMap().setDebris(position.x, position.y, true);
    }

    @Override
    public void tick() {
    }

    @Override
    public Decal getDecal() {
        return decal;
    }

    @Override
    public String getName() {
        return type.debrisName;
    }

    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 intersection) {
        if (type.attackable) {
            return super.getClosestIntersection(ray, intersection);
        }
        return false;
    }

    @Override
    public boolean remove() {
        return isDead();
    }

    @Override
    protected void onDeath() {
        // The loot is dropped at the debris position and is given the persisted hero level.
        loot.onDeath(engineControls, position, engineControls.getPersistedHeroLevel());
    }

    @Override
    public void renderHighlight() {
    }

    @Override
    public void onRemove() {
        super.onRemove();
        engineControls.getCollisionMap().setWalkable(position.x, position.y, true);
        engineControls.getCollisionMap().setDebris(position.x, position.y, false);
        engineControls.addEntity(Particle.DEBRIS_DESTROY.get(position, 0.8f, engineControls));
        SoundData.playSound("debris-smash", 0.3f);
    }

    @Override
    public int getHit(int rawDamage, boolean stealth, Attackable source) {
        // Debris that is not attackable returns 0 without passing the hit to the base handling, so
        // its health is left as it was.
        if (type.attackable) {
            return super.getHit(rawDamage, stealth, source);
        } else {
            return 0;
        }
    }

    @Override
    public void interact() {
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1f, 1f, 0f, 1f);
        // Draws a yellow outline of the footprint centred on position, then resets the colour to
        // white for later shape drawing.
        DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
        DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 1f);
        DrawableData.shapeRenderer.end();
    }
}
