/*
 * Ties the player's hero entity, saved progress, touch/keyboard input, game-mode logic and in-game
 * windows into one per-level controller. The constructor restores stats and buffs from
 * PersistentData, spawns the Hero, loads the level's GameMode by reflection and builds every
 * window through one UIWindowHandler. Each frame the engine is expected to drive tick() for
 * world-side work and tickUI() for UI-side work. tick() covers item magnetism and pickup, the
 * returning-user reward check, the death event, camera follow and game time. tickUI() covers the
 * ad overlay, premium-currency sync, time tracking and periodic saves. Opening a full-screen
 * window hides all others and pauses the game, and hideUI() reverses that.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.IDObject;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.player.gamemode.GameMode;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.buff.PersistentBuff;
import com.solnotix.wizardsquest.gui.ActionBar;
import com.solnotix.wizardsquest.gui.AdInProgressWindow;
import com.solnotix.wizardsquest.gui.BattlegroundsWindow;
import com.solnotix.wizardsquest.gui.CastingBar;
import com.solnotix.wizardsquest.gui.CharacterWindow;
import com.solnotix.wizardsquest.gui.CraftWindow;
import com.solnotix.wizardsquest.gui.GameMenuWindow;
import com.solnotix.wizardsquest.gui.IdleGameWindow;
import com.solnotix.wizardsquest.gui.InventoryWindow;
import com.solnotix.wizardsquest.gui.ReturningUserRewardWindow;
import com.solnotix.wizardsquest.gui.StashWindow;
import com.solnotix.wizardsquest.gui.TargetInfo;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.UIWindowHandler;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

import java.util.Calendar;

public class Player extends IDObject implements Disposable {

    /**
     * Counted in calls of highlightPortal() and isNewItem(), not in milliseconds, so each
     * highlight lasts 300 calls.
     */
    private static final int HIGHLIGHT_TIME = 300;
    /**
     * Number of tickUI() calls between periodic saves.
     */
    protected static final int PERSIST_SAVE_DAT_INTERVAL = 60 * 10;

    /**
     * Magnet radius, pull speed factor and pickup radius, in ground-plane world units, used by the
     * item loop in tick().
     */
    protected static final float PICKABLE_ITEM_MAGNET_RANGE = 3f;
    protected static final float PICKABLE_ITEM_MAGNET_SPEED = 0.025f;
    protected static final float PICKABLE_ITEM_PICKUP_RANGE = 0.1f;

    /**
     * Global flag polled by every tickUI() call to show or hide the ad overlay.
     */
    public static boolean AD_IN_PROGRESS = false;
    /**
     * Level file name compared in setLevelAndSaveExit() and used by returnToBase().
     */
    public static String BASE_LEVEL = "base.txt";

    /**
     * Shared scratch vector, overwritten by touchDown(), the gesture handler and tick(), so
     * nothing may keep a reference to it between calls.
     */
    protected final static Vector2 tmp = new Vector2();

    /**
     * Pinch state: the initial distance of the pinch in progress and the finger distance at the
     * previous zoom event.
     */
    protected float currentInitialDistance;
    protected float lastDistance;

    /**
     * A POSITION-type spell waiting for the next ground tap to choose its target point, or null
     * when none is pending.
     */
    protected Spell spellForPosition;

    /**
     * Ensures the zoom saved in PersistentData is applied to the camera only on the first tick().
     */
    private boolean cameraZoomFromSaveSet = false;

    /**
     * Camera zoom is the camera's Y height, and zoomCamera() keeps it between these bounds.
     */
    protected Engine.Controls engineControls;
    protected float minZoom;
    protected float maxZoom;

    // ---- Player's stuff
    protected StatsPack statsPack;
    protected SpellsPack spellsPack;

    protected Hero hero;

    // ----- engine stuff

    protected InputHandler inputHandler;
    protected GestureDetector gestureDetector;

    protected GameMode gameMode;

    /**
     * Screen taps are turned into pick rays and intersected with this plane, whose normal points
     * up and which passes through the origin. The hit's X and Z become the 2D ground position.
     */
    protected final Vector3 intersection = new Vector3();
    protected final Plane plane = new Plane(new Vector3(0, 1, 0), 0);

    protected TextEffectManager textEffectManager;

    // ---- UI stuff
    protected UIWindowHandler windowHandler;

    protected InventoryWindow inventory;
    protected CharacterWindow character;
    protected ActionBar actionBar;
    protected CraftWindow crafting;
    protected TargetInfo targetInfo;
    protected GameMenuWindow gameMenuWindow;
    protected UIWindow heroDeadWindow;
    protected CastingBar castingBar;
    protected StashWindow stash;
    protected BattlegroundsWindow battlegrounds;
    protected IdleGameWindow idleGame;
    protected AdInProgressWindow adInProgressWindow;
    protected ReturningUserRewardWindow returningUserRewardWindow;

    /**
     * Smoothed camera target that trails the hero, created on the first tick().
     */
    protected Vector2 focusPoint = null;

    /**
     * Only one yell bubble is kept, and a new yell destroys the previous one first.
     */
    protected YellText currentYell = null;
    /**
     * Call counters for the item-pickup and level-start highlights, compared against
     * HIGHLIGHT_TIME.
     */
    private int highlightNewItem = 0;
    private int highlightLevelStart = 0;
    protected boolean leveledUp = false;
    protected boolean pickedItemUp = false;

    /**
     * Starts true so that the portal is highlighted for the first HIGHLIGHT_TIME calls of
     * highlightPortal().
     */
    protected boolean levelStart = true;

    /**
     * Makes onHeroDeathEvent() fire once per death. tick() resets it whenever the hero is alive.
     */
    private boolean onHeroDeathEventCalled = false;

    /**
     * Game-only time and game-plus-UI time. Each Last field holds the previous sample in epoch
     * milliseconds.
     */
    private long gameLastTime = 0;
    private long gameTimeSpent = 0;

    private long gameAndUILastTime = 0;
    private long gameAndUITimeSpent = 0;

    /**
     * tickUI() calls since the last periodic save.
     */
    private int ticksOccured = 0;

    private int premiumCurrencySpentThisLevel = 0;

    /**
     * Registered at index 0 of the engine's input multiplexer. Returning false hands the event on
     * to later processors such as the windows, and returning true consumes it.
     */
    protected class InputHandler extends InputAdapter {

        @Override
        public boolean keyDown(int keycode) {
            // E toggles the inventory, but only while the hero is alive and the character, menu
            // and crafting windows are closed.
            if (keycode == Input.Keys.E && !character.isVisible() && !gameMenuWindow.isVisible()
                    && !crafting.isVisible() && !isDead()) {
                if (inventory.isVisible()) {
                    hideUI();
                } else {
                    showInventory();
                }
            }

            // W toggles the character window under the same conditions, with the inventory in
            // place of the character window.
            if (keycode == Input.Keys.W && !inventory.isVisible() && !gameMenuWindow.isVisible()
                    && !crafting.isVisible() && !isDead()) {
                if (character.isVisible()) {
                    hideUI();
                } else {
                    showCharacter();
                }
            }

            // Escape/Back opens the game menu when none of the four full windows is open.
            // Otherwise it falls through to hideUI(), which closes whatever is open.
            if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                if (character.isVisible() || inventory.isVisible() || gameMenuWindow.isVisible()
                        || crafting.isVisible()) {
                } else {
                    showGameMenu();
                    return false;
                }

                hideUI();
            }

            // M opens the returning-user reward window, on desktop builds only.
            if (keycode == Input.Keys.M && (Gdx.app.getType() == Application.ApplicationType.Desktop)) {
                returningUserRewardWindow.setVisibility(true);
            }

            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            return false;
        }

        /**
         * The scroll amount goes straight to zoomCamera(), so a positive amount raises the camera.
         * Events are left to the windows while any of them is open.
         */
        @Override
        public boolean scrolled(float amountX, float amount) {
            if (inventory.isVisible() || character.isVisible() || gameMenuWindow.isVisible()
                    || crafting.isVisible()) {
                return false;
            }

            zoomCamera(amount);

            return true;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // While a full window is open or the hero is dead, taps are not consumed so the UI can
            // handle them.
            if (inventory.isVisible() || character.isVisible() || gameMenuWindow.isVisible()
                    || crafting.isVisible() || hero.isDead()) {
                return false;
            }

            // With a position spell pending, the tap picks the target point on the ground. The
            // pending spell is cleared whether or not the point is in range, so each tap makes at
            // most one cast attempt.
            if (!hero.isCasting() && spellForPosition != null) {
                Intersector.intersectRayPlane(engineControls.getCamera().getPickRay(screenX, screenY), plane,
                        intersection);
                tmp.set(intersection.x, intersection.z);

                if (spellForPosition.inRange(hero.getPosition(), tmp)) {
                    // tmp is shared scratch, so a copy is handed to the cast.
                    hero.startCast(spellForPosition, null, tmp.cpy());

                    spellForPosition = null;
                } else {
                    actionBar.setMessage("You are not in range.");
                    spellForPosition = null;
                }

                actionBar.clearMessageTypePositionMessage();
            } else {
                // Without a pending spell, the closest interactable hit by a ray from the current
                // pointer position becomes the target. Otherwise the tapped ground point becomes
                // the move target, and either choice cancels the current cast.
                Vector3 position = engineControls.getCamera().position;
                Ray ray = engineControls.getCamera().getPickRay(Gdx.input.getX(), Gdx.input.getY());
                Interactable interactable = engineControls.getEntityManager().getClosestInteractableIntersected(
                        position, ray, hero);

                if (interactable != null) {
                    hero.setTargetInteractable(interactable);
                } else {
                    Intersector.intersectRayPlane(engineControls.getCamera().getPickRay(screenX, screenY), plane,
                            intersection);
                    hero.setTargetPosition(new Vector2(intersection.x, intersection.z));
                }

                hero.stopCasting();
            }

            return true;
        }

        /**
         * Touch up and drag events are consumed only while no full window is open.
         */
        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (inventory.isVisible() || character.isVisible() || gameMenuWindow.isVisible()
                    || crafting.isVisible()) {
                return false;
            }

            return true;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (inventory.isVisible() || character.isVisible() || gameMenuWindow.isVisible()
                    || crafting.isVisible()) {
                return false;
            }

            return true;
        }
    }

    /**
     * Pinch-zoom handler, added to the multiplexer after InputHandler and so placed ahead of it.
     */
    protected class GestureHandler extends GestureDetector.GestureAdapter {
        @Override
        public boolean zoom(float initialDistance, float currentDistance) {
            if (inventory.isVisible() || character.isVisible() || gameMenuWindow.isVisible()
                    || crafting.isVisible() || isDead()) {
                return false;
            }

            // A changed initialDistance marks a new pinch. Resetting lastDistance makes the first
            // ratio of that pinch 1, so the camera does not jump.
            if (currentInitialDistance != initialDistance) {
                currentInitialDistance = initialDistance;
                lastDistance = initialDistance;
            }

            // Converts the frame-to-frame finger distance ratio into a camera height change. For
            // example, 200 to 220 pixels gives 1.1, then 1 - 1.1 = -0.1, doubled to -0.2, so the
            // camera drops 0.2 (zooms in) as the fingers spread.
            float change = currentDistance / lastDistance;

            change = 1 - change;
            change = change * 2;

            zoomCamera(change);

            lastDistance = currentDistance;

            // A touch that begins a pinch can also reach InputHandler.touchDown(), which sets a
            // move target. Clearing it keeps the pinch from walking the hero.
            hero.setTargetPosition(null);

            return true;
        }
    }

    public Player(Engine.Controls con) {
        this.engineControls = con;
        this.textEffectManager = new TextEffectManager();

        // Zoom bounds in camera height units.
        minZoom = 3f;
        maxZoom = 10f;

        PersistentData savedData = PersistentData.get();
        boolean loadedStats = false;

        // Saved stats are used when present. Otherwise a new StatsPack is created, and the flag
        // passed to SpellsPack is true only in that case.
        if (savedData.statsPack != null) {
            statsPack = savedData.statsPack.copy();
        } else {
            statsPack = new StatsPack();

            loadedStats = true;
        }

        spellsPack = new SpellsPack(statsPack, loadedStats);

        hero = new Hero(con.getLevel().getSpawnPoint().cpy(), 1, statsPack,
                engineControls);
        // Saved health and mana are applied only when positive, so a zero or negative saved value
        // keeps the Hero's starting value.
        if (statsPack.getCurrentHealth() > 0) {
            hero.setHealth(statsPack.getCurrentHealth());
        }
        if (statsPack.getCurrentMana() > 0) {
            hero.setMana(statsPack.getCurrentMana());
        }
        // Persisted buffs are rebuilt as live buffs on the new hero.
        for (PersistentBuff buff : statsPack.getBuffs()) {
            hero.addBuff(Buff.loadBuff(buff, hero, engineControls));
        }

        // Turns hero combat events into floating damage text, coloured by source: white for
        // attacks, purple for followers, yellow for spells and cyan for enchants.
        hero.setActionListener(new Unit.ActionListener() {
            // A zero amount is shown as "absorbed". The text sits on the ground plane one unit
            // towards negative Z from the target and is scaled 1.25 for critical hits.
            private void createMessage(int amount, boolean isCritical, Attackable attackedInteractable,
                    Color color) {
                String displayMessage = String.valueOf(amount);

                if (amount == 0) {
                    displayMessage = "absorbed";
                }
                Vector3 pos = new Vector3();
                pos.set(attackedInteractable.getPosition().x, 0f,
                        attackedInteractable.getPosition().y - 1);
                textEffectManager.addTextEffect(new DamageText(engineControls, pos.cpy(), displayMessage, color,
                        isCritical ? 1.25f : 1f));
            }

            @Override
            public void damageDealtAttack(int amount, boolean isCritical, Attackable attackedInteractable) {
                createMessage(amount, isCritical, attackedInteractable, Color.WHITE);
            }

            @Override
            public void damageDealtFollower(int amount, boolean isCritical, Attackable attackedInteractable) {
                createMessage(amount, isCritical, attackedInteractable, Color.PURPLE);
            }

            @Override
            public void damageRecieved(int amount, boolean isCritical, Attackable attackedInteractable) {
            }

            @Override
            public void resetCastBar() {
                castingBar.reload();
            }

            @Override
            public void spellOutOfRangeFailed() {
                actionBar.setMessage("You are not in range.");
            }

            @Override
            public void damageDealtSpell(int amount, boolean isCritical, Attackable attackedInteractable) {
                createMessage(amount, isCritical, attackedInteractable, Color.YELLOW);
            }

            @Override
            public void damageDealtEnchant(int amount, boolean isCritical, Attackable attackedInteractable) {
                createMessage(amount, isCritical, attackedInteractable, Color.CYAN);
            }
        });
        engineControls.addEntity(hero);

        inputHandler = new InputHandler();
        // Both processors go to index 0, so the gesture detector (added second) sees events first
        // and InputHandler second, both ahead of any processors added earlier.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);

        gestureDetector = new GestureDetector(new GestureHandler());
        engineControls.getInputMultiplexer().addProcessor(0, gestureDetector);

        // The game-mode class is looked up by name in the gamemode package from the level's
        // setting. It must have a public (Engine.Controls, Player) constructor. Any exception is
        // only printed, which leaves gameMode null.
        try {
            gameMode = (GameMode) Class
                    .forName("com.solnotix.wizardsquest.engine.player.gamemode."
                            + engineControls.getLevel().getGameModeClassName()).getConstructor(Engine.Controls.class,
                                    Player.class)
                    .newInstance(engineControls, this);
        } catch (Exception e) {

            e.printStackTrace(System.err);
        }

        // Every window is registered with the handler so that windowHandler.setVisibility(false)
        // hides them all at once.
        windowHandler = new UIWindowHandler();

        inventory = (InventoryWindow) windowHandler.add(new InventoryWindow(this, con, savedData.inventoryData));
        character = (CharacterWindow) windowHandler.add(new CharacterWindow(this, con));
        actionBar = (ActionBar) windowHandler.add(new ActionBar(this, con, savedData.actionBarData));
        crafting = (CraftWindow) windowHandler.add(new CraftWindow(this, con, savedData.craftingData));
        targetInfo = (TargetInfo) windowHandler.add(new TargetInfo(this, con));
        gameMenuWindow = (GameMenuWindow) windowHandler.add(new GameMenuWindow(this, con));
        // The death window comes from the game mode, so each mode can supply its own.
        heroDeadWindow = windowHandler.add(gameMode.getHeroDeathWindow());
        castingBar = (CastingBar) windowHandler.add(new CastingBar(this, con));
        stash = (StashWindow) windowHandler.add(new StashWindow(this, con, savedData.stashData));
        battlegrounds = (BattlegroundsWindow) windowHandler.add(new BattlegroundsWindow(this, con, 
                savedData.battlegroundsData));
        idleGame = (IdleGameWindow) windowHandler.add(new IdleGameWindow(this, con, savedData.idleGameData));
        adInProgressWindow = (AdInProgressWindow) windowHandler.add(new AdInProgressWindow(this, con));
        returningUserRewardWindow = (ReturningUserRewardWindow) windowHandler.add(new ReturningUserRewardWindow(this, con));

        // Must run after the action bar exists. The character window shares the action bar's slot
        // objects.
        character.setActionBarSlots(actionBar.getSlots());

        actionBar.setVisibility(true);

        // Runs after all windows exist, so the game mode can use them during init.
        gameMode.onInit();

        // Seeds the UI clock so the first tickUI() adds a small gap. gameLastTime starts at 0, so
        // the first tick() gap exceeds 500 ms and is skipped.
        gameAndUILastTime = System.currentTimeMillis();
    }

    /**
     * newItem is read before the add because afterwards the inventory would always report having
     * the item. A failed add shows the "inventory full" yell instead of any pickup text. A
     * successful add plays a sound and shows "new item" text only for an item not already held. It
     * also restarts the highlight window and sends an analytics event.
     */
    public boolean addInventoryItem(Item item) {
        boolean newItem = !inventory.has(item);

        boolean success = inventory.addItemToInventory(item);

        if (!success) {
            if (currentYell != null) {
                currentYell.destroy();
            }

            Vector3 pos = new Vector3();
            Vector2 position = hero.getPosition();
            // The yell is skipped when the hero has no position.
            if (position != null) {
                pos.set(position.x, 0f, position.y - 1);
                currentYell = new YellText(engineControls, pos, "My inventory is full.", Color.WHITE);
                engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
            }
        } else {
            SoundData.playSound("item-inventory", 0.5f);

            if (newItem) {
                Vector3 pos = new Vector3();
                pos.set(hero.getPosition().x, 0f, hero.getPosition().y - 1);
                textEffectManager.addTextEffect(new PickupText(engineControls,
                        pos.cpy(), "new item: " + item.getName(), item.getNameColor()));
            }

            pickedItemUp = true;
            highlightNewItem = 0;

            GoogleAnalyticsHandler.getClient().trackEvent("Item", "Pick Up",
                    item.getName(), 0L);
        }

        return success;
    }

    /**
     * Any pending position spell and the current cast are cancelled first. SELF spells start at
     * once, and TARGET spells need an Attackable target, with a message otherwise. POSITION spells
     * are only stored, and the next ground tap in touchDown() casts them.
     */
    public void castSpell(Spell spell) {
        spellForPosition = null;

        hero.stopCasting();

        if (spell.getType() == Spell.Type.SELF) {
            hero.startCast(spell, null, null);
        } else if (spell.getType() == Spell.Type.TARGET) {
            if (hero.getTargetInteractable() != null) {
                if (hero.getTargetInteractable() instanceof Attackable) {
                    hero.startCast(spell, (Attackable) hero.getTargetInteractable(), null);
                } else {
                    actionBar.setMessage("You cannot attack this target.");
                }
            } else {
                actionBar.setMessage("You don't have a target.");
            }
        } else if (spell.getType() == Spell.Type.POSITION) {
            spellForPosition = spell;
        }
    }

    public void clearSpellForPosition() {
        spellForPosition = null;
    }

    /**
     * Removes both input processors, which reload() adds back, and disposes all windows.
     */
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
        engineControls.getInputMultiplexer().removeProcessor(gestureDetector);
        windowHandler.dispose();
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public BattlegroundsWindow getBattlegrounds() {
        return battlegrounds;
    }

    public Spell getCastedSpell() {
        return hero.getCastedSpell();
    }

    public CharacterWindow getCharacterWindow() {
        return character;
    }

    public CraftWindow getCrafting() {
        return crafting;
    }

    public long getGameAndUITimeSpent() {
        return gameAndUITimeSpent;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public long getGameTimeSpent() {
        return gameTimeSpent;
    }

    public Hero getHero() {
        return hero;
    }

    public IdleGameWindow getIdleGame() {
        return idleGame;
    }

    public InventoryWindow getInventory() {
        return inventory;
    }

    public int getPremiumCurrencySpentThisLevel() {
        return premiumCurrencySpentThisLevel;
    }

    /**
     * Scales linearly with hero level, e.g. level 4 costs 4 * 537 = 2148.
     */
    public int getReviveCost() {
        return statsPack.getLevel() * 537;
    }

    public Spell getSpellForPosition() {
        return spellForPosition;
    }

    public SpellsPack getSpellsPack() {
        return spellsPack;
    }

    public StashWindow getStash() {
        return stash;
    }

    public StatsPack getStatsPack() {
        return statsPack;
    }

    public TextEffectManager getTextEffectManager() {
        return textEffectManager;
    }

    /**
     * tickUI() calls this every frame when no ad is running. The visibility check keeps it from
     * closing other windows or unpausing the game on those frames.
     */
    public void hideAdPauseMenu() {
        if (adInProgressWindow.isVisible()) {
            hideUI();
        }
    }

    /**
     * Hides every window, then brings back the always-on action bar and target info and resumes
     * the game.
     */
    public void hideUI() {
        windowHandler.setVisibility(false);

        actionBar.setVisibility(true);
        targetInfo.setVisibility(true);

        engineControls.pauseGame(false);
    }

    /**
     * While levelStart is set, each call counts up, and the 300th call clears it. The method
     * returns true for calls 1 to 299 and false from then on.
     */
    public boolean highlightPortal() {
        if (levelStart) {
            highlightLevelStart++;
            if (highlightLevelStart >= HIGHLIGHT_TIME) {
                levelStart = false;
                highlightLevelStart = 0;
            }
        }

        return levelStart;
    }

    public boolean isCasting() {
        return hero.isCasting();
    }

    public boolean isDead() {
        return hero.isDead();
    }

    /**
     * Same counting scheme as highlightPortal(). Each successful pickup sets the flag and zeroes
     * the counter, so the window restarts, and showInventory() clears it at once.
     */
    public boolean isNewItem() {
        if (pickedItemUp) {
            highlightNewItem++;
            if (highlightNewItem >= HIGHLIGHT_TIME) {
                pickedItemUp = false;
                highlightNewItem = 0;
            }
        }

        return pickedItemUp;
    }

    /**
     * True after a level-up until the character window is opened, or at level 1 while unspent
     * points remain.
     */
    public boolean isNewLevel() {
        return leveledUp || (statsPack.getPointsFree() > 0 && statsPack.getLevel() == 1);
    }

    /**
     * The order matters: the game mode is told first, then this level's play time is added to
     * completePartTime before saving. Targets are then cleared so the hero does not resume moving,
     * and finally only the death window stays up while the game pauses.
     */
    public void onHeroDeathEvent() {
        gameMode.onHeroDeathEvent();

        PersistentData.get().completePartTime += gameAndUITimeSpent;

        savePersistentData();

        hero.setTargetPosition(null);
        hero.setTargetInteractable(null);

        windowHandler.setVisibility(false);

        heroDeadWindow.setVisibility(true);
        engineControls.pauseGame(true);
    }

    /**
     * Replaces any current yell, posts a reminder in the action bar, reports the new level to
     * analytics and sets the flag that isNewLevel() reports.
     */
    public void onLevelUp() {
        if (currentYell != null) {
            currentYell.destroy();
        }

        Vector3 pos = new Vector3();
        Vector2 position = hero.getPosition();
        if (position != null) {
            pos.set(position.x, 0f, position.y - 1);
            currentYell = new YellText(engineControls, pos, "I feel stronger...", Color.WHITE);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(currentYell);
        }

        actionBar.setMessage("Level up! Don't forget to spend new points.");

        GoogleAnalyticsHandler.getClient().trackEvent("Level Up",
                PersistentData.get().currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());

        leveledUp = true;
    }

    public void onPicklock() {
        GoogleAnalyticsHandler.getClient().trackEvent("Door Picklock",
                PersistentData.get().currentLevel, "Level: " + statsPack.getLevel(), statsPack.getLevel());
    }

    /**
     * Re-adds the input processors at the front and re-attaches each window's input handling. It
     * recreates the target info, game menu, casting bar and death window, and relinks the
     * character window to the action bar slots.
     */
    public void reload() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
        engineControls.getInputMultiplexer().addProcessor(0, gestureDetector);

        inventory.setInputHandler();
        character.setInputHandler();
        actionBar.setInputHandler();
        character.setActionBarSlots(actionBar.getSlots());
        crafting.setInputHandler();
        stash.setInputHandler();
        battlegrounds.setInputHandler();
        idleGame.setInputHandler();
        adInProgressWindow.setInputHandler();
        returningUserRewardWindow.setInputHandler();

        windowHandler.remove(targetInfo);
        targetInfo = (TargetInfo) windowHandler.add(new TargetInfo(this, engineControls));

        windowHandler.remove(gameMenuWindow);
        gameMenuWindow = (GameMenuWindow) windowHandler.add(new GameMenuWindow(this, engineControls));

        windowHandler.remove(castingBar);
        castingBar = (CastingBar) windowHandler.add(new CastingBar(this, engineControls));

        // The death window's visibility is read before it is replaced. Everything is then hidden
        // and only that visibility is restored. A living hero gets the paused game menu.
        boolean deadWindowVisible = heroDeadWindow.isVisible();
        windowHandler.remove(heroDeadWindow);
        heroDeadWindow = windowHandler.add(gameMode.getHeroDeathWindow());
        windowHandler.setVisibility(false);
        heroDeadWindow.setVisibility(deadWindowVisible);

        if (!deadWindowVisible) {
            showGameMenu();
        }
    }

    /**
     * Floating text is hidden while the hero is dead. The game mode's overlay is drawn after the
     * windows.
     */
    public void renderUI() {
        if (!isDead()) {
            textEffectManager.renderUI();
        }

        windowHandler.renderUI();

        gameMode.renderUI();
    }

    public void resize(int width, int height) {
        windowHandler.resize(width, height);
    }

    /**
     * Exiting clears teleportedFromLevel. Otherwise the current level is recorded there before
     * switching to the base level.
     */
    public void returnToBase(boolean exit) {
        if (exit) {
            PersistentData.get().teleportedFromLevel = null;
        } else {
            PersistentData.get().teleportedFromLevel = PersistentData.get().currentLevel;
        }

        setLevelAndSaveExit(BASE_LEVEL, exit);
    }

    public void savePersistentData() {
        PersistentData.save();
    }

    /**
     * Adds this level's play time to completePartTime, lets the game mode react, then reloads the
     * engine. The level random state is reset only for non-base levels when the game mode allows
     * it, and an interstitial ad is shown when the game mode asks for one.
     */
    public void setLevelAndSaveExit(String level, boolean exit) {
        PersistentData.get().completePartTime += gameAndUITimeSpent;

        gameMode.onSetLevelAndSaveExit(level, exit);

        engineControls.reload();

        if (!level.equals(BASE_LEVEL) && gameMode.resetRandom()) {
            Level.resetRandom();
        }

        if (gameMode.showAd()) {
            engineControls.getMainControls().showInterstitialAd();
        }
    }

    /**
     * Only acts when the overlay is not already up, so calling it every frame does not keep
     * re-hiding windows.
     */
    public void showAdPauseMenu() {
        if (!adInProgressWindow.isVisible()) {
            windowHandler.setVisibility(false);
            adInProgressWindow.setVisibility(true);
            engineControls.pauseGame(true);
        }
    }

    /**
     * Like each show method below, this hides every window, shows one and pauses the game, and
     * hideUI() undoes it.
     */
    public void showBattlegrounds() {
        windowHandler.setVisibility(false);

        battlegrounds.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showCharacter() {
        // Opening the character window ends the level-up indicator reported by isNewLevel().
        leveledUp = false;

        windowHandler.setVisibility(false);

        character.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showCrafting() {
        windowHandler.setVisibility(false);

        crafting.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showGameMenu() {
        windowHandler.setVisibility(false);

        gameMenuWindow.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showIdleGame() {
        windowHandler.setVisibility(false);

        idleGame.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showInventory() {
        // Opening the inventory ends the new-item highlight reported by isNewItem().
        pickedItemUp = false;

        windowHandler.setVisibility(false);

        inventory.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showReturningUserRewardWindow() {
        windowHandler.setVisibility(false);

        returningUserRewardWindow.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void showStash() {
        windowHandler.setVisibility(false);

        stash.setVisibility(true);
        engineControls.pauseGame(true);
    }

    public void stopCasting() {
        hero.stopCasting();
    }

    /**
     * Subtracts from the balance and counts the amount towards this level's spending total.
     */
    public void substractPremiumCurrency(int amount) {
        statsPack.changePremiumCurrency(-amount);
        premiumCurrencySpentThisLevel += amount;
    }

    public void tick() {
        if (!hero.isDead()) {
            // Re-armed on every living tick so the next death fires onHeroDeathEvent() again.
            onHeroDeathEventCalled = false;

            // The casting bar is visible only while casting and shows the elapsed cast time.
            castingBar.setVisibility(hero.isCasting());
            if (hero.isCasting()) {
                castingBar.setCompletion(hero.getCastTimeElapsed());
            }

            // ----------
            // Item pickup
            Vector2 heroPos = hero.getPosition();
            for (PickableItem pickableItem : engineControls.getEntityManager().getPickableItems(heroPos,
                    PICKABLE_ITEM_MAGNET_RANGE)) {
                // Items already flagged for removal are skipped.
                if (!pickableItem.remove()) {
                    Vector2 faderPos = pickableItem.getPosition();
                    boolean pickUp = false;

                    // Items within 0.1 units are taken at once. Farther ones are pulled towards
                    // the hero.
                    if (heroPos.dst(faderPos) < PICKABLE_ITEM_PICKUP_RANGE) {
                        pickUp = true;
                    } else {
                        // The factor is 0 at the magnet edge and nears 1 next to the hero, and the
                        // step is 0.025 * 0.5 / (1 - factor). At distance 1.5 the factor is 0.5
                        // and the step 0.025. At 0.5 it is 0.075, clamped to 0.06. The != 1 check
                        // avoids dividing by zero at distance 0.
                        float centrifugalInterp = (PICKABLE_ITEM_MAGNET_RANGE - faderPos.dst(heroPos))
                                / PICKABLE_ITEM_MAGNET_RANGE;
                        if (centrifugalInterp != 1) {

                            tmp.set(heroPos).sub(faderPos).nor()
                                    .scl(
                                            PICKABLE_ITEM_MAGNET_SPEED
                                                    * (0.5f / (1f - centrifugalInterp)))
                                    .clamp(0f, 0.06f);
                            // items drift slowly when the inventory has no room for them
                            if (pickableItem.hasItem() && inventory.isFullFor(pickableItem.getItem())) {
                                tmp.clamp(0f, 0.01f);
                            }
                            // A step at least as long as the remaining gap counts as arrival, so
                            // the item never overshoots the hero.
                            if (tmp.len() >= heroPos.dst(faderPos)) {
                                pickUp = true;
                            } else {
                                // tmp becomes the candidate position and is applied only where the
                                // collision map says it is walkable, so items stop at walls.
                                if (engineControls.getCollisionMap().isWalkable(tmp.add(faderPos))) {
                                    faderPos.set(tmp);
                                }
                            }
                        }
                    }

                    if (pickUp) {
                        // An item is removed from the ground only if the inventory accepted it, so
                        // a full inventory leaves it lying there. A recipe pickup is always
                        // consumed, whether or not it was already known.
                        if (pickableItem.hasItem()) {
                            if (addInventoryItem(pickableItem.getItem())) {
                                pickableItem.pick();
                            }
                        } else {
                            SoundData.playSound("item-inventory", 0.5f);

                            if (crafting.addRecipe(pickableItem.getRecipe())) {
                                Vector3 pos = new Vector3();
                                pos.set(hero.getPosition().x, 0f, hero.getPosition().y - 1);
                                textEffectManager.addTextEffect(new PickupText(engineControls,
                                        pos.cpy(), "learned new recipe: " + pickableItem.getRecipe().getName(),
                                        pickableItem.getRecipe().getNameColor()));

                                GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Learned",
                                        pickableItem.getRecipe().getEnumKey().name(),
                                        0L);
                            } else {
                                Vector3 pos = new Vector3();
                                pos.set(hero.getPosition().x, 0f, hero.getPosition().y - 1);
                                textEffectManager.addTextEffect(new PickupText(engineControls,
                                        pos.cpy(), "already know this one: " + pickableItem.getRecipe().getName(),
                                        pickableItem.getRecipe().getNameColor()));
                            }

                            pickableItem.pick();
                        }
                    }
                }
            }

            // A negative returningUserRewardedUpTo means no deadline is stored yet. It is set to
            // 04:00:00.000 local time on the next day and saved at once.
            if (!returningUserRewardWindow.isVisible()) {
                PersistentData data = PersistentData.get();
                Calendar calendar = Calendar.getInstance();

                if (data.returningUserRewardedUpTo < 0) {
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 4);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    data.returningUserRewardedUpTo = calendar.getTimeInMillis();
                    
                    PersistentData.save();
                } else {
                    // Once the current time passes the stored deadline, the reward window opens.
                    // The visibility check above stops it being reopened every tick.
                    if (data.returningUserRewardedUpTo < calendar.getTimeInMillis()) {
                        showReturningUserRewardWindow();
                    }
                }
            }
        } else {
            // The death event waits for the death particles to finish and then fires once.
            if (hero.deathParticleFinished() && !onHeroDeathEventCalled) {
                onHeroDeathEventCalled = true;
                onHeroDeathEvent();
            }
        }

        // Target info is refreshed on every tick, alive or dead.
        targetInfo.setInteractable(hero.getTargetInteractable());

        if (!cameraZoomFromSaveSet) {
            // A saved zoom is applied only if positive. Otherwise the camera keeps its current
            // height.
            if (PersistentData.get().currentZoom > 0) {
                engineControls.getCamera().position.y = PersistentData.get().currentZoom;
            }

            cameraZoomFromSaveSet = true;
        }

        // The focus point chases the hero at up to 0.5 units per tick and snaps once closer than
        // 0.5. For example, a 2-unit jump closes in four ticks.
        if (focusPoint == null) {
            focusPoint = hero.getPosition().cpy();
        } else {
            tmp.set(hero.getPosition()).sub(focusPoint);

            if (tmp.len() < 0.5f) {
                focusPoint.set(hero.getPosition());
            } else {
                focusPoint.add(tmp.nor().scl(0.5f));
            }
        }
        engineControls.focusCamera(focusPoint);

        textEffectManager.tick();

        // Gaps of 500 ms or more, such as pauses or the first call, are not counted as game time.
        long now = System.currentTimeMillis();
        if (now - gameLastTime < 500) // prevent huge number in case of delay
        {
            gameTimeSpent += now - gameLastTime;
        }
        gameLastTime = now;
    }

    public void tickUI() {
        // Polls the global ad flag every UI tick and shows or hides the ad pause overlay to match.
        if (AD_IN_PROGRESS) {
            showAdPauseMenu();
        } else {
            hideAdPauseMenu();
        }

        gameMode.tick();
        windowHandler.tick();

        if (actionBar.isVisible()) {
            PlatformSpecificControlsHandler.getClient().showAds(false, false);
        } else {
            PlatformSpecificControlsHandler.getClient().showAds(false, false);
        }

        // premiumCurrencyBought is a running total of purchases and premiumCurrencyAdded is how
        // much of it is already credited. Only the difference is added, e.g. bought 500 and added
        // 300 credits 200 and records 500.
        int bought = PersistentData.get().premiumCurrencyBought;
        if (bought > statsPack.getPremiumCurrencyAdded()) {
            int add = bought - statsPack.getPremiumCurrencyAdded();
            statsPack.changePremiumCurrency(add);

            statsPack.setPremiumCurrencyAdded(bought);
        }

        // Adds game-plus-UI time to both this level's total and the lifetime total, dropping gaps
        // of 500 ms or more.
        long now = System.currentTimeMillis();
        if (now - gameAndUILastTime < 500) // prevent huge number in case of delay
        {
            gameAndUITimeSpent += now - gameAndUILastTime;
            PersistentData.get().totalTimePlayedInMillis += now
                    - gameAndUILastTime;
        }
        gameAndUILastTime = now;

        // Every 600 calls, the game mode prepares its data, progress is saved and the
        // return-reward notification is reset. Subtracting keeps the counter from growing without
        // bound.
        ticksOccured++;
        if (ticksOccured >= PERSIST_SAVE_DAT_INTERVAL) {
            ticksOccured -= PERSIST_SAVE_DAT_INTERVAL;

            gameMode.onPeriodicPersistentDataSave();
            savePersistentData();

            PlatformSpecificControlsHandler.getClient().resetReturnRewardNotification();
        }
    }

    /**
     * The step is clamped so the camera height stays within [minZoom, maxZoom], e.g. at height 9.5
     * a step of 1 becomes 0.5 and ends at 10. The resulting height is stored for the next session.
     */
    public void zoomCamera(float amount) {
        PerspectiveCamera camera = engineControls.getCamera();

        if (camera.position.y + amount > maxZoom) {
            amount = maxZoom - camera.position.y;
        }

        if (camera.position.y + amount < minZoom) {
            amount = minZoom - camera.position.y;
        }
        camera.position.y += amount;

        PersistentData.get().currentZoom = camera.position.y;
    }
}
