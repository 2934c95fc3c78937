/*
 * Holds the whole save game, made of progress, settings and GUI window state, as a lazily loaded
 * singleton serialized with libGDX Json. get loads saves/save.dat on its first call, or builds
 * defaults if the file is absent. save writes the current singleton to a temporary file and then
 * moves it over save.dat, and loadNew replaces the singleton with defaults and saves it straight
 * away. The public fields are what Json reads and writes.
 */
package com.solnotix.wizardsquest.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.gui.ActionBar;
import com.solnotix.wizardsquest.gui.BattlegroundsWindow;
import com.solnotix.wizardsquest.gui.CraftWindow;
import com.solnotix.wizardsquest.gui.IdleGameWindow;
import com.solnotix.wizardsquest.gui.InventoryWindow;
import com.solnotix.wizardsquest.gui.StashWindow;

import java.io.PrintWriter;
import java.io.Reader;
import java.util.Set;
import java.util.TreeSet;

public class PersistentData {

    /**
     * Constructor default for currentLevel; Engine builds the level path from it under
     * data/level/.
     */
    public static final String DEFAULT_LEVEL = "part1-level-1.txt";

    private static PersistentData singleton;

    public StatsPack statsPack;

    public String currentLevel;
    public float currentZoom;
    public float actionBarScale;
    public float textEffectsScale;
    public int premiumCurrencyBought;

    public String teleportedFromLevel;
    public int diedInLevelTimes;
    public int diedTotalTimes;
    public long completePartTime;
    public long totalTimePlayedInMillis;
    public Set<String> levelsVisited;
    public int lastLevelPackIndex;

	public BattlegroundsWindow.PersistenceData battlegroundsData;
	public IdleGameWindow.PersistentData idleGameData;
	public CraftWindow.PersistenceData craftingData;
	public StashWindow.PersistenceData stashData;
    public InventoryWindow.PersistenceData inventoryData;
    public ActionBar.PersistenceData actionBarData;

	public int returningUserRewardCollectedTimes;
	public long returningUserRewardedUpTo;

    public PersistentData() {
	    currentLevel = DEFAULT_LEVEL;
    	currentZoom = -1f;
	    lastLevelPackIndex = -1;

		actionBarScale = 1f;
	    textEffectsScale = 1f;

	    premiumCurrencyBought = 0;

	    teleportedFromLevel = null;
		// A TreeSet keeps visited levels unique and sorted, so they are saved in sorted order.
		levelsVisited = new TreeSet<String>();

	    diedInLevelTimes = 0;
	    diedTotalTimes = 0;

	    completePartTime = 0;
	    totalTimePlayedInMillis = 0;

	    returningUserRewardCollectedTimes = 0;
	    returningUserRewardedUpTo = -1;
    }

    /**
     * Loads once; the instance then stays until loadNew replaces it, and any load error is
     * rethrown as IllegalStateException.
     */
    public static PersistentData get() {
        if(singleton == null) {
            try {
                singleton = load();
            } catch(Exception e) {
                throw new IllegalStateException("Singleton loading failed!", e);
            }
        }
        return singleton;
    }

    public static FileHandle getFileHandle() {
        return Gdx.files.local("saves/save.dat");
    }

    public static FileHandle getTemporaryFileHandle() {
        return Gdx.files.local("saves/save.tmp");
    }

    private static PersistentData load() throws Exception {
        PersistentData localPersistentData = new PersistentData();
        FileHandle saveFile = getFileHandle();

        if(saveFile.exists()) {
            Json json = new Json();
            // Unknown fields in the file are ignored instead of failing the load, and fields
            // absent from the file keep the no-argument constructor's defaults.
            json.setIgnoreUnknownFields(true);
            Reader reader = saveFile.reader();
            try {
                localPersistentData = json.fromJson(PersistentData.class, reader);
            } finally {
                // Closed in finally so the reader is released even when parsing throws.
                reader.close();
            }
        }

        return localPersistentData == null ? new PersistentData() : localPersistentData;
    }

	public static PersistentData loadNew() {
    	// Replaced before save so that save, which reads through get, writes these fresh defaults.
    	singleton = new PersistentData();

    	save();
    	return get();
	}

    public static void save() {
        // If nothing has been loaded yet, this first loads the existing save from disk.
        PersistentData persistentData = get();

        // Written to a temporary file first, then moved over the real save
        FileHandle serializedSave = getTemporaryFileHandle();

        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String savedSave;
        // Desktop saves are pretty-printed; other platforms write compact JSON.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            savedSave = json.prettyPrint(persistentData);
        } else {
            savedSave = json.toJson(persistentData);
        }

        // writer(false) overwrites any temporary file left from an earlier save.
        PrintWriter writer = new PrintWriter(serializedSave.writer(false));
        writer.println(savedSave);
        writer.close();

        // The move runs only after the writer has closed, so save.dat is replaced only by a
        // completely written file.
        serializedSave.moveTo(getFileHandle());
    }

}
