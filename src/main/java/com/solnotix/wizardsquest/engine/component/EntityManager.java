/*
 * Sends entities to an ordered list of groups and spreads queries, ticking and rendering over all
 * of them. Each group is added with addFirst, so the final order is three-dimensional, hero, then
 * default, and an entity goes to the first group that accepts it. Query results are written into
 * static lists that are cleared on each call, so a returned list is valid only until the next call
 * of the same query, from this manager or any other. A key handler on the engine's input
 * multiplexer toggles debug drawing; dispose removes it and reload adds it again.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.level.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EntityManager implements Disposable {

    /**
     * Static and reused, so callers must copy a result before querying again if they need to keep
     * it.
     */
    private static final List<Attackable> attackablesList = new ArrayList<Attackable>();
    private static final List<Unit> unitsList = new ArrayList<Unit>();
    private static final List<PickableItem> pickableItemsList = new ArrayList<PickableItem>();

    private final LinkedList<EntityGroup> entityGroups = new LinkedList<EntityGroup>();

    private class InputHandler extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            // Returning false lets the key press go on to later processors.
            if (keycode == Keys.P) renderDebug = !renderDebug;
            return false;
        }
    }

    private Engine.Controls engineControls;
    private boolean renderDebug = false;
    private InputHandler inputHandler = new InputHandler();
    protected final Vector3 intersection = new Vector3();

    public EntityManager(Engine.Controls engineControls) {
        this.engineControls = engineControls;
        // Index 0 puts this handler ahead of the processors already in the multiplexer.
        this.engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
        // Each addFirst goes in front, so this default group ends up last and only receives
        // entities that the other two groups refuse.
        this.entityGroups.addFirst(new DefaultEntityGroup(engineControls));
        this.entityGroups.addFirst(new HeroEntityGroup(engineControls));
        this.entityGroups.addFirst(new ThreeDimensionalEntityGroup(engineControls));
    }

    /**
     * create runs before any group is chosen, and it runs even when no group accepts the entity.
     */
    public void addEntity(Entity e) {
        e.create();
        for (EntityGroup entityGroup : entityGroups) {
            if (entityGroup.addEntity(e)) return;
        }
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.dispose();
        }
    }

    /**
     * Returns null when no group holds the id.
     */
    public Entity findById(long id) {
        Entity e = null;
        for (EntityGroup entityGroup : entityGroups) {
            e = entityGroup.findById(id);
            if (e != null) return e;
        }
        return e;
    }

    public List<Attackable> getAttackableEntities(Vector2 position, float radius) {
        attackablesList.clear();
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.getAttackableEntities(position, radius, attackablesList);
        }
        // The merged result is shuffled on each call, so its order tells nothing about which group
        // or position a target came from.
        Collections.shuffle(attackablesList);
        return attackablesList;
    }

    public Interactable getClosestInteractableIntersected(Vector3 rayOrigin, Ray ray, Entity requester) {
        // The large starting distance lets the first hit always replace it.
        float closest = 1.234568E9f;
        Interactable closestInteractable = null;

        for (final EntityGroup entityGroup : entityGroups) {
            for (final Entity currentEntity : entityGroup.getEntities()) {
                if (currentEntity instanceof Interactable && currentEntity != requester) {
                    final Interactable currentItem = (Interactable) currentEntity;
                    // The shared intersection field receives each hit point, so it ends up holding
                    // the last hit found, not necessarily the closest.
                    if (currentItem.getClosestIntersection(ray, intersection)) {
                        final float distanceToIntersection = rayOrigin.dst(intersection);
                        if (rayOrigin.dst(intersection) < closest) {
                            closest = distanceToIntersection;
                            closestInteractable = currentItem;
                        }
                    }
                }
            }
        }

        return closestInteractable;
    }

    public List<PickableItem> getPickableItems(Vector2 position, float radius) {
        pickableItemsList.clear();
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.getPickableItems(position, radius, pickableItemsList);
        }
        return pickableItemsList;
    }

    public List<Unit> getUnits(Vector2 position, float radius) {
        unitsList.clear();
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.getUnits(position, radius, unitsList);
        }
        return unitsList;
    }

    public void loadFromLevel(Level level) {
        for (Entity e : level.getEntities())  {
            addEntity(e);
        }
    }

    /**
     * Adds the key handler back at the front, undoing the removal done by dispose.
     */
    public void reload() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.reload();
        }
    }

    public void removeEntity(Entity e) {
        for (EntityGroup entityGroup : entityGroups) {
            if (entityGroup.removeEntity(e)) return;
        }
    }

    public void render() {
        // The light point sits 4 units above the camera's look-at point, the same offset
        // LevelManager passes to its shader.
        Vector3 lightPosition = engineControls.getCameraLookAt().add(0, 4, 0);
        DecalBatch decalBatch = engineControls.getDecalBatch();

        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.render(lightPosition, decalBatch);
        }
        // All groups' decals are drawn in one flush with depth writes off, then depth writes are
        // turned back on for later drawing.
        Gdx.gl.glDepthMask(false);
        decalBatch.flush();
        Gdx.gl.glDepthMask(true);

        if (renderDebug) {
            // Depth testing is off so debug shapes show through level geometry.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            for (EntityGroup entityGroup : entityGroups) {
                entityGroup.renderDebug();
            }
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    public void switchDebugRendering() {
        renderDebug = !renderDebug;
    }

    /**
     * Groups tick in list order, so the three-dimensional group updates before the hero and
     * default groups.
     */
    public void tick() {
        for (EntityGroup entityGroup : entityGroups) {
            entityGroup.tick();
        }
    }

}
