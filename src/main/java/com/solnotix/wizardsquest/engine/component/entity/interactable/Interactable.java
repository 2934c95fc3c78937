package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

/**
 * Something the hero can pick with a ray, target, highlight and use.
 */
public interface Interactable {

    String getName();

    void interact();

    Vector2 getPosition();

    float getPercentualHealth();

    void highlight();

    void dehighlight();

    boolean isHighlighted();

    void renderHighlight();

    boolean getClosestIntersection(Ray ray, Vector3 result);
}
