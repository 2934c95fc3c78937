/*
 * Lists every kind of breakable level object. Each kind carries its atlas texture region, world
 * size, whether it can be hit, starting health, walkable and random-spawn flags, display name,
 * loot class and, for part-specific entries, a texture pack name. Debris reads these fields to
 * build its decal, its Attackable size and health, and its hit and picking rules. getLoot turns
 * the stored loot class name into a new Loot instance by reflection and falls back to EmptyLoot
 * when that fails.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.solnotix.wizardsquest.engine.component.entity.loot.ArmorRackLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.ChestLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.DebrisLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.component.entity.loot.WeaponRackLoot;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part2TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part3TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part4TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part5TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part6TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part7TexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.Part8TexturePack;

public enum DebrisType {

    /**
     * Entries without a texture pack use the shorter constructor and get a null texturePackName.
     * Every entry here has the texture rectangle 0, 0, 16, 16, a world size of 1 by 1, attackable
     * true, 15 health and walkable false. The rows differ only in texture, name, loot and spawn
     * flag.
     */
    TABLE("debris/debris-table", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Table", DebrisLoot.class.getSimpleName()),
    TABLE_BOOKS("debris/debris-table-books", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Table", DebrisLoot.class.getSimpleName()),
    TABLE_LETTER("debris/debris-table-letter", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Table", DebrisLoot.class.getSimpleName()),
    CHAIR_RIGHT("debris/debris-chair-right", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Chair", DebrisLoot.class.getSimpleName()),
    CHAIR_LEFT("debris/debris-chair-left", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Chair", DebrisLoot.class.getSimpleName()),
    BOX("debris/debris-box", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Wooden Box", DebrisLoot.class.getSimpleName()),
    /**
     * CHEST is the only entry with randomSpawnable false, and the only one that uses ChestLoot.
     */
    CHEST("debris/debris-chest", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, false, "Chest", ChestLoot.class.getSimpleName()),
    LIBRARY("debris/debris-library", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bookcase", DebrisLoot.class.getSimpleName()),
    VASE("debris/debris-vase", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Vase", DebrisLoot.class.getSimpleName()),
    /**
     * The weapon and armor racks use their own loot classes. Every other entry except CHEST uses
     * DebrisLoot.
     */
    WEAPON_RACK("debris/debris-weapon-rack", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Weapon Rack", WeaponRackLoot.class.getSimpleName()),
    ARMOR_RACK("debris/debris-armor-rack", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Armor Rack", ArmorRackLoot.class.getSimpleName()),
    BUCKET_WATER("debris/debris-bucketwater", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bucket of Water", DebrisLoot.class.getSimpleName()),
    KETTLE("debris/debris-kettle", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Kettle", DebrisLoot.class.getSimpleName()),
    FLOWERPOT_1("debris/debris-flowerpot-1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", DebrisLoot.class.getSimpleName()),
    FLOWERPOT_2("debris/debris-flowerpot-2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", DebrisLoot.class.getSimpleName()),
    FLOWERPOT_3("debris/debris-flowerpot-3", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", DebrisLoot.class.getSimpleName()),
    FLOWERPOT_4("debris/debris-flowerpot-4", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", DebrisLoot.class.getSimpleName()),
    SKULLS("debris/debris-skulls", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Pile of Skulls", DebrisLoot.class.getSimpleName()),
    BED("debris/debris-bed", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bed", DebrisLoot.class.getSimpleName()),
    CHESS_TABLE("debris/debris-chess", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Chess table", DebrisLoot.class.getSimpleName()),
    WARDROBE("debris/debris-wardrobe", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Wardrobe", DebrisLoot.class.getSimpleName()),
    BARREL("debris/debris-barrel", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Barrel", DebrisLoot.class.getSimpleName()),
    BAG("debris/debris-bag", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bag", DebrisLoot.class.getSimpleName()),

    /**
     * From here on, each entry names its texture pack by the pack class's simple name, which
     * matches the PartN prefix of the constant.
     */
    PART2_BANNER("debris/debris-part2-banner", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Banner", DebrisLoot.class.getSimpleName(), Part2TexturePack.class.getSimpleName()),
    PART2_HEAD_2("debris/debris-part2-head-1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Head on Spike", DebrisLoot.class.getSimpleName(), Part2TexturePack.class.getSimpleName()),
    PART2_HEAD_1("debris/debris-part2-head-2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Head on Spike", DebrisLoot.class.getSimpleName(), Part2TexturePack.class.getSimpleName()),

    PART3_STONES("debris/debris-part3-stones", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Stones", DebrisLoot.class.getSimpleName(), Part3TexturePack.class.getSimpleName()),

    PART4_HAND("debris/debris-part4-hand", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Hand", DebrisLoot.class.getSimpleName(), Part4TexturePack.class.getSimpleName()),
    PART4_HANDBAG("debris/debris-part4-handbag", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bloody Bag", DebrisLoot.class.getSimpleName(), Part4TexturePack.class.getSimpleName()),
    PART4_PILE_OF_PARTS("debris/debris-part4-pile-of-parts", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Pile of Parts", DebrisLoot.class.getSimpleName(), Part4TexturePack.class.getSimpleName()),

    PART5_HOUR_GLASS("debris/debris-part5-hourglass", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Hour Glass", DebrisLoot.class.getSimpleName(), Part5TexturePack.class.getSimpleName()),
    PART5_CRYSTAL_1("debris/debris-part5-crystal1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Damaged Crystal", DebrisLoot.class.getSimpleName(), Part5TexturePack.class.getSimpleName()),
    PART5_CRYSTAL_2("debris/debris-part5-crystal2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Damaged Crystal", DebrisLoot.class.getSimpleName(), Part5TexturePack.class.getSimpleName()),
    PART5_CRYSTAL_BALL("debris/debris-part5-crystal-ball", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Crystal Ball", DebrisLoot.class.getSimpleName(), Part5TexturePack.class.getSimpleName()),

    PART6_PILE_OF_BONES("debris/debris-part6-bones", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Pile of Bones", DebrisLoot.class.getSimpleName(), Part6TexturePack.class.getSimpleName()),

    PART7_BLOOD_KETTLE("debris/debris-part7-blood-kettle", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Kettle", DebrisLoot.class.getSimpleName(), Part7TexturePack.class.getSimpleName()),

    PART8_MUMMY_1("debris/debris-part8-mummy1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", DebrisLoot.class.getSimpleName(), Part8TexturePack.class.getSimpleName()),
    PART8_MUMMY_2("debris/debris-part8-mummy2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", DebrisLoot.class.getSimpleName(), Part8TexturePack.class.getSimpleName()),
    PART8_MUMMY_3("debris/debris-part8-mummy3", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", DebrisLoot.class.getSimpleName(), Part8TexturePack.class.getSimpleName()),
    PART8_MUMMY_4("debris/debris-part8-mummy4", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", DebrisLoot.class.getSimpleName(), Part8TexturePack.class.getSimpleName()),
    ;

    /**
     * Atlas region name that Debris.create looks up.
     */
    public String textureName;
    /**
     * Together with the next three fields, gives the start X, start Y, width and height of a
     * sub-rectangle within the named region, which Debris.create passes to ManagedRegion.
     */
    public int texBeginX;
    public int texBeginY;
    public int texSizeX;
    public int texSizeY;
    /**
     * World size of the object, passed as the Attackable size and used for the decal's width and
     * height.
     */
    public float sizeX;
    public float sizeY;
    /**
     * When false, Debris ignores hits (getHit returns 0) and does not report ray intersections.
     */
    public boolean attackable;
    /**
     * Starting health handed to the Attackable constructor for each new Debris.
     */
    public int health;
    public boolean walkable;
    /**
     * Only CHEST has this set to false.
     */
    public boolean randomSpawnable;
    /**
     * Display name returned by Debris.getName. Several constants share one name, such as the three
     * tables.
     */
    public String debrisName;
    /**
     * Simple name of a class in the loot package. getLoot prefixes it with that package, so a loot
     * class moved to another package can no longer be found.
     */
    private String lootClassName;
    /**
     * Simple name of a texture pack class, or null for entries that belong to no pack.
     */
    public String texturePackName;

    /**
     * Shorthand for entries without a texture pack; it delegates to the full constructor with a
     * null pack name.
     */
    DebrisType(String textureName, int texBeginX, int texBeginY, int texSizeX, int texSizeY, float sizeX, float sizeY, boolean attackable, int health, boolean walkable, boolean randomSpawnable, String debrisName, String lootClassName) {
        this(textureName, texBeginX, texBeginY, texSizeX, texSizeY, sizeX, sizeY, attackable, health, walkable, randomSpawnable, debrisName, lootClassName, null);
    }

    /**
     * Stores every argument as given, with no checks. A null lootClassName would be looked up as
     * the literal class name "null" in the loot package and would end in EmptyLoot.
     */
    DebrisType(String textureName, int texBeginX, int texBeginY, int texSizeX, int texSizeY, float sizeX, float sizeY, boolean attackable, int health, boolean walkable, boolean randomSpawnable, String debrisName, String lootClassName, String texturePackName) {
        this.textureName = textureName;
        this.texBeginX = texBeginX;
        this.texBeginY = texBeginY;
        this.texSizeX = texSizeX;
        this.texSizeY = texSizeY;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.attackable = attackable;
        this.health = health;
        this.walkable = walkable;
        this.randomSpawnable = randomSpawnable;
        this.debrisName = debrisName;
        this.lootClassName = lootClassName;
        this.texturePackName = texturePackName;
    }

    /**
     * Builds a fresh Loot on every call, so each Debris made from the same type gets its own
     * instance.
     */
    public Loot getLoot() {
        Loot loot = null;
        try {
            // For example, "DebrisLoot" resolves to
            // com.solnotix.wizardsquest.engine.component.entity.loot.DebrisLoot. A class that is not
            // a Loot fails the cast and is caught below.
            loot = (Loot)Class.forName("com.solnotix.wizardsquest.engine.component.entity.loot." + lootClassName).newInstance();
        } catch (Exception e) {
            // Any failure, such as an unknown class name or a class without a public no-argument
            // constructor, is printed to standard error and replaced by EmptyLoot, so callers
            // never get null.
            e.printStackTrace(System.err);
            loot = new EmptyLoot();
        }
        return loot;
    }
}
