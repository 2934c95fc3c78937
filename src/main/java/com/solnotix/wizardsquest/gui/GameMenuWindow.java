/*
 * Builds the 128×159 pause menu shown over the game: Resume, Inventory and Character buttons, a
 * sound toggle and an exit to the main menu. The constructor puts an input processor at the front
 * of the engine's multiplexer, and dispose removes it. That processor sends touches to the
 * ButtonHandler only while the menu is visible. renderUI draws a title and the buttons only while
 * visible, and tick does no work.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class GameMenuWindow extends EngineUIWindow implements Disposable {

    private ButtonHandler handler = new ButtonHandler();
    private InputHandler inputHandler = new InputHandler();
    private MainMenuScreen.LargeMenuButton soundButton;

    public GameMenuWindow(final Player $player, final Engine.Controls $screen) {
        super($player, $screen, 128, 159);
        // Index 0 gives the menu first pick of touches, ahead of processors already registered.
        $screen.getInputMultiplexer().addProcessor(0, inputHandler);

        // Buttons are stacked at y 16, 53, 90 and 127, 37 pixels apart. Inventory and Character
        // share the second row as medium buttons at x 0 and x 66.
        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 16, "Resume", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.hideUI();
            }
        }));

        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, 53, "Inventory", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.showInventory();
            }
        }));
        handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 66, 53, "Character", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.showCharacter();
            }
        }));

        // The label starts from the global SOUND_IS_ON flag. Each click flips the flag and the
        // label together, then calls playGameMusic once the flag has already changed.
        soundButton = new MainMenuScreen.LargeMenuButton(this, 0, 90, "Turn Sound " + (SoundData.SOUND_IS_ON ? "OFF" : "ON"), new Button.ButtonCallback() {
            @Override
            public void onClick() {
                if (SoundData.SOUND_IS_ON) {
                    SoundData.SOUND_IS_ON = false;
                    soundButton.text = "Turn Sound ON";
                } else {
                    SoundData.SOUND_IS_ON = true;
                    soundButton.text = "Turn Sound OFF";
                }
                engineControls.getMainControls().playGameMusic();
            }
        });
        handler.buttons.add(soundButton);

        handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 127, "Exit To Menu", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                // The game mode is told about the exit before control moves to the main menu.
                player.getGameMode().onExitGame();
                engineControls.goToMainMenu();
            }
        }));
    }

    @Override
    public void dispose() {
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    /**
     * Returns the whole window scale, so the title text grows with sizeScale.
     */
    @Override
    public float getFontScale() {
        return sizeScale;
    }

    @Override
    public void renderUI() {
        if (visible) {
            DrawableData.font.getData().setScale(getFontScale());
            // The title is centred on x 64, the middle of the 128-pixel width, and bottom-aligned
            // at the window's top y.
            RenderUtils.blitText("PAUSE MENU", getWindowTopLeftX() + 64 * sizeScale, getWindowTopLeftY(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
            handler.render();
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        // Hiding the menu drops the ButtonHandler's tracked mouse state.
        if (!visibility) {
            handler.clearMouse();
        }
    }

    @Override
    public void tick() {
        if (visible) {
        }
    }

    /**
     * Returns the ButtonHandler's own result, so the handler decides whether a touch reaches
     * processors behind the menu. Nothing is consumed while the menu is hidden.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                return handler.touchDown(screenX, screenY, pointer, button);
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                return handler.touchUp(screenX, screenY, pointer, button);
            }
            return false;
        }
    }

}
