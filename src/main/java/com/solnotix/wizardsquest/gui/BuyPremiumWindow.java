/*
 * Shows the main-menu premium upgrade screen with a completion bar and an explanatory message. The
 * total goal count is the number of level files whose names contain "part" plus the number of
 * recipes. Completed goals are the visited levels whose names contain "part" plus the known
 * recipes. The total is computed once in the constructor, while progress is recomputed on every
 * render. The buy button exists only if the client was not premium when the window was built, and
 * it is dropped at render time once the client reports premium. A restore button is added on iOS
 * only, and Back returns to the main menu window.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameProgressBar;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;

public class BuyPremiumWindow extends MainMenuScreen.MenuWindow {

    private GameProgressBar progressBar;
    private MainMenuScreen.MediumMenuButton buyButton;
    private MainMenuScreen.LargeMenuButton restoreButton;
    private int allGoals;

    public BuyPremiumWindow(MainMenuScreen s, MainApplicationListener.Controls controls) {
        super(s, controls);
        progressBar = new GameProgressBar(this, -8, 26, 1.5f);

        if (!PlatformSpecificControlsHandler.getClient().isPremium()) {
            buyButton = new MainMenuScreen.MediumMenuButton(this, 66, Y4, "Continue", new Button.ButtonCallback() {

                @Override
                public void onClick() {
                    PlatformSpecificControlsHandler.getClient().requestBuyPremium();
                }
            });
            handler.buttons.add(buyButton);
        }

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            restoreButton = new MainMenuScreen.LargeMenuButton(this, 0, Y3, "Restore purchase", new Button.ButtonCallback() {

                @Override
                public void onClick() {
                    PlatformSpecificControlsHandler.getClient().restoreTransactions();
                }
            });
            handler.buttons.add(restoreButton);
        }

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback() {

            @Override
            public void onClick() {
                ((MainMenuScreen) owner).setWindow(new MainMenuWindow((MainMenuScreen) owner, mainControls));

            }
        }));

        allGoals = getAllGoals();
    }

    /**
     * Counts the internal level files whose names contain "part" and adds the number of recipes;
     * with 10 such files and 20 recipes this returns 30.
     */
    public int getAllGoals() {
        int result = 0;

        FileHandle[] files = Gdx.files.internal("data/level").list();
        for (FileHandle file : files) {
            if (file.name().contains("part")) {
                result++;
            }
        }

        result += RecipeList.getRecipesCount();
        return result;
    }

    public int getCompletedGoals() {
        int result = 0;

        for (String s : PersistentData.get().levelsVisited) {
            if (s.contains("part")) {
                result++;
            }
        }

        // When no crafting data has been saved yet, known recipes count as zero.
        result += PersistentData.get().craftingData != null
                ? PersistentData.get().craftingData.knownRecipes.size()
                : 0;
        return result;
    }

    @Override
    public void renderUI() {
        super.renderUI();
        // Handles a purchase that completes while the window is open, so the buy button disappears
        // without rebuilding the window.
        if (PlatformSpecificControlsHandler.getClient().isPremium() && handler.buttons.contains(buyButton)) {
            handler.buttons.remove(buyButton);
        }

        // Float division of completed goals by all goals: 15 of 30 gives 0.5, and the label rounds
        // 2 of 3 up to "67%".
        progressBar.setCompletion((float) getCompletedGoals() / allGoals);
        progressBar.setText(
                "Game Completed " + String.format("%.0f", (float) getCompletedGoals() / allGoals * 100.0f) + "%");

        progressBar.render();

        DrawableData.font.getData().setScale(sizeScale);
        // Running height of the text drawn so far, so that each later block is placed below the
        // previous one.
        float textHeight = 0;

        if (!PlatformSpecificControlsHandler.getClient().isPremium()) {
            // Text is drawn centered (align 1) and wrapped within 220 scaled units; the returned
            // layout height is added to textHeight.
            textHeight += DrawableData.font.draw(DrawableData.spriteBatch,
                    "If you have been enjoying Dungeon Madness so far, you might consider buying premium version. Game will become ad-free, crafting times will be 30% shorter and 2 brand new dungeon parts will unlock, whilst supporting further game development.",
                    getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + (66 * sizeScale + textHeight),
                    220 * sizeScale, 1, true).height;
        } else {

            textHeight += DrawableData.font.draw(DrawableData.spriteBatch,
                    "You rock! Thank you for supporting Dungeon Madness. We hope you will enjoy your ad-free version with faster crafting and 2 new dungeon parts unlocked. If you have a question, suggestion or a problem, please send us an email at:",
                    getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + (66 * sizeScale + textHeight),
                    220 * sizeScale, 1, true).height;

            // Starts 6 units lower than the first block plus that block's height, leaving a gap
            // between the message and the address line.
            textHeight += DrawableData.font.draw(DrawableData.spriteBatch, "support@studio.example",
                    getWindowTopLeftX() - 46 * sizeScale, getWindowTopLeftY() + (72 * sizeScale + textHeight),
                    220 * sizeScale, 1, true).height;
        }

    }
}
