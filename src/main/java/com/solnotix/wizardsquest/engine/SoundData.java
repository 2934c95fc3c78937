/*
 * Keeps every game sound and music track in static maps keyed by a short name; loadData fills them
 * once and dispose releases them, and the isLoaded flag makes repeated calls to either a no-op.
 * The two looping themes come from a platform folder (mp3 on iOS, ogg elsewhere), while short
 * effects come from one shared folder. playEngineMusic and playMenuMusic switch themes by pausing
 * the other one and use two flags so a theme that is already running is not started again. Every
 * play and stop method reads the maps directly, so loadData must run first, and an unknown name
 * gets null from the map and throws on the call.
 */
package com.solnotix.wizardsquest.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;
import java.util.Map;

public class SoundData {
    /**
     * Guards loadData and dispose so assets are created at most once per load and released only
     * when they exist.
     */
    private static boolean isLoaded = false;
    public static Map<String, Sound> sounds;
    public static Map<String, Music> musics;
    /**
     * Mutes only playSound and playMusicAsSound; the themes started through playMusic ignore it.
     */
    public static boolean SOUND_IS_ON = true;

    /**
     * These flags record which theme this class last started; only the stop methods and dispose
     * clear them, since the looping tracks never finish on their own.
     */
    private static boolean isGameThemePlaying = false;
    private static boolean isMenuThemePlaying = false;

    /**
     * Disposes each loaded Sound and Music and clears the flags; the maps keep the disposed
     * objects until the next loadData replaces them with fresh maps.
     */
    public static void dispose() {
        if (!isLoaded) {
            return;
        }
        for (Map.Entry<String, Sound> sound : sounds.entrySet()) {
            sound.getValue().dispose();
        }
        for (Map.Entry<String, Music> music : musics.entrySet()) {
            music.getValue().dispose();
        }
        isGameThemePlaying = false;
        isMenuThemePlaying = false;
        isLoaded = false;
    }

    public static void loadData() {
        if (isLoaded) {
            return;
        }
        sounds = new HashMap<String, Sound>();
        musics = new HashMap<String, Music>();

        // Only the theme tracks differ by platform; the effects below use the same mp3 files
        // everywhere.
        if (Gdx.app.getType() == Application.ApplicationType.iOS){
            musics.put("menu-theme", Gdx.audio.newMusic(Gdx.files.internal("data-ios/sound/game-menu.mp3")));
            musics.put("game-theme", Gdx.audio.newMusic(Gdx.files.internal("data-ios/sound/game-theme.mp3")));
        } else {
            musics.put("menu-theme", Gdx.audio.newMusic(Gdx.files.internal("data-android/sound/game-menu.ogg")));
            musics.put("game-theme", Gdx.audio.newMusic(Gdx.files.internal("data-android/sound/game-theme.ogg")));
        }

        // Both themes play at 0.4 volume and loop, so a started theme runs until it is paused.
        musics.get("menu-theme").setVolume(0.4f);
        musics.get("game-theme").setVolume(0.4f);
        musics.get("menu-theme").setLooping(true);
        musics.get("game-theme").setLooping(true);

        sounds.put("eat", Gdx.audio.newSound(Gdx.files.internal("data/sound/eat.mp3")));
        sounds.put("bones", Gdx.audio.newSound(Gdx.files.internal("data/sound/bones.mp3")));
        sounds.put("bow", Gdx.audio.newSound(Gdx.files.internal("data/sound/bow.mp3")));
        sounds.put("debris-smash", Gdx.audio.newSound(Gdx.files.internal("data/sound/debris-smash.mp3")));
        sounds.put("item-inventory", Gdx.audio.newSound(Gdx.files.internal("data/sound/item-inventory.mp3")));
        sounds.put("potion", Gdx.audio.newSound(Gdx.files.internal("data/sound/potion.mp3")));
        sounds.put("spell", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell.mp3")));
        sounds.put("sword", Gdx.audio.newSound(Gdx.files.internal("data/sound/sword.mp3")));
        sounds.put("door", Gdx.audio.newSound(Gdx.files.internal("data/sound/door.mp3")));
        sounds.put("explosion", Gdx.audio.newSound(Gdx.files.internal("data/sound/explosion.mp3")));
        sounds.put("roar", Gdx.audio.newSound(Gdx.files.internal("data/sound/roar.mp3")));
        sounds.put("stomp", Gdx.audio.newSound(Gdx.files.internal("data/sound/stomp.mp3")));
        sounds.put("level-up", Gdx.audio.newSound(Gdx.files.internal("data/sound/level-up.mp3")));
        sounds.put("transmute", Gdx.audio.newSound(Gdx.files.internal("data/sound/transmute.mp3")));
        sounds.put("equip", Gdx.audio.newSound(Gdx.files.internal("data/sound/equip.mp3")));
        sounds.put("click", Gdx.audio.newSound(Gdx.files.internal("data/sound/click.mp3")));
        sounds.put("golem-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/golem-destroy.mp3")));
        sounds.put("brain-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/brain-destroy.mp3")));
        sounds.put("throw", Gdx.audio.newSound(Gdx.files.internal("data/sound/throw.mp3")));
        sounds.put("arena-begin", Gdx.audio.newSound(Gdx.files.internal("data/sound/arena-begin.mp3")));
        sounds.put("arena-spawn", Gdx.audio.newSound(Gdx.files.internal("data/sound/arena-spawn.mp3")));
        sounds.put("rock-destroy", Gdx.audio.newSound(Gdx.files.internal("data/sound/rock-destroy.mp3")));
        sounds.put("minigolem-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/minigolem-attack.mp3")));
        sounds.put("troll-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/troll-attack.mp3")));
        sounds.put("boss-golem-death", Gdx.audio.newSound(Gdx.files.internal("data/sound/boss-golem-death.mp3")));
        sounds.put("splash", Gdx.audio.newSound(Gdx.files.internal("data/sound/splash.mp3")));
        sounds.put("arrow-2", Gdx.audio.newSound(Gdx.files.internal("data/sound/arrow-2.mp3")));
        sounds.put("arrow-hit", Gdx.audio.newSound(Gdx.files.internal("data/sound/arrow-hit.mp3")));
        sounds.put("projectile-spell-release", Gdx.audio.newSound(Gdx.files.internal("data/sound/projectile-spell-release.mp3")));
        sounds.put("spell-arcane", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-arcane.mp3")));
        sounds.put("spell-chain-lightning", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-chain-lightning.mp3")));
        sounds.put("spell-fire", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-fire.mp3")));
        sounds.put("spell-heal", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-heal.mp3")));
        sounds.put("spell-ice", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-ice.mp3")));
        sounds.put("spell-quick-hands", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-quick-hands.mp3")));
        sounds.put("spell-teleport", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-teleport.mp3")));
        sounds.put("spell-whoosh", Gdx.audio.newSound(Gdx.files.internal("data/sound/spell-whoosh.mp3")));
        sounds.put("cast-start", Gdx.audio.newSound(Gdx.files.internal("data/sound/cast-start.mp3")));
        sounds.put("death-mummy-boss", Gdx.audio.newSound(Gdx.files.internal("data/sound/death-mummy-boss.mp3")));
        sounds.put("death-mummy", Gdx.audio.newSound(Gdx.files.internal("data/sound/death-mummy.mp3")));
        sounds.put("goblin-death", Gdx.audio.newSound(Gdx.files.internal("data/sound/goblin-death.mp3")));
        sounds.put("goblin-sword", Gdx.audio.newSound(Gdx.files.internal("data/sound/goblin-sword.mp3")));
        sounds.put("idlegame", Gdx.audio.newSound(Gdx.files.internal("data/sound/idlegame.mp3")));
        sounds.put("vampire-attack", Gdx.audio.newSound(Gdx.files.internal("data/sound/vampire-attack.mp3")));
        // Set only after every asset is in the maps, so the early return above never skips a
        // half-built load.
        isLoaded = true;
    }

    /**
     * The menu theme is paused first; because the stop methods pause rather than stop, a game
     * theme started again resumes from where it was paused.
     */
    public static void playEngineMusic(){
        stopMenuMusic();
        if (!isGameThemePlaying) {
            playMusic("game-theme");
        }
        isGameThemePlaying = true;
    }

    public static void playMenuMusic(){
        stopEngineMusic();
        if (!isMenuThemePlaying) {
            playMusic("menu-theme");
        }
        isMenuThemePlaying = true;
    }

    /**
     * Starts the track without checking SOUND_IS_ON or touching the theme flags.
     */
    public static void playMusic(String name) {
        musics.get(name).play();
    }

    public static void playSound(String name, float volume) {
        if (SOUND_IS_ON) sounds.get(name).play(volume);
    }

    /**
     * Plays a Music track as a one-shot effect, skipped while it is still playing so a second call
     * does not restart it.
     */
    public static void playMusicAsSound(String name) {
        if (SOUND_IS_ON && !musics.get(name).isPlaying()) musics.get(name).play();
    }

    /**
     * MathUtils.random(int) includes its upper bound, so passing length - 1 gives a valid index;
     * with three names it picks 0, 1 or 2 with equal chance.
     */
    public static void playRandomSound(float volume, String... names) {
        String name = names[MathUtils.random(names.length - 1)];
        playSound(name, volume);
    }

    /**
     * Pauses rather than stops, keeping the playback position for the next playEngineMusic.
     */
    public static void stopEngineMusic(){
        musics.get("game-theme").pause();
        isGameThemePlaying = false;
    }

    public static void stopMenuMusic(){
        musics.get("menu-theme").pause();
        isMenuThemePlaying = false;
    }

}
