/*
 * Holds only Hero entities and replaces the base lit decal pass. Each hero's own decal and the
 * equipment decals in use are queued in an order picked by the hero's facing direction, without
 * the distance lighting the base class applies. While a hero casts, one shared overlay decal is
 * set up from that hero and tinted with the spell's overlay colour.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;

public class HeroEntityGroup extends EntityGroup {

    /**
     * One region and one decal serve as the casting overlay for every hero in the group.
     */
    private TextureRegion castingRegion = new TextureRegion();
    private Decal castingDecal;

    public HeroEntityGroup(Engine.Controls controls) {
        super(controls);
        this.castingDecal = controls.createDecal(new Vector2(0f, 0f), 1, 1, castingRegion);
    }

    @Override
    public boolean accept(Entity e) {
        return e instanceof Hero;
    }

    @Override
    protected void renderDecals(Vector3 lightPosition, DecalBatch decalBatch) {
        for (Entity e : entities) {

            if (e.remove()) {
                continue;
            }

            // The cast holds because accept admits only Hero.
            Hero hero = (Hero) e;

            Decal originalDecal = hero.getDecal();
            if (originalDecal != null) {
                int dirIndex = hero.getDirectionIndex();
                Hero.EquipmentPack[] equipmentPacks = hero.getEquipmentPacks();
                // a negative index in the render order stands for the hero's own decal
                for (int i = 0; i < Hero.EQUIPMENT_RENDER_ORDER[dirIndex].length; i++) {
                    int packIndex = Hero.EQUIPMENT_RENDER_ORDER[dirIndex][i];
                    // Equipment packs whose use flag is false are left out of the batch.
                    if (packIndex < 0) decalBatch.add(originalDecal);
                    else if (equipmentPacks[packIndex].use) decalBatch.add(equipmentPacks[packIndex].decal);
                }

                // The overlay is queued after the body and equipment, so it follows them in the
                // batch.
                if (hero.isCasting()) {
                    hero.setCastingOverlayDecal(castingDecal, castingRegion);
                    castingDecal.setColor(hero.getCastedSpell().getCastingOverlayColor());
                    decalBatch.add(castingDecal);
                }
            }
        }
    }

}
