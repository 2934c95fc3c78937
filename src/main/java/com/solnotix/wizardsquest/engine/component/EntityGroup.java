/*
 * Base for one subset of the entities, where a subclass's accept decides which entities the group
 * holds. Each tick updates the entities that are not flagged for removal and then removes the
 * flagged ones. render queues decals tinted by distance from a light point and leaves the batch to
 * be flushed by the caller, then draws the entities and their highlights. The query methods append
 * matches within a radius to a list the caller passes in, so one list can gather results from
 * several groups.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityGroup implements Disposable {

    protected final List<Entity> entities = new ArrayList<Entity>();
    public Engine.Controls engineControls;

    public EntityGroup(Engine.Controls engineControls) {
        this.engineControls = engineControls;
    }

    public abstract boolean accept(Entity e);

    /**
     * Returns whether the entity was taken, so a caller can offer it to the next group when this
     * one refuses.
     */
    public boolean addEntity(Entity e) {
        boolean accepted = accept(e);
        if (accepted) {
            entities.add(e);
        }
        return accepted;
    }

    /**
     * Returns the first entity with a matching id, or null when none matches.
     */
    public Entity findById(long id) {
        Entity entity = null;
        for (Entity e : entities) {
            if (e.getId().equals(id)) {
                entity = e;
                break;
            }
        }
        return entity;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Disposes members that are Disposable but leaves them in the list.
     */
    @Override
    public void dispose() {
        for (Entity e : entities) {
            if (e instanceof Disposable) ((Disposable)e).dispose();
        }
    }

    /**
     * The test is a strict less-than on Euclidean distance, so an entity at exactly radius is left
     * out.
     */
    public void getAttackableEntities(Vector2 position, float radius, List<Attackable> returnList) {
        for (Entity e : entities) {
            if (e instanceof Attackable) {
                Attackable attackable = (Attackable) e;
                if (attackable.getPosition().dst(position) < radius) {
                    returnList.add(attackable);
                }
            }
        }
    }

    public void getPickableItems(Vector2 position, float radius, List<PickableItem> returnList) {
        for (Entity e : entities) {
            if (e instanceof PickableItem) {
                PickableItem item = (PickableItem)e;
                if (item.getPosition().dst(position) < radius) returnList.add(item);
            }
        }
    }

    public void getUnits(Vector2 position, float radius, List<Unit> returnList) {
        for (Entity e : entities) {
            if (e instanceof Unit) {
                Unit unit = (Unit) e;
                if (unit.getPosition().dst(position) < radius) {
                    returnList.add(unit);
                }
            }
        }
    }

    public void reload() {

    }

    /**
     * onRemove and dispose run only when the entity was in this group; a false result lets the
     * manager try other groups.
     */
    public boolean removeEntity(Entity e) {
        boolean removed = entities.remove(e);
        if (removed) {
            e.onRemove();
            if (e instanceof Disposable) ((Disposable)e).dispose();
        }
        return removed;
    }

    /**
     * Decals are only queued here; the caller flushes the batch after every group has added its
     * decals.
     */
    public void render(Vector3 lightPosition, DecalBatch decalBatch) {
        renderDecals(lightPosition, decalBatch);
        renderEntities(null);
        renderHighlightedEntities();
    }

    public void renderDebug() {
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).debugRender();
        }
    }

    protected void renderDecals(Vector3 lightPosition, DecalBatch decalBatch) {

        Color lightColor = engineControls.getLightColor();

        for (Entity e : entities) {

            // Entities flagged for removal are not drawn in the frame before tick takes them out.
            if (e.remove()) {
                continue;
            }

            boolean isHighlighted = false;

            if (e instanceof Interactable) {
                isHighlighted = ((Interactable)e).isHighlighted();
            }

            Decal d = e.getDecal();
            if (d != null) {
                float distanceToLightSource = lightPosition.dst(d.getPosition());
                // Light falls off with the square of the distance; the 0.01 keeps the divisor
                // above zero when the light intensity is zero. With intensity 0.24 and a distance
                // of 2, the result is 1 / (2 * 0.25 * 2) = 1; at a distance of 4 it is 0.25.
                float lightPosFix = 0.01f + engineControls.getLightIntensity();
                float intensity = 1f * (1f / (distanceToLightSource * lightPosFix * distanceToLightSource));
                if (intensity > 1f) {
                    intensity = 1f;
                }
                if (!isHighlighted) {
                    // A non-default light colour is scaled by the falloff; the default colour
                    // gives a plain grey level.
                    if (!lightColor.equals(Engine.DEFAULT_COLOR)) {
                        d.setColor(lightColor.r * intensity, lightColor.g * intensity, lightColor.b * intensity, 1f);
                    } else {
                        d.setColor(intensity, intensity, intensity, 1f);
                    }
                } else {
                    // Highlighted entities get a fixed reddish tint that ignores the light.
                    d.setColor(1f, 0.5f, 0.5f, 1f);
                }
                decalBatch.add(d);
            }
        }
    }

    protected void renderEntities(ShaderProgram shader) {
        for (Entity e : entities) {
            e.render(shader);
        }
    }

    protected void renderHighlightedEntities() {
        for (Entity e : entities) {
            if (e instanceof Interactable) {
                ((Interactable)e).renderHighlight();
            }
        }
    }

    /**
     * Every live entity ticks first; removals are gathered and applied afterwards so the list is
     * not changed while it is being iterated.
     */
    public void tick() {
        for(int i = 0; i < entities.size(); i++){
            if (!entities.get(i).remove()) {
                entities.get(i).tick();
            }
        }

        ArrayList<Entity> toRemove = new ArrayList<Entity>();
        for (Entity e : entities) {
            if (e.remove()) toRemove.add(e);
        }

        for (Entity e : toRemove) {
            removeEntity(e);
        }
    }

}
