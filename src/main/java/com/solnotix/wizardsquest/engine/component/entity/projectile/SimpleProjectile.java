/*
 * Catalogue of simple projectile kinds, each pairing an atlas image name, a frame width and
 * height, a frame count, a frame duration in animation steps and an optional arrival and removal
 * callback. get() turns one entry into a new SimpleUniversalProjectile, with world position,
 * direction, diameter, speed and hit callback supplied by the caller. The enum's sizes therefore
 * only describe how frames are cut from the image, not how big the projectile is in the world.
 * Entries with a null callback get no arrival sound or removal particle from this enum.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.particle.Particle;

public enum SimpleProjectile {

    /**
     * A single 16 by 16 frame with swap time 1, so the picture never changes, and there is no
     * callback.
     */
    TO_DO("to-do", 16, 16, 1, 1, null),

    /**
     * AXE and BOLAS cycle 3 frames held 5 steps each: steps 0-4 show frame 0, 5-9 frame 1, 10-14
     * frame 2, and 15 starts over. Neither has arrival or removal effects.
     */
    AXE("projectiles/projectile-axe", 8, 8, 3, 5, null),
    BOLAS("projectiles/projectile-bolas", 12, 12, 3, 5, null),

    /**
     * Explodes audibly on arrival but leaves no particle, since its onRemove does nothing.
     */
    BIG_BAD_WIZARD_FIREBALL("projectiles/projectile-final-boss-fireball", 8, 8, 2, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {

        }
    }),
    /**
     * Shares the fireball's frame layout but has a null callback, so it arrives silently.
     */
    BIG_BAD_WIZARD_SKELETONBALL("projectiles/projectile-final-boss-skeletonball", 8, 8, 2, 5, null),

    /**
     * The imp balls and the small fireball hold each of their 2 frames for 20 steps: frame = (step
     * / 20) % 2, so steps 0-19 show frame 0, 20-39 frame 1, and the loop restarts at 40.
     */
    IMP_BALL_ATTACK("projectiles/projectile-imp-ball-attack", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            // The projectile's own diameter is handed on as the particle scale, as in most entries
            // below.
            engineControls.addEntity(Particle.IMP_BALL_DESTROY.get(position, diameter, engineControls));
        }
    }),
    /**
     * Same timing and sound as the attack ball, with its own image and no particle on removal.
     */
    IMP_BALL_DEFENSE("projectiles/projectile-imp-ball-defense", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
        }
    }),
    /**
     * Like the big fireball: explosion sound on arrival and an empty onRemove.
     */
    SKELETON_BOSS_FIREBALL("projectiles/projectile-skeleton-boss-fireball", 8, 8, 2, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
        }
    }),
    SMALL_FIREBALL("projectiles/projectile-fireball", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.SKELETON_MAGE_BALL_DESTROY.get(position, diameter, engineControls));
        }
    }),
    /**
     * The two battleground entries differ only in image and particle, and both hold 2 frames for
     * 20 steps.
     */
    BATTLEGROUND_MAGE_ATTACK("projectiles/projectile-battlegrounds-mage", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_UNIT_BG_MAGE.get(position, diameter, engineControls));
        }
    }),
    BATTLEGROUND_CLERIC_ATTACK("projectiles/projectile-battlegrounds-cleric", 8, 8, 2, 20, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_UNIT_BG_CLERIC.get(position, diameter, engineControls));
        }
    }),

    /**
     * Goblin projectiles use 3 frames at 5 steps each, and the boss version differs in having 16
     * by 16 frames and its own particle.
     */
    GOBLIN_MAGE("projectiles/projectile-goblin-mage", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_GOBLIN_MAGE.get(position, diameter, engineControls));
        }
    }),
    GOBLIN_MAGE_BOSS("projectiles/projectile-goblin-mage-boss", 16, 16, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_GOBLIN_MAGE_BOSS.get(position, diameter, engineControls));
        }
    }),

    /**
     * 24 by 24 frames, which LAWDOOM is the only other entry to use.
     */
    COLORFUL("projectiles/projectile-colorful", 24, 24, 2, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.5f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            // The scale is doubled here, so a shot of diameter 0.4 produces a particle at scale
            // 0.8.
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_COLORFUL.get(position, diameter * 2f, engineControls));
        }
    }),

    /**
     * From this entry on, weapon projectiles play the explosion at volume 0.2 rather than the 0.5
     * used by every entry above.
     */
    WEAPON_PROJECTILE_DYNAMIC_WEAPON_1("projectiles/projectile-dynamic-weapon-random1", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DYNAMIC_WEAPON_1.get(position, diameter, engineControls));
        }
    }),
    /**
     * The second and third dynamic weapon entries repeat the first except for image and particle.
     */
    WEAPON_PROJECTILE_DYNAMIC_WEAPON_2("projectiles/projectile-dynamic-weapon-random2", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DYNAMIC_WEAPON_2.get(position, diameter, engineControls));
        }
    }),
    WEAPON_PROJECTILE_DYNAMIC_WEAPON_3("projectiles/projectile-dynamic-weapon-random3", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DYNAMIC_WEAPON_3.get(position, diameter, engineControls));
        }
    }),

    /**
     * WOOLEN, OCCULT and LEATHER share 8 by 8 frames, 3 frames at 5 steps, and differ only in
     * image and particle.
     */
    WEAPON_PROJECTILE_WOOLEN("projectiles/projectile-weapon-woolen", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_WOOLEN.get(position, diameter, engineControls));
        }
    }),
    WEAPON_PROJECTILE_OCCULT("projectiles/projectile-weapon-occult", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_OCCULT.get(position, diameter, engineControls));
        }
    }),
    WEAPON_PROJECTILE_LEATHER("projectiles/projectile-weapon-leather", 8, 8, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_LEATHER.get(position, diameter, engineControls));
        }
    }),
    /**
     * The removal particle always uses scale 1, whatever diameter the shot was given.
     */
    WEAPON_PROJECTILE_LAWDOOM("projectiles/projectile-weapon-lawdoom", 24, 24, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_LAWDOOM.get(position, 1f, engineControls));
        }
    }),
    /**
     * Uses 16 by 16 frames, with the same timing and sound as the other weapon entries.
     */
    WEAPON_PROJECTILE_DEMONIC("projectiles/projectile-weapon-demonic", 16, 16, 3, 5, new SimpleUniversalProjectile.UniversalProjectileCallback() {
        @Override
        public void onProjectileArrived(Vector2 position, float diameter, Engine.Controls engineControls) {
            SoundData.playSound("explosion", 0.2f);
        }
        @Override
        public void onRemove(Vector2 position, float diameter, Engine.Controls engineControls) {
            engineControls.addEntity(Particle.PROJECTILE_DESTROY_DEMONIC.get(position, diameter, engineControls));
        }
    });

    /**
     * This frame layout is handed unchanged to SimpleUniversalProjectile for every projectile made
     * from the entry.
     */
    private String textureName;
    private int textureSizeX, textureSizeY, textureCount;
    private int textureSwapTime;
    /**
     * May be null, in which case SimpleUniversalProjectile skips both events.
     */
    private SimpleUniversalProjectile.UniversalProjectileCallback universalCallback;

    /**
     * Values are stored without checks. SimpleUniversalProjectile indexes frame 0 and divides by
     * the swap time, so the count and the swap time both need to be at least 1.
     */
    SimpleProjectile(String textureName, int textureSizeX, int textureSizeY, int textureCount, int textureSwapTime, SimpleUniversalProjectile.UniversalProjectileCallback universalCallback) {
        this.textureName = textureName;
        this.textureSizeX = textureSizeX;
        this.textureSizeY = textureSizeY;
        this.textureCount = textureCount;
        this.textureSwapTime = textureSwapTime;
        this.universalCallback = universalCallback;
    }

    /**
     * Each call builds a new projectile whose constructor calls Animation.cutRow again, rather
     * than reusing frames held by the enum.
     */
    public Projectile get(Vector2 position, Vector2 direction, float diameter, float speed, Engine.Controls engineControls, Projectile.Callback callback) {
        return new SimpleUniversalProjectile(position, direction, diameter, speed, engineControls, callback, textureName, textureSizeX, textureSizeY, textureCount, textureSwapTime, universalCallback);
    }

}
