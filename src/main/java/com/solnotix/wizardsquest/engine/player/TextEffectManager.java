/*
 * Owns the active text labels: each tick it advances them, drops expired ones and nudges
 * overlapping labels apart. Calling tick before renderUI lets the draw use the refreshed positions
 * and overlap fixes. Each tick ends with non-colliding labels first in the list, so colliding ones
 * are drawn last.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextEffectManager {

    private List<TextEffect> texts = new ArrayList<>();

    public void addTextEffect(TextEffect effect) {
        texts.add(effect);
    }

    /**
     * Renders all texts to HUD. Must be called in the HUD rendering part.
     */
    public void renderUI() {
        for (TextEffect t: texts) {
            if (!t.remove()) {
                t.renderUI();
            }
        }
    }

    /**
     * Called every "tick".
     */
    public void tick() {

        // update text positions
        for (int i = 0; i < texts.size(); i++) {
            if (!texts.get(i).remove()) {
                texts.get(i).tick();
            }
        }

        // remove old texts
        ArrayList<TextEffect> removeTexts = new ArrayList<>();
        for (TextEffect t: texts) {
            if (t.remove()) {
                removeTexts.add(t);
            }
        }
        for (TextEffect t: removeTexts) {
            texts.remove(t);
        }

        // adjust possible collision between labels
        ArrayList<TextEffect> textsWithCollision = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).shouldCheckCollision()) {
                textsWithCollision.add(texts.get(i));
            }
        }

        // Sorts by screen y, largest first; labels at y 100 and 50 come out as 100, then 50.
        Collections.sort(textsWithCollision, new Comparator<TextEffect>() {
            @Override
            public int compare(TextEffect p1, TextEffect p2) {
                return (int) Math.signum(p2.getCameraPosition().y - p1.getCameraPosition().y);
            }
        });

        // Each later label that overlaps an earlier one is moved so that its box ends 5 units
        // before the earlier label's y, keeping its x. pos1 may already have been moved in an
        // earlier pass, so overlapping labels stack into a chain. The moves last only until the
        // labels' next tick recomputes their positions.
        for (int i = 0; i < textsWithCollision.size(); i++) {
            Vector3 pos1 = textsWithCollision.get(i).getCameraPosition();
            GlyphLayout layout1 = textsWithCollision.get(i).getGlyphLayout();
            for (int j = i + 1; j < textsWithCollision.size(); j++) {
                Vector3 pos2 = textsWithCollision.get(j).getCameraPosition();
                GlyphLayout layout2 = textsWithCollision.get(j).getGlyphLayout();
                if (pos1.x < pos2.x + layout2.width
                        && pos1.x + layout1.width > pos2.x
                        && pos1.y < pos2.y + layout2.height
                        && pos1.y + layout1.height > pos2.y) {

                    textsWithCollision.get(j).setCameraPos(pos2.x, pos1.y - layout2.height - 5);
                }
            }
        }

        // Collections.sort is stable, so this only moves non-colliding labels ahead of colliding
        // ones and otherwise keeps the order, which makes colliding labels render last.
        Collections.sort(texts, new Comparator<TextEffect>() {
            @Override
            public int compare(TextEffect t1, TextEffect t2) {
                return (int) Math.signum((t1.shouldCheckCollision() ? 1 : 0) - (t2.shouldCheckCollision() ? 1 : 0));
            }
        });

    }

}
