/*
 * Maps a weapon's graphics name to a factory that builds the projectile that weapon fires. A
 * static block fills one shared map before any lookup, so entries are fixed once the class loads.
 * getProjectileForWeapon looks the name up and forwards start, end, speed, the float value, engine
 * controls and callback to the matching factory. Any name without its own entry, null included,
 * falls back to the DEFAULT entry, which must stay in the map or the fallback throws.
 */
package com.solnotix.wizardsquest.engine.player.inventory.util;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.WeaponHeavenlyMeteorProjectile;

import java.util.HashMap;
import java.util.Map;

public class EquipmentWeaponToProjectileMapper {

    /**
     * Map key for the fallback factory; chosen for any weapon name with no entry of its own.
     */
    public static final String DEFAULT = "DEFAULT";

    /**
     * Keys are weapon graphics names, for example "equipments/equip-staff-woolen". The map is
     * written only in the static block below and then only read.
     */
    private static final Map<String, ProjectileFactory> projectiles = new HashMap<String, ProjectileFactory>();

    static {
        // The fallback entry; getProjectileForWeapon calls get(DEFAULT) without a null check, so
        // removing this entry makes unknown weapons fail with a NullPointerException.
        projectiles.put(DEFAULT, new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float manaCost, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.TO_DO.get(start, end, speed, manaCost, engineControls, callback);
            }
        });
        // Each of the three "dynamic-staff-random" names gets its own SimpleProjectile kind,
        // numbered 1 to 3 to match the suffix.
        projectiles.put("equipments/equip-dynamic-staff-random1", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_DYNAMIC_WEAPON_1.get(start, end, speed, range, engineControls, callback);
            }
        });
        projectiles.put("equipments/equip-dynamic-staff-random2", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_DYNAMIC_WEAPON_2.get(start, end, speed, range, engineControls, callback);
            }
        });
        projectiles.put("equipments/equip-dynamic-staff-random3", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_DYNAMIC_WEAPON_3.get(start, end, speed, range, engineControls, callback);
            }
        });
        // The fixed staffs below each pass all six arguments straight to their own
        // SimpleProjectile kind; only the heavenly staff differs.
        projectiles.put("equipments/equip-staff-woolen", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_WOOLEN.get(start, end, speed, range, engineControls, callback);
            }
        });
        projectiles.put("equipments/equip-staff-occult", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_OCCULT.get(start, end, speed, range, engineControls, callback);
            }
        });
        projectiles.put("equipments/equip-staff-leather", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_LEATHER.get(start, end, speed, range, engineControls, callback);
            }
        });
        projectiles.put("equipments/equip-staff-lawdoom", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_LAWDOOM.get(start, end, speed, range, engineControls, callback);
            }
        });
        projectiles.put("equipments/equip-staff-demonic", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return SimpleProjectile.WEAPON_PROJECTILE_DEMONIC.get(start, end, speed, range, engineControls, callback);
            }
        });
        // Builds a WeaponHeavenlyMeteorProjectile from start, end, controls and callback only, so
        // the speed and fourth float given by the caller have no effect for this weapon.
        projectiles.put("equipments/equip-staff-heavenly", new ProjectileFactory() {
            @Override
            public Projectile create(Vector2 start, Vector2 end, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
                return new WeaponHeavenlyMeteorProjectile(start, end, engineControls, callback);
            }
        });
    }

    /**
     * Common shape for every map entry; the fourth float is named manaCost here and in the DEFAULT
     * entry but range in the weapon entries, and it is passed through unchanged either way.
     */
    private interface ProjectileFactory {
        Projectile create(Vector2 start, Vector2 end, float speed, float manaCost, Engine.Controls engineControls, Projectile.Callback callback);
    }

    /**
     * Chooses the factory with containsKey and then get, so a name such as
     * "equipments/equip-staff-occult" builds an occult projectile while "equipments/unknown" or
     * null builds the DEFAULT one; all other arguments reach the factory unchanged.
     */
    public static Projectile getProjectileForWeapon(String weaponGraphicsName, Vector2 start, Vector2 end, float speed, float manaCost, Engine.Controls engineControls, Projectile.Callback callback) {
        return projectiles.containsKey(weaponGraphicsName) ? projectiles.get(weaponGraphicsName).create(start, end, speed, manaCost, engineControls, callback) : projectiles.get(DEFAULT).create(start, end, speed, manaCost, engineControls, callback);
    }
}
