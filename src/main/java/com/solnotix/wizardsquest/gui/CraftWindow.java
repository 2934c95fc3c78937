/*
 * Crafting screen: while no craft runs it pages through the known recipes three at a time, and
 * while one runs it shows progress with cancel, redeem and optional instant-finish controls.
 * Starting a recipe from its popup takes resources and gold and stores the start time. Progress is
 * always worked out from the wall clock, so tick, cancel, redeem and rendering all read
 * craftingRecipe and craftingStartTime. addRecipe and removeRecipe keep recipes, craftButtons and
 * knownRecipes in step. State is restored from and written to PersistenceData, and an input
 * handler first in the engine's multiplexer sends touches to one of two button handlers.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeType;
import com.solnotix.wizardsquest.engine.player.crafting.ResearchRecipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.popup.RecipePopup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.CraftingProgressBar;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.DateFormatter;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class CraftWindow extends EngineUIWindow implements Disposable {
  /**
   * Snapshot saved between sessions: recipe enum names plus the running craft and the research
   * tier.
   */
  public static class PersistenceData {
    public long craftingStartTime;
    /**
     * Enum name of the recipe being crafted, or null when nothing is running; the start time and
     * currency fields only mean something when this is set.
     */
    public String currentlyCraftedRecipe;
    public ArrayList<String> knownRecipes = new ArrayList<>();
    /**
     * Premium currency paid to finish the craft at once; cancel refunds it only when the craft had
     * already finished.
     */
    public int craftingCurrencySpent = 0;
    /**
     * -1 means no tier was saved; the constructor only copies values of zero or more, so the
     * default of 0 stays in place.
     */
    public int craftingTier = -1;
  }

  private StatsPack statsPack;

  /**
   * Fixed pixel rectangles cut from the shared craft sheet; the nested button classes return these
   * static regions as their up and down images.
   */
  private static ManagedRegion textureButtonUp = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 1, 42, 14);

  private static ManagedRegion textureButtonDown = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 16, 42, 14);

  private static ManagedRegion textureButtonCraftUp = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 31, 48, 14);

  private static ManagedRegion textureButtonCraftDown = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 197, 46, 48, 14);

  private static ManagedRegion textureButtonNoWaitUp = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 79, 82, 58, 18);

  private static ManagedRegion textureButtonNoWaitDown = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 79, 101, 58, 18);

  private static ManagedRegion textureButtonLeftUp = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 246, 1, 16, 32);

  private static ManagedRegion textureButtonLeftDown = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 263, 1, 16, 32);

  private static ManagedRegion textureButtonRightUp = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 246, 34, 16, 32);

  private static ManagedRegion textureButtonRightDown = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 263, 34, 16, 32);

  private static ManagedRegion textureButtonCancelUp = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 280, 46, 16, 16);

  private static ManagedRegion textureButtonCancelDown = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 297, 46, 16, 16);

  /**
   * Child window shown above this one (recipe details or instant craft); rendering, resizing,
   * visibility and dispose are passed on to it when it is non-null.
   */
  private EngineUIWindow popup;
  private ManagedRegion textureCraftWindow = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-craft-main"), 0, 0, 196, 81);
  private ManagedRegion textureEmptyWindow = new ManagedRegion(
      DrawableData.textureAtlas.findRegion("gui/gui-empty-window"), 0, 0, 196, 81);

  /**
   * listHandler holds the buttons of the recipe list view and craftingHandler those of the
   * running-craft view; only one of them gets input and rendering at a time, chosen by whether
   * craftingRecipe is set.
   */
  private ButtonHandler listHandler = new ButtonHandler();
  private ButtonHandler craftingHandler = new ButtonHandler();
  private CraftingProgressBar progressBar = new CraftingProgressBar(this, 0, 5);

  // Buttons/state for list part/crafting part
  private LeftRightButton leftButton;
  private LeftRightButton rightButton;
  /**
   * Index of the first recipe on the current page, kept a multiple of 3 by the constructor and the
   * arrow buttons; tick hides the arrows at the first and last page.
   */
  private int currentIndex = 0;
  private RedeemButton redeemButton;
  private MenuButton resumeButton;
  private NoWaitButton noWaitButton;
  private CancelButton cancelButton;

  /**
   * Set by setVisibility so the first render after showing stops the progress bar's interpolation
   * instead of animating from an old value.
   */
  private boolean renderAfterVisibilityChange = true;
  /**
   * Exposed through highlight(): set when a recipe is added or a craft finishes, cleared while the
   * window is visible or shown.
   */
  private boolean highlightCrafting = false;
  /**
   * Makes sure a finished craft sets the highlight only once, not on every tick after it ends.
   */
  private boolean onCraftFinishedCalled = false;
  private int craftingTier = 0;

  private InputHandler inputHandler = new InputHandler();

  /**
   * The collections must exist before addRecipe runs, and engineControls must be set by the
   * superclass before setInputHandler registers the handler.
   */
  public CraftWindow(Player player, Engine.Controls engineControls, PersistenceData persistenceData) {
    super(player, engineControls, 196, 81);

    setInputHandler();

    statsPack = player.getStatsPack();
    recipes = new ArrayList<>();
    craftButtons = new ArrayList<>();
    knownRecipes = new HashSet<>();

    // Saved data replaces the starter recipes; names not found in RecipeList are skipped quietly.
    if (persistenceData != null) {
      RecipeList[] recipeLists = RecipeList.values();
      HashMap<String, RecipeList> nameToList = new HashMap<>();
      for (RecipeList list : recipeLists) {
        nameToList.put(list.name(), list);
      }

      if (persistenceData.knownRecipes != null) {
        // The TreeSet drops duplicate names and adds them alphabetically; addRecipe then re-sorts
        // by Recipe ordering anyway.
        Set<String> sortedNames = new TreeSet<>();
        for (String name : persistenceData.knownRecipes) {
          sortedNames.add(name);
        }

        for (String name : sortedNames) {
          if (nameToList.containsKey(name)) {
            addRecipe(nameToList.get(name).getNewRecipe());
          }
        }
      }

      // A saved craft is restored with its original start time, so time passed while the game was
      // closed counts towards it.
      if (persistenceData.currentlyCraftedRecipe != null && nameToList.containsKey(persistenceData.currentlyCraftedRecipe)) {
        craftingRecipe = nameToList.get(persistenceData.currentlyCraftedRecipe).getNewRecipe();
        craftingStartTime = persistenceData.craftingStartTime;
        craftingCurrencySpent = persistenceData.craftingCurrencySpent;
      }

      if (persistenceData.craftingTier >= 0) {
        craftingTier = persistenceData.craftingTier;
      }
    } else {
      // No saved data: a fresh player gets this fixed starter set.
      addRecipe(RecipeList.ITEM_HEALTH_POTION.getNewRecipe());
      addRecipe(RecipeList.ITEM_MANA_POTION.getNewRecipe());
      addRecipe(RecipeList.ENCHANT_WEAPON_ATTACK_2.getNewRecipe());
      addRecipe(RecipeList.ITEM_COOKED_PORK_AND_CHIPS.getNewRecipe());
      addRecipe(RecipeList.ITEM_SOURCE_OF_MADNESS_10.getNewRecipe());
      addRecipe(RecipeList.ITEM_SOURCE_OF_MADNESS_33.getNewRecipe());
      addRecipe(RecipeList.ITEM_SOURCE_OF_MADNESS_99.getNewRecipe());
    }

    // Adds the research recipe of the next tier, so it is offered in both the saved and the fresh
    // case.
    addNextResearchRecipe();
    // A craft restored as already finished is highlighted at once.
    highlightCrafting = isCrafting() && getCraftTimeLeft() <= 0;

    // List-view resume button; the running-craft view has its own so each handler owns its button.
    listHandler.buttons.add(new MenuButton(this, 25, 61, "Resume game", new Button.ButtonCallback() {
      @Override public void onClick() {
        player.hideUI();
      }
    }));

    leftButton = new LeftRightButton(this, 4, 16, "", true, new Button.ButtonCallback() {
      @Override public void onClick() {
        // The arrows step a whole page of three; tick hides them at the ends so the index does not
        // leave the valid pages.
        currentIndex = currentIndex - 3;
      }
    });
    listHandler.buttons.add(leftButton);

    rightButton = new LeftRightButton(this, 176, 16, "", false, new Button.ButtonCallback() {
      @Override public void onClick() {
        currentIndex = currentIndex + 3;
      }
    });
    listHandler.buttons.add(rightButton);

    redeemButton = new RedeemButton(this, 35, 61, "Redeem item", new Button.ButtonCallback() {
      @Override public void onClick() {
        redeem();
      }
    });
    craftingHandler.buttons.add(redeemButton);

    resumeButton = new MenuButton(this, 0, 61, "Resume game", new Button.ButtonCallback() {
      @Override public void onClick() {
        player.hideUI();
      }
    });
    craftingHandler.buttons.add(resumeButton);

    // The instant-finish button only exists when the platform allows in-app purchases, so
    // noWaitButton may stay null and later code checks for that.
    if (PlatformSpecificControlsHandler.getClient().allowInAppPurchases()) {
      noWaitButton = new NoWaitButton(this, 66, 23, "I don't want to wait", new Button.ButtonCallback() {
        @Override public void onClick() {
          popup = new InstantCraftWindow(player, engineControls, CraftWindow.this);
        }
      });
      craftingHandler.buttons.add(noWaitButton);
    }

    cancelButton = new CancelButton(this, 140, 5, "", new Button.ButtonCallback() {
      @Override public void onClick() {
       cancel();
      }
    });
    craftingHandler.buttons.add(cancelButton);

    // Picks the starting page by counting known recipes below the current tier, plus one, then
    // rounding down to a page start. Example: 4 such recipes gives 5, and (5 / 3) * 3 = 3, the
    // second page; an index past the list falls back to 0.
    for (RecipeList list : knownRecipes) {
      if (list.getRecipeTier() < craftingTier) {
        currentIndex++;
      }
    }

    currentIndex++;
    currentIndex = (currentIndex / 3) * 3;
    if (currentIndex >= recipes.size() || currentIndex < 0) {
      currentIndex = 0;
    }
  }

  /**
   * Returns the spent resources and gold. Each item that does not fit the inventory is dropped as
   * a pickable at the hero's position, and the UI is closed so the player can see them.
   */
  private void cancel() {
    long timeLeft = getCraftTimeLeft();

    // The analytics value is the time left, which is negative when the craft had already finished.
    GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Cancelled", craftingRecipe.getEnumKey().name(), timeLeft);
    PlatformSpecificControlsHandler.getClient().cancelCrafting();
    boolean itemsDropped = false;

    // Not enough space, drop items
    for (Item item : craftingRecipe.getResourcesFactory().getItems()) {
      if (player.getInventory().isFullFor(item)) {
        engineControls.addEntity(new PickableItem(player.getHero().getPosition().cpy(), item, engineControls));
        itemsDropped = true;
      } else {
        player.getInventory().addItemToInventory(item);
      }
    }

    player.getStatsPack().changeGold(craftingRecipe.getCost());

    // Premium currency comes back only when the craft was already complete (time left zero or
    // below) and currency was spent on it, which is the case after instantFinishCraft.
    if (timeLeft <= 0 && craftingCurrencySpent > 0) {
      player.getStatsPack().changePremiumCurrency(craftingCurrencySpent);
    }

    // Clearing the recipe switches renderUI and input back to the list view.
    craftingRecipe = null;

    if (itemsDropped) {
      player.hideUI();
    }
  }

  /**
   * Does nothing until the craft time has run out. If redeem on the recipe returns false the craft
   * stays in place so the player can try again or cancel.
   */
  private void redeem() {
    if (getCraftTimeLeft() <= 0) {
      GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Redeemed", craftingRecipe.getEnumKey().name(),
          craftingRecipe.getCraftMillisTime());
      PlatformSpecificControlsHandler.getClient().cancelCrafting();
      if (craftingRecipe.redeem(player)) {
        // After research the crafting window is shown again, since research can add recipes; other
        // rewards open the inventory.
        if (craftingRecipe instanceof ResearchRecipe) {
          craftingRecipe = null;
          player.showCrafting();
        } else {
          craftingRecipe = null;
          player.showInventory();
        }
      }
    }
  }

  /**
   * Draws the running or finished craft. Button visibility and positions are reset on every frame
   * from the time left, so this method is what switches the view between its running and finished
   * layouts.
   */
  private void renderCrafting() {
    RenderUtils.blit(textureEmptyWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);

    Recipe recipe = craftingRecipe;
    // Enabled again each frame and disabled below only while getRedeemError reports a problem.
    redeemButton.disabled = false;

    long timeElapsed = getCraftTimeElapsed();
    long timeLeft = getCraftTimeLeft();
    // All offsets are in unscaled window units multiplied by sizeScale; topX is shifted 3 units
    // left of the window edge.
    int topX = getWindowTopLeftX() - 3 * sizeScale;
    int topY = getWindowTopLeftY();
    int sizeX = getWindowSizeX() * sizeScale;
    int sizeY = getWindowSizeY() * sizeScale;

    // The title row sits lower while crafting (43 units) than when finished (30), leaving room for
    // the redeem messages.
    int mainTextOffset = timeLeft > 0 ? 43 : 30;

    String craftTextRegular;
    if (timeLeft > 0) {
      craftTextRegular = "Crafting: ";
    } else {
      craftTextRegular = "Crafted: ";
    }

    DrawableData.font.getData().setScale(getFontScale());
    RenderUtils.GL.setText(DrawableData.font, recipe.getName());
    // Width of the name plus 18 units for the 16-unit icon and a gap, so the label, icon and name
    // can be centred together.
    float nameWidth = RenderUtils.GL.width + sizeScale * 18;

    DrawableData.font.getData().setScale(sizeScale);
    RenderUtils.GL.setText(DrawableData.font, craftTextRegular);
    float regularWidth = RenderUtils.GL.width;

    float textWidth = nameWidth + regularWidth;
    // Left edge that centres label plus icon plus name in the window; the icon goes right after
    // the label's drawn width.
    int startX = sizeX / 2 + topX - (int) textWidth / 2;

    int recipeX = (int) (startX + RenderUtils.blitText(craftTextRegular, startX, topY + sizeScale * 8 + mainTextOffset * sizeScale,
        Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width);
    RenderUtils.blit(recipe.getIcon(), recipeX, topY + mainTextOffset*sizeScale, 16 * sizeScale, 16 * sizeScale,
        0, false);

    DrawableData.font.getData().setScale(getFontScale());
    int count = recipe.getRewardCount();
    // Reward counts above one are drawn twice, black offset by one pixel then white, giving a
    // shadow.
    if (count > 1) {
      RenderUtils.blitText(count + "x", 16 * sizeScale + recipeX + 1, 16 * sizeScale + mainTextOffset*sizeScale + topY + 1, Color.BLACK,
          RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
      RenderUtils.blitText(count + "x", recipeX + 16 * sizeScale, 16 * sizeScale + mainTextOffset*sizeScale + topY, Color.WHITE,
          RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
    }

    RenderUtils.blitText(recipe.getName(), recipeX + 18 * sizeScale, 2 * sizeScale + mainTextOffset * sizeScale + topY, recipe.getNameColor(),
        RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

    RenderUtils.blitText(recipe.getType(), recipeX + 18 * sizeScale, 14 * sizeScale + mainTextOffset * sizeScale + topY, Color.GRAY,
        RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);

    if (timeLeft > 0) {
      // Completion is the fraction of the craft time used; e.g. 15000 ms elapsed of 60000 ms gives
      // 0.25.
      progressBar.setCompletion(((float) timeElapsed / craftingRecipe.getCraftMillisTime()));
      progressBar.setText("Time left: " + DateFormatter.formatDate(timeLeft, false));
      progressBar.posX = 34;
      cancelButton.visible = true;
      if (noWaitButton != null) {
        noWaitButton.visible = true;
      }
      redeemButton.visible = false;
      resumeButton.posx = 74;

      // Tells the player whether quitting keeps the craft, based on whether the saved data already
      // holds this exact craft.
      boolean isPersisted = isPersisted();
      DrawableData.font.getData().setScale(getSmallFontScale());
      RenderUtils.blitText(isPersisted ? "crafting will continue" : "crafting is not saved", topX + sizeScale * 36, sizeScale * 73 + topY,
          Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);

      RenderUtils.blitText(isPersisted ? "you can quit the game" : "complete level to save", topX + sizeScale * 36, sizeScale * 76 + topY,
          Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
    } else {
      if (noWaitButton != null) {
        noWaitButton.visible = false;
      }
      redeemButton.visible = true;
      progressBar.setCompletion(1);
      progressBar.setText("Completed!");

      // A redeem error disables redeem but keeps cancel visible, so the player can still get the
      // resources back.
      String error = craftingRecipe.getRedeemError(player);
      if (error != null) {
        RenderUtils.blitText(error, topX + sizeScale * 59, sizeScale * 56 + topY, Color.RED, RenderUtils.TextAlligment.MIDDLE,
            RenderUtils.TextAlligment.MIDDLE);
        redeemButton.disabled = true;
        cancelButton.visible = true;
        progressBar.posX = 34;
      } else {
        String postText = craftingRecipe.getRedeemInfo(player);
        if (postText != null) {
          RenderUtils.blitText(postText, sizeScale * 38 + topX, sizeScale * 56 + topY, Color.WHITE, RenderUtils.TextAlligment.RIGHT,
              RenderUtils.TextAlligment.TOP);
        }
        cancelButton.visible = false;
        progressBar.posX = 43;
      }
      resumeButton.posx = 113;
    }

    // Only the first frame after a visibility change snaps the bar, so it does not animate from
    // the value it had when the window was last shown.
    if (renderAfterVisibilityChange) {
      renderAfterVisibilityChange = false;
      progressBar.stopCompletionInterpolation();
    }

    progressBar.render();
    craftingHandler.render();
  }

  /**
   * Draws one page of up to three recipes at 51-unit spacing, each with icon, name, type, resource
   * costs, craft time and its cost button.
   */
  private void renderList() {
    RenderUtils.blit(textureCraftWindow, getWindowTopLeftX(), getWindowTopLeftY(), windowSizeX * sizeScale, windowSizeY * sizeScale, 0, false);

    RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), getWindowTopLeftX() + 73 * sizeScale,
        getWindowTopLeftY() + 64 * sizeScale, 8 * sizeScale, 8 * sizeScale, 0, false);

    DrawableData.font.getData().setScale(sizeScale);
    RenderUtils.blitText(Integer.toString(statsPack.getGold()),
        getWindowTopLeftX() + 123 * sizeScale, getWindowTopLeftY() + 68 * sizeScale,
        RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

    // All craft buttons are hidden first and only the ones on the current page are shown again, so
    // buttons on other pages can't be hit.
    for (CraftButton craftButton : craftButtons) {
      craftButton.visible = false;
    }

    for (int i = currentIndex; i < currentIndex + 3; i++) {
      if (i < recipes.size()) {
        int topX = getWindowTopLeftX() + 22 * sizeScale + (i - currentIndex) * 51 * sizeScale;
        int topY = getWindowTopLeftY() + 5 * sizeScale;
        Recipe recipe = recipes.get(i);
        if (recipe.getIcon() == null) {
          System.err.println("Missing texture for: " + recipe.getName());
        }
        RenderUtils.blit(recipe.getIcon(), topX + 1*sizeScale, topY + 1*sizeScale,
            16 * sizeScale, 16 * sizeScale, 0, false);

        DrawableData.font.getData().setScale(getFontScale());
        int count = recipe.getRewardCount();
        if (count > 1) {
          RenderUtils.blitText(count + "x", topX + 16 * sizeScale + 1, topY + 16 * sizeScale + 1, Color.BLACK,
              RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
          RenderUtils.blitText(count + "x", topX + 16 * sizeScale, topY + 16 * sizeScale, Color.WHITE,
              RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
        }

        DrawableData.font.setColor(recipe.getNameColor());
        DrawableData.font.draw(DrawableData.spriteBatch, recipe.getName(),
            topX + 18 * sizeScale, topY + 1 * sizeScale, 31 * sizeScale, Align.left, true);
        // Measures the wrapped name at 31 units wide; the type line is drawn only when the name
        // ends above 13 units, so a name wrapped onto several lines does not overlap it.
        RenderUtils.GL.setText(DrawableData.font, recipe.getName(), Color.WHITE,
            31 * sizeScale, Align.left, true);

        if (topY + 1 * sizeScale + RenderUtils.GL.height < topY + 13 * sizeScale) {
          RenderUtils.blitText(recipe.getType(), topX + 18 * sizeScale, topY + 17 * sizeScale,
              Color.GRAY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.TOP);
        }

        // Relies on craftButtons having the same order as recipes, which addRecipe keeps by
        // sorting both with the same recipe ordering.
        craftButtons.get(i).visible = true;
        craftButtons.get(i).posx = ((i - currentIndex) * 51) + 22 + 1;
        craftButtons.get(i).posy = 24;

        int cost = 0;
        int resourceSize = 8 * sizeScale;
        int separator = 1 * sizeScale;
        // Width of the resource row: n icons of 8 units plus n-1 gaps of 1 unit. Example: 3
        // resources at scale 2 gives 3*16 + 2*2 = 52 pixels, centred on the slot's midpoint 25
        // units in.
        int resourcesTotalWidth = cost + recipe.getResources().length * resourceSize +
            ((recipe.getResources().length - 1) * separator);
        for (int j = 0; j < recipe.getResources().length; ++j) {
          int adjustedTopX = topX + 25 * sizeScale - resourcesTotalWidth / 2 + cost + j * (resourceSize + separator);
          int adjustedTopY = topY + 34 * sizeScale;
          if (recipe.getResources()[j].getTexture() == null) {
            System.err.println("Missing texture for: " + recipe.getResources()[j].getName());
          }
          RenderUtils.blit(recipe.getResources()[j].getTexture(), adjustedTopX, adjustedTopY,
              8 * sizeScale, 8 * sizeScale, 0, false);

          int resourceCount = recipe.getResources()[j].getCount();
          RenderUtils.blitText("" + resourceCount, adjustedTopX + 8*sizeScale + 1, adjustedTopY + 8*sizeScale + 1,
              Color.BLACK, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
          // A count is green when the inventory already holds that resource and red when it does
          // not.
          RenderUtils.blitText("" + resourceCount, adjustedTopX + 8*sizeScale, adjustedTopY + 8*sizeScale,
              player.getInventory().has(recipe.getResources()[j]) ? Color.GREEN : Color.RED,
              RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
        }

        DrawableData.font.getData().setScale(getFontScale());
        RenderUtils.blitText("Time: " + DateFormatter.formatDate(recipe.getCraftMillisTime()), topX + 24 * sizeScale, topY + 47 * sizeScale,
            RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);

      }
    }

    listHandler.render();
    // The list view has no progress bar, so the flag is just cleared here.
    renderAfterVisibilityChange = false;
  }
  // /////////////////////////////////////////////////////// HELPER RECIPE FUNCTIONS

  public void addNextResearchRecipe() {
    for (RecipeList recipeList : RecipeList.values()) {
      if (recipeList.getType() == RecipeType.RESEARCH) {
        if (recipeList.getRecipeTier() == craftingTier + 1) {
          addRecipe(recipeList.getNewRecipe());
          break;
        }
      }
    }
  }

  /**
   * Adds a recipe unless one with the same enum key is known, creating its craft button. Returns
   * whether it was added.
   */
  public boolean addRecipe(final Recipe recipe) {
    boolean add = false;

    if (!knownRecipes.contains(recipe.getEnumKey())) {
      add = true;
    }

    if (add) {
      recipes.add(recipe);
      knownRecipes.add(recipe.getEnumKey());

      CraftButton button = new CraftButton(this, 0, 0, player, recipe, new Button.ButtonCallback() {
        @Override public void onClick() {
          // The craft button opens a details popup; the craft only starts from that popup's
          // callback.
          popup = new RecipePopup(player, engineControls, recipe, new RecipePopup.Callback() {
            @Override public void startCrafting() {
              // Ignored while another craft runs, so a second start can't take resources again.
              if (craftingRecipe == null) {
                craftingRecipe = recipe;
                craftingStartTime = System.currentTimeMillis();
                craftingCurrencySpent = 0;
                onCraftFinishedCalled = false;

                // Resources and gold are taken at start; cancel gives them back.
                for (Item item : craftingRecipe.getResources()) {
                  player.getInventory().removeItem(item);
                }

                player.getStatsPack().changeGold(-craftingRecipe.getCost());
                GoogleAnalyticsHandler.getClient().trackEvent("Crafting", "Started", recipe.getEnumKey().name(), recipe.getCraftMillisTime());
                PlatformSpecificControlsHandler.getClient().startCrafting(craftingRecipe);
              }
            }
          });
        }
      });

      craftButtons.add(button);
      listHandler.buttons.add(button);

      highlightCrafting = true;
    }

    // Sorting both lists by the same recipe ordering keeps recipes.get(i) and craftButtons.get(i)
    // aligned, since CraftButton compares by its recipe and the sort keeps equal items in
    // insertion order.
    Collections.sort(recipes);
    Collections.sort(craftButtons);

    return add;
  }

  @Override
  public void dispose() {
    engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    if (popup != null) {
      popup.dispose();
    }
  }

  /**
   * -1 when nothing is crafting; otherwise wall-clock milliseconds since the start, so time passes
   * even while the window is hidden.
   */
  public long getCraftTimeElapsed() {
    return craftingRecipe == null ? -1 : System.currentTimeMillis() - craftingStartTime;
  }

  public long getCraftTimeLeft() {
    // -1 when nothing is crafting. Example: 60000 ms craft started 45000 ms ago leaves 15000; zero
    // or negative means done.
    return craftingRecipe == null ? -1 : craftingRecipe.getCraftMillisTime() - getCraftTimeElapsed();
  }

  public Recipe getCraftingRecipe() {
    return craftingRecipe;
  }

  /**
   * Counts only non-research recipes.
   */
  public int getKnownRecipesSize() {
    int size = 0;
    for (RecipeList list : knownRecipes) {
      if (list.getType() != RecipeType.RESEARCH) {
        size++;
      }
    }
    return size;
  }

  /**
   * Only recipes whose enum key allows persistence are written; the craft fields stay at their
   * defaults when nothing is crafting.
   */
  public PersistenceData getPersistentData() {
    PersistenceData data = new PersistenceData();
    for (Recipe recipe : recipes) {
      if (recipe.getEnumKey().doPersist()) {
        data.knownRecipes.add(recipe.getEnumKey().name());
      }
    }

    if (craftingRecipe != null) {
      data.currentlyCraftedRecipe = craftingRecipe.getEnumKey().name();
      data.craftingStartTime = craftingStartTime;
      data.craftingCurrencySpent = craftingCurrencySpent;
    }

    data.craftingTier = craftingTier;
    return data;
  }

  public int getResearchTier() {
    return craftingTier;
  }

  public boolean hasRecipe(RecipeList list) {
    return knownRecipes.contains(list);
  }

  public boolean highlight() {
    return highlightCrafting;
  }

  /**
   * Moves the start back by twice the craft time, so time left becomes negative whatever time had
   * passed. Example: 60000 ms craft, 10000 ms elapsed: elapsed becomes 130000 and time left
   * -70000.
   */
  public void instantFinishCraft(int currencySpent) {
    if (isCrafting()) {
      craftingStartTime -= craftingRecipe.getCraftMillisTime() * 2L;
      craftingCurrencySpent = currencySpent;
    }
  }

  public boolean isCrafting() {
    return craftingRecipe != null;
  }

  /**
   * True when nothing is crafting, or when the saved data names the same recipe with the same
   * start time; moving the start time makes this false until the data is saved again.
   */
  public boolean isPersisted() {
    boolean isPersisted = false;

    if (craftingRecipe == null) {
      isPersisted = true;
    } else {
      PersistentData persistentData = PersistentData.get();
      if (persistentData.craftingData != null &&
          persistentData.craftingData.currentlyCraftedRecipe != null &&
          persistentData.craftingData.currentlyCraftedRecipe.equals(getCraftingRecipe().getEnumKey().name()) &&
          persistentData.craftingData.craftingStartTime == craftingStartTime) {
        isPersisted = true;
      }
    }

    return isPersisted;
  }

  /**
   * Collected first and removed afterwards, so the list being looped over is not changed during
   * the loop.
   */
  public void removeAllResearchRecipes() {
    ArrayList<Recipe> toRemove = new ArrayList<>();

    for (Recipe recipe : recipes) {
      if (recipe instanceof ResearchRecipe) {
        toRemove.add(recipe);
      }
    }

    for (Recipe recipe : toRemove) {
      removeRecipe(recipe);
    }
  }

  /**
   * Finds the recipe by enum key and removes the same index from recipes and craftButtons, keeping
   * them aligned; unknown recipes are ignored.
   */
  public void removeRecipe(final Recipe recipe) {
    int i = -1;
    for (int j = 0; j < recipes.size(); j++) {
      if (recipes.get(j).getEnumKey().equals(recipe.getEnumKey())) {
        i = j;
        break;
      }
    }

    if (i != -1) {
      knownRecipes.remove(recipes.get(i).getEnumKey());
      recipes.remove(i);
      CraftButton button = craftButtons.get(i);
      craftButtons.remove(i);
      listHandler.buttons.remove(button);
    }
  }

  @Override
  public void renderUI() {
    if (visible) {
      // A running or finished craft always shows the crafting view; the popup is drawn last so it
      // sits on top.
      if (craftingRecipe != null) {
        renderCrafting();
      } else {
        renderList();
      }
      if (popup != null) {
        popup.renderUI();
      }
    }
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
    if (popup != null) {
      popup.resize(width, height);
    }
  }

  public void setInputHandler() {
    // Inserted at index 0 so this window sees input before other processors in the multiplexer.
    engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
  }

  public void setResearchTier(int tier) {
    craftingTier = tier;
  }

  @Override
  public void setVisibility(boolean visibility) {
    super.setVisibility(visibility);
    // Hiding clears pressed state in both handlers so no button stays pressed; the popup is only
    // ever hidden here, never shown.
    if (!visibility) {
      listHandler.clearMouse();
      craftingHandler.clearMouse();
    } else {
      highlightCrafting = false;
    }
    if (popup != null && !visibility) {
      popup.setVisibility(visibility);
    }
    renderAfterVisibilityChange = true;
  }

  @Override
  public void tick() {
    // The left arrow hides on the first page and the right on the last page start. Example: 7
    // recipes gives 3 * (6 / 3) = 6; with no recipes (-1 / 3) is 0 in Java, so both arrows hide.
    if (visible) {
      if (currentIndex == 0) {
        leftButton.visible = false;
      } else {
        leftButton.visible = true;
      }

      if (currentIndex == 3 * ((recipes.size() - 1) / 3)) {
        rightButton.visible = false;
      } else {
        rightButton.visible = true;
      }

      highlightCrafting = false;
    }

    // When a craft ends, any open popup (such as the instant-craft offer) is closed and the
    // highlight is raised only the first time.
    if (craftingRecipe != null && getCraftTimeLeft() <= 0) {
      if (popup != null) {
        popup.dispose();
        popup = null;
      }
      if (!onCraftFinishedCalled) {
        highlightCrafting = true;
      }
      onCraftFinishedCalled = true;
    }
  }

  private ArrayList<Recipe> recipes;
  private ArrayList<CraftButton> craftButtons;
  /**
   * Enum keys of all recipes in the recipes list; used to reject duplicates and answer hasRecipe.
   */
  private Set<RecipeList> knownRecipes;

  private Recipe craftingRecipe;
  private long craftingStartTime;
  private int craftingCurrencySpent;

  private class InputHandler extends InputAdapter {

    @Override public boolean keyDown(int keycode) {
      boolean handled = false;

      // Escape or back only closes a visible popup and is left unhandled otherwise, so other
      // processors can still react.
      if (visible && (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK)) {
        if (popup != null && popup.isVisible()) {
          popup.setVisibility(false);
          handled = true;
        }
      }

      return handled;
    }

    @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      boolean handled = false;

      // While visible, every touch is reported as handled even when no button was hit, so touches
      // never reach the game below the window.
      if (visible) {
        if (craftingRecipe != null) {
          craftingHandler.touchDown(screenX, screenY, pointer, button);
        } else {
          listHandler.touchDown(screenX, screenY, pointer, button);
        }
        handled = true;
      }

      return handled;
    }

    @Override public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      boolean handled = false;

      if (visible) {
        if (craftingRecipe != null) {
          craftingHandler.touchUp(screenX, screenY, pointer, button);
        } else {
          listHandler.touchUp(screenX, screenY, pointer, button);
        }
        handled = true;
      }

      return handled;
    }

  }

  private static class LeftRightButton extends GameButton {
    public boolean visible = true;

    private boolean left;
    public LeftRightButton(UIWindow parent, int posx, int posy, String text, boolean left, Button.ButtonCallback callback) {
      super(parent, posx, posy, 16, 32, text, callback);
      this.left = left;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionDown() {
      return left ? textureButtonLeftDown : textureButtonRightDown;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionUp() {
      return left ? textureButtonLeftUp : textureButtonRightUp;
    }

    /**
     * Hidden buttons return false from hits, so they can't be clicked while not drawn.
     */
    @Override public boolean hits(float x, float y) {
      return visible && super.hits(x, y);
    }

    @Override
    public void render() {
      if (visible) {
        super.render();
      }
    }
  }

  private static class CancelButton extends GameButton {
    public boolean visible = true;

    public CancelButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
      super(parent, posx, posy, 16, 16, text, callback);
    }

    @Override public boolean hits(float x, float y) {
      return visible && super.hits(x, y);
    }

    @Override
    protected ManagedRegion getButtonManagedRegionDown() {
      return textureButtonCancelDown;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionUp() {
      return textureButtonCancelUp;
    }

    @Override
    public void render() {
      if (visible) {
        super.render();
      }
    }
  }

  /**
   * Craft button labelled with the recipe cost; it compares by its recipe so it can be sorted
   * alongside the recipe list.
   */
  private static class CraftButton extends GameButton implements Comparable {
    public boolean visible = true;

    public Player player;
    public Recipe recipe;

    public CraftButton(UIWindow parent, int posx, int posy, Player player, Recipe recipe, Button.ButtonCallback callback) {
      super(parent, posx, posy, 48, 14, "" + recipe.getCost(), callback);
      this.player = player;
      this.recipe = recipe;
    }

    @Override public int compareTo(Object other) {
      // Anything that is not a CraftButton sorts as less than this one.
      int val = -1;
      if (other instanceof CraftButton) {
        CraftButton craftButton = (CraftButton) other;
        val = recipe.compareTo(craftButton.recipe);
      }
      return val;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionDown() {
      return textureButtonCraftDown;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionUp() {
      return textureButtonCraftUp;
    }

    @Override public boolean hits(float x, float y) {
      return visible && super.hits(x, y);
    }

    @Override
    public void render() {
      if (visible) {
        int scale = parent.getSizeScale();
        int sizeX = originalSizeX * scale;
        int sizeY = originalSizeY * scale;
        int topX = parent.getWindowTopLeftX() + posx*scale;
        int topY = parent.getWindowTopLeftY() + posy*scale;
        if (!clicked && !disabled) {
          RenderUtils.blit(getButtonManagedRegionUp(), topX, topY, sizeX, sizeY, 0, false);
        } else {
          RenderUtils.blit(getButtonManagedRegionDown(), topX, topY, sizeX, sizeY, 0, false);
        }

        DrawableData.font.getData().setScale(parent.getFontScale());
        RenderUtils.GL.setText(DrawableData.font, text);
        // Text width plus 10 units for the coin icon; the icon is drawn at the left of this
        // centred span with the cost text after it.
        int regularWidth = (int) (RenderUtils.GL.width + 10*scale);
        // Cost turns red when the player's gold is below the recipe cost.
        RenderUtils.blitText(text, sizeX / 2 + topX - regularWidth / 2 + 10 * scale, sizeY / 2 + topY,
            player.getStatsPack().getGold() >= recipe.getCost() ? Color.WHITE : Color.RED,
            RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

        RenderUtils.blit(DrawableData.textureAtlas.findRegion("icons/icon-coin"), sizeX / 2 + topX - regularWidth / 2,
            3 * scale + topY, 8 * scale, 8 * scale, 0, false);
      }
    }
  }

  /**
   * Plain button that is always visible, used for the resume buttons.
   */
  private static class MenuButton extends GameButton {
    public MenuButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
      super(parent, posx, posy, 42, 14, text, callback);
    }

    @Override
    protected ManagedRegion getButtonManagedRegionDown() {
      return textureButtonDown;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionUp() {
      return textureButtonUp;
    }
  }

  /**
   * Visibility is switched each frame by renderCrafting from the craft's time left.
   */
  private static class NoWaitButton extends GameButton {
    public boolean visible = true;

    public NoWaitButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
      super(parent, posx, posy, 58, 18, text, callback);
    }

    @Override public boolean hits(float x, float y) {
      return visible && super.hits(x, y);
    }

    @Override
    protected ManagedRegion getButtonManagedRegionDown() {
      return textureButtonNoWaitDown;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionUp() {
      return textureButtonNoWaitUp;
    }

    @Override
    public void render() {
      if (visible) {
        super.render();
      }
    }
  }

  /**
   * Shown by renderCrafting only once the craft is finished; it may be disabled while the recipe
   * reports a redeem error.
   */
  private static class RedeemButton extends GameButton {
    public boolean visible = true;

    public RedeemButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
      super(parent, posx, posy, 42, 14, text, callback);
    }

    @Override public boolean hits(float x, float y) {
      return visible && super.hits(x, y);
    }

    @Override
    protected ManagedRegion getButtonManagedRegionDown() {
      return textureButtonDown;
    }

    @Override
    protected ManagedRegion getButtonManagedRegionUp() {
      return textureButtonUp;
    }

    @Override
    public void render() {
      if (visible) {
        super.render();
      }
    }
  }
}
