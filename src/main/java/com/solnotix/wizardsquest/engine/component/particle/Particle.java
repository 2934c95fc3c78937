/*
 * Catalogue of particle effects. Each entry holds a texture path, a frame size, a frame count, a
 * lifetime in ticks, the ticks per frame and a two-part offset. The get overloads turn an entry
 * into a new UniversalParticle at a position, while FlatParticle reads the same settings through
 * the getters. In most entries frame count times swap step equals the lifetime, so the animation
 * plays exactly once.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;

public enum Particle {
    /**
     * One frame shown for the whole 60-tick life; unlike the other entries, its texture name has
     * no particles/ folder.
     */
    TO_DO("to-do", 16, 16, 1, 60, 60, 0, 0),
    /**
     * Worked example: 3 frames of 5 ticks fill a 15-tick life, with frames changing at ticks 5 and
     * 10. FlatParticle adds the last value to the position's y.
     */
    CASTER_SMALL_RED_STAR("particles/particle-caster-small-red-star", 16, 16, 3, 15, 5, 0, 0.0096f),
    CASTER_BIG_YELLOW_STAR("particles/particle-caster-big-yellow-star", 16, 16, 3, 15, 5, 0, 0.0099f),
    CASTER_WHITE_REFRESH("particles/particle-caster-white-refresh", 16, 16, 3, 15, 5, 0, 0.0098f),
    CASTER_MANY_BLUE_STARS("particles/particle-caster-many-blue-stars", 16, 16, 4, 20, 5, 0, 0.0097f),
    CASTER_BURNING_GROUND("particles/particle-caster-burning-ground", 16, 16, 3, 15, 5, 0, 0.0095f),

    CASTER_OVERLAY_LIGHTNING("particles/particle-overlay-lightning", 16, 16, 3, 15, 5, 0, 0.0095f),
    CASTER_OVERLAY_ICE("particles/particle-overlay-ice", 16, 16, 3, 15, 5, 0, 0.0095f),
    CASTER_OVERLAY_FIRE("particles/particle-overlay-fire", 16, 16, 3, 15, 5, 0, 0.0095f),
    CASTER_OVERLAY_ARCANE("particles/particle-overlay-arcane", 16, 16, 3, 15, 5, 0, 0.0095f),


    /**
     * Larger effects use 24 by 24 frames; here 5 frames of 5 ticks fill the 25-tick life.
     */
    EFFECT_HUGE_EXPLOSION("particles/particle-effect-huge-explosion", 24, 24, 5, 25, 5, 0, 0),
    EFFECT_BLACKHOLE_IMPLOSION("particles/particle-effect-blackhole-implosion", 16, 16, 3, 15, 5, 0, 0),
    EFFECT_ICENOVA_EXPLOSION("particles/particle-icenova-ground", 24, 24, 5, 25, 5, 0, 0),
    EFFECT_FIRE_GROUND_EXPLOSION("particles/particle-flame-ground", 24, 24, 5, 25, 5, 0, 0),
    /**
     * Shorter bursts use 3-tick frames, 4 frames over 12 ticks here and 3 over 9 for the
     * frostbolt.
     */
    EFFECT_FLAMESTRIKE_EXPLOSION("particles/particle-flamestrike", 24, 24, 4, 12, 3, 0, 0),
    EFFECT_FROSTBOLT_EXPLOSION("particles/particle-frostbolt-explosion", 24, 24, 3, 9, 3, 0, 0),


    DUST_FLASH("particles/particle-dust-flash", 16, 16, 3, 15, 5, 0, 0.0098f),

    GREEN_HEALING("particles/particle-green-healing", 16, 16, 3, 21, 7, 0, 0.0094f),
    ARROW_DESTROY("particles/particle-arrow-destroy", 8, 8, 3, 15, 5, 0, 0.01f),
    ACID_DESTROY("particles/particle-acid-spray-destroy", 8, 8, 4, 20, 5, 0, 0.01f),
    STORM_TURRET_DESTROY("particles/particle-storm-ward-projectile-destroy", 8, 8, 3, 15, 5, 0, 0.01f),
    DEBRIS_DESTROY("particles/particle-debris-destroy", 16, 16, 3, 15, 5, 0, 0f),
    IMP_BALL_DESTROY("particles/particle-imp-ball-destroy", 8, 8, 4, 20, 5, 0, 0.01f),
    SKELETON_MAGE_BALL_DESTROY("particles/particle-mage-ball-destroy", 8, 8, 4, 20, 5, 0, 0.01f),
    BRAIN_DESTROY("particles/particle-brain-destroy", 16, 16, 3, 15, 5, 0, 0.01f),
    ROCK_DESTROY("particles/particle-rock-destroy", 16, 16, 3, 15, 5, 0, 0f),

    FROST_HIT("particles/particle-icenova-hit", 16, 16, 3, 15, 5, 0, 0f),
    ELECTRIC_HIT("particles/particle-chainlightning", 16, 16, 3, 15, 5, 0, 0f),
    CHAIN_HEAL_HIT("particles/particle-chainheal-hit", 16, 16, 3, 15, 5, 0, 0f),
    /**
     * The one entry whose life exceeds a single pass: 3 frames of 10 ticks repeat three times over
     * 90 ticks.
     */
    FIERY_CRACKED_GROUND("particles/particle-flamestrike-ground", 24, 24, 3, 90, 10, 0, 0f),
    ROLLING_FIRE_DESTROY("particles/particle-rolling-fire", 24, 24, 3, 15, 5, 0, 0f),

    /**
     * A single 32 by 32 frame held for the full 60 ticks.
     */
    BOSS_MUMMY_BLUE_CIRCLE("particles/particle-mummy-boss-circle", 32, 32, 1, 60, 60, 0, 0f),

    PROJECTILE_DESTROY_WOOLEN("particles/particle-weapon-woolen", 8, 8, 3, 15, 5, 0, 0.01f),
    PROJECTILE_DESTROY_OCCULT("particles/particle-weapon-occult", 8, 8, 3, 15, 5, 0, 0.01f),
    PROJECTILE_DESTROY_LEATHER("particles/particle-weapon-leather", 8, 8, 3, 15, 5, 0, 0.01f),
    PROJECTILE_DESTROY_LAWDOOM("particles/particle-weapon-lawdoom", 24, 24, 3, 15, 5, 0, 0.01f),
    PROJECTILE_DESTROY_DEMONIC("particles/particle-weapon-demonic", 16, 16, 5, 25, 5, 0, 0.01f),
    PROJECTILE_DESTROY_HEAVENLY("particles/particle-weapon-heavenly", 24, 24, 3, 9, 3, 0, 0.01f),
    PROJECTILE_DESTROY_DYNAMIC_WEAPON_1("particles/particle-dynamic-weapon-random1", 8, 8, 3, 15, 5, 0, 0.01f),
    PROJECTILE_DESTROY_DYNAMIC_WEAPON_2("particles/particle-dynamic-weapon-random2", 8, 8, 3, 15, 5, 0, 0.01f),
    PROJECTILE_DESTROY_DYNAMIC_WEAPON_3("particles/particle-dynamic-weapon-random3", 8, 8, 3, 15, 5, 0, 0.01f),
    PROJECTILE_DESTROY_UNIT_BG_MAGE("particles/particle-battlegrounds-mage", 8, 8, 3, 9, 3, 0, 0.01f),
    PROJECTILE_DESTROY_UNIT_BG_CLERIC("particles/particle-battlegrounds-cleric", 8, 8, 3, 9, 3, 0, 0.01f),
    PROJECTILE_DESTROY_GOBLIN_MAGE("particles/particle-goblin-mage", 8, 8, 3, 9, 3, 0, 0.01f),
    PROJECTILE_DESTROY_GOBLIN_MAGE_BOSS("particles/particle-goblin-mage-boss", 16, 16, 3, 9, 3, 0, 0.01f),
    PROJECTILE_DESTROY_COLORFUL("particles/particle-colorful-explosion", 24, 24, 5, 15, 3, 0, 0.01f),

    /**
     * Boss deaths use 10-tick frames, stretching 3 frames over 30 ticks.
     */
    DEATH_BIG_BAD_GOLEM("particles/particle-boss-golem-death", 24, 24, 3, 30, 10, 0, 0),
    DEATH_BIG_BAD_WIZARD("particles/particle-boss-wizard-death", 24, 24, 4, 20, 5, 0, 0),
    DEATH_HERO("particles/particle-hero-death", 24, 24, 4, 20, 5, 0, 0),
    DEATH_HERO_WIZARD("particles/particle-unit-wizard-death", 24, 24, 5, 25, 5, 0, 0),
    DEATH_IMP_BOSS("particles/particle-boss-imp-death", 24, 24, 3, 30, 10, 0, 0),
    DEATH_IMP_CRYSTAL("particles/particle-imp-crystal-destroy", 16, 16, 3, 15, 5, 0, 0),
    DEATH_IMP("particles/particle-imp-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_MINI_GOLEM("particles/particle-minigolem-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_SKELETON("particles/particle-skeleton-death", 16, 16, 3, 15, 5, 0, 0 ),
    DEATH_TROLL("particles/particle-troll-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_VAMPIRE("particles/particle-vampire-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_ZOMBIE_BOSS("particles/particle-boss-zombie-death", 24, 24, 3, 15, 5, 0, 0),
    DEATH_ZOMBIE("particles/particle-zombie-death", 16, 16, 3, 15, 5, 0, 0 ),

    DEATH_GOBLIN_WARRIOR("particles/particle-goblin-warrior-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_GOBLIN_ARCHER("particles/particle-goblin-archer-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_GOBLIN_MAGE("particles/particle-goblin-mage-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_GOBLIN_MAGE_BOSS("particles/particle-goblin-mage-boss-death", 24, 24, 3, 30, 10, 0, 0),
    DEATH_GOBLIN_WARRIOR_BOSS("particles/particle-goblin-warrior-boss-death", 24, 24, 3, 30, 10, 0, 0),
    DEATH_MUMMY("particles/particle-unit-mummy-death", 16, 16, 3, 15, 5, 0, 0),
    /**
     * The only entry sized 25 by 25.
     */
    DEATH_MUMMY_BOSS("particles/particle-mummy-boss-death", 25, 25, 3, 30, 10, 0, 0),
    DEATH_BATTLEGROUNDS_KNIGHT("particles/particle-battlegrounds-knight-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_BATTLEGROUNDS_MAGE("particles/particle-battlegrounds-mage-death", 16, 16, 3, 15, 5, 0, 0),
    DEATH_BATTLEGROUNDS_CLERIC("particles/particle-battlegrounds-cleric-death", 16, 16, 3, 15, 5, 0, 0);

    /**
     * Set only by the constructor and never reassigned, so each entry's settings stay fixed.
     */
    private String textureName;
    private int textureSizeX;
    private int textureSizeY;
    private int textureCount;
    private int lifeLength;
    /**
     * Ticks each frame stays on screen; FlatParticle divides its life counter by this value, so it
     * must not be zero.
     */
    private int textureSwapStep;
    /**
     * offsetX and offsetY are the entry's default offsets; the short get overloads pass offsetX
     * into the parameter named offsetZ.
     */
    private float offsetX;
    private float offsetY;

    Particle(String textureName, int textureSizeX, int textureSizeY, int textureCount, int lifeLength, int textureSwapStep, float offsetX, float offsetY) {
        this.textureName = textureName;
        this.textureSizeX = textureSizeX;
        this.textureSizeY = textureSizeY;
        this.textureCount = textureCount;
        this.lifeLength = lifeLength;
        this.textureSwapStep = textureSwapStep;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Uses the entry's own offsets and a height of 0.
     */
    public UniversalParticle get(Vector2 position, float diameter, Engine.Controls engineControls) {
        return get(position, diameter, engineControls, offsetX, offsetY, 0);
    }

    /**
     * Caller-supplied offsets replace the entry's defaults, and height stays 0.
     */
    public UniversalParticle get(Vector2 position, float diameter, Engine.Controls engineControls, float offsetZ, float offsetY) {
        return get(position, diameter, engineControls, offsetZ, offsetY, 0);
    }

    /**
     * All overloads end here. Each call creates a fresh UniversalParticle from this entry's
     * settings plus the given position, size, offsets and height.
     */
    public UniversalParticle get(Vector2 position, float diameter, Engine.Controls engineControls, float offsetZ, float offsetY, float height) {
        return new UniversalParticle(position, diameter, engineControls, textureName, textureSizeX, textureSizeY, textureCount, lifeLength, textureSwapStep, offsetZ, offsetY, height);
    }

    /**
     * Reads the position from the Attackable at call time and uses the entry's own offsets with
     * height 0.
     */
    public UniversalParticle get(Attackable p, float diameter, Engine.Controls engineControls) {
        return get(p.getPosition(), diameter, engineControls, offsetX, offsetY, 0);
    }

    /* GETTERS */

    public int getLifeLength() {
        return lifeLength;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getTextureCount() {
        return textureCount;
    }

    public String getTextureName() {
        return textureName;
    }

    public int getTextureSizeX() {
        return textureSizeX;
    }

    public int getTextureSizeY() {
        return textureSizeY;
    }

    public int getTextureSwapStep() {
        return textureSwapStep;
    }
}
