/*
 * Shows the in-game character sheet. It is a 196×81 panel where the player spends free stat
 * points, reads derived stats and play time, and assigns the five action bar slots. The
 * constructor registers an input processor and fills a ButtonHandler. The button callbacks change
 * the player's StatsPack, hide the UI, or open a CharacterPickWindow for one slot. Touches reach
 * those buttons only through InputHandler, and only while the window is visible. renderUI reads
 * the StatsPack, the Hero's percentage modifiers and PersistentData on every call, so nothing
 * shown is cached. At most one child window is held in wrappedWindow, and tick disposes of it once
 * it is hidden.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.Locale;

public class CharacterWindow extends EngineUIWindow {

    /**
     * Button skins are cut from the same atlas region as the panel background, in the columns to
     * the right of its 196-pixel width. Each pair holds the released and pressed states of one
     * button size. Being static, they are built when the class is first initialized, so
     * DrawableData.textureAtlas must already be loaded by then.
     */
    private static ManagedRegion textureBigButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui/gui-character"), 197, 0, 48, 14);
    private static ManagedRegion textureBigButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui/gui-character"), 197, 15, 48, 14);
    private static ManagedRegion textureSquareButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui/gui-character"), 197, 30, 18, 18);
    private static ManagedRegion textureSquareButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui/gui-character"), 216, 30, 18, 18);
    private static ManagedRegion textureSmallButtonUp = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui/gui-character"), 197, 49, 20, 12);
    private static ManagedRegion textureSmallButtonDown = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui/gui-character"), 218, 49, 20, 12);
    /**
     * Set through setActionBarSlots. renderUI reads one entry per action bar button, so it must
     * hold at least five slots before the window is rendered while visible.
     */
    private ActionBar.ActionBarSlot[] actionBarSlots;
    /**
     * Child window opened from an action bar button, or null. Rendering, ticking, resizing,
     * visibility and disposal are all passed on to it.
     */
    private EngineUIWindow wrappedWindow = null;

    private ManagedRegion textureCharacter = new ManagedRegion(
            DrawableData.textureAtlas.findRegion("gui/gui-character"), 0, 0, 196, 81);
    private ButtonHandler handler = new ButtonHandler();
    private InputHandler inputHandler = new InputHandler();
    private StatsPack statsPack;

    /**
     * The five slot buttons are also kept here, apart from handler.buttons, so renderUI can read
     * each one's position when drawing slot icons.
     */
    private SquareButton[] actionBarButtons;

    public CharacterWindow(final Player $player, Engine.Controls $screen) {
        super($player, $screen, 196, 81);
        // Callbacks read statsPack only at click time, so assigning it after the processor is
        // registered still works.
        setInputHandler();
        statsPack = $player.getStatsPack();
        // Each stat row has a "less" button at x 32 and a "more" button at x 62, each 20 wide and
        // 12 tall. Rows start at y 14, 28 and 42, so their centres (20, 34, 48) match the text
        // rows in renderUI. The gap between x 52 and x 62 is centred on x 57, which is where the
        // value is drawn.
        handler.buttons.add(new SmallButton(this, 62, 14, "more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAttack(1);
            }
        }));
        handler.buttons
                .add(new SmallButton(this, 32, 14, "less", new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        statsPack.changePointAttack(-1);
                    }
                }));
        handler.buttons.add(new SmallButton(this, 62, 28, "more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAgility(1);
            }
        }));
        handler.buttons
                .add(new SmallButton(this, 32, 28, "less", new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        statsPack.changePointAgility(-1);
                    }
                }));
        handler.buttons.add(new SmallButton(this, 62, 42, "more", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointVitality(1);
            }
        }));
        handler.buttons
                .add(new SmallButton(this, 32, 42, "less", new Button.ButtonCallback() {
                    @Override
                    public void onClick() {
                        statsPack.changePointVitality(-1);
                    }
                }));
        // Closes the whole UI through the player rather than hiding only this window.
        handler.buttons.add(new BigButton(this, 26, 60, "Resume Game", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                player.hideUI();
            }
        }));

        actionBarButtons = new SquareButton[5];
        for (int t = 0; t < 5; t++) {
            final int index = t;
            // Slots sit at x 97, 116, 135, 154 and 173, which gives 18-pixel buttons with a
            // 1-pixel gap. index is copied into a final local because the anonymous callback
            // cannot capture the changing loop variable t.
            actionBarButtons[t] = new SquareButton(this, 97 + 19 * t, 58, "",
                    new Button.ButtonCallback() {
                        @Override
                        public void onClick() {
                            // Opens a picker for this slot number and replaces any child already
                            // held. tick later disposes of the picker once it has hidden itself.
                            wrappedWindow = new CharacterPickWindow(index, player,
                                    engineControls);
                            wrappedWindow.setVisibility(true);
                        }
                    });
            handler.buttons.add(actionBarButtons[t]);
        }
    }

    @Override
    public void dispose() {
        if (wrappedWindow != null) {
            wrappedWindow.dispose();
            wrappedWindow = null;
        }
        // Removing the processor stops this window from consuming touches after it is gone.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    @Override
    public void renderUI() {
        if (visible) {
            // All positions are unscaled panel pixels multiplied by sizeScale and offset from the
            // window's top-left corner.
            int startx = getWindowTopLeftX();
            int starty = getWindowTopLeftY();
            RenderUtils.blit(textureCharacter, getWindowTopLeftX(), getWindowTopLeftY(), sizeScale * 196,
                    sizeScale * 81, 0, false);
            Hero hero = player.getHero();

            int[] values = new int[]{statsPack.getPointsAttack(), statsPack.getPointsAgility(),
                    statsPack.getPointsVitality()};
            int[] valuesEquipment = new int[]{statsPack.getEquipmentPointsAttack(),
                    statsPack.getEquipmentPointsAgility(), statsPack.getEquipmentPointsVitality()};
            int[] positions = new int[]{20, 34, 48};
            String[] strings = new String[]{"ATTACK", "AGILITY", "VITALITY"};

            // Labels use half the window scale but never less than 1. Because this is integer
            // division, sizeScale 3 gives 1 and sizeScale 4 gives 2.
            DrawableData.font.getData().setScale(Math.max(sizeScale / 2, 1));
            RenderUtils.blitText("POINTS LEFT: " + statsPack.getPointsFree(), sizeScale * 57 + startx, sizeScale * 9 + starty, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            for (int t = 0; t < positions.length; t++) {
                RenderUtils.blitText(strings[t], sizeScale * 5 + startx, positions[t] * sizeScale + starty, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                RenderUtils.blitText(Integer.toString(values[t]), sizeScale * 57 + startx, positions[t] * sizeScale + starty, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                // The equipment bonus is drawn in dark green to the right of each row's base
                // value.
                RenderUtils.blitText("  + " + valuesEquipment[t], sizeScale * 80 + startx, positions[t] * sizeScale + starty, new Color(0f, 0.5f, 0f, 1f), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
            }

            // Play time is split into whole hours, minutes and seconds, and zero parts are left
            // out. For example, 3,725,000 ms gives 3725 s and shows "Time played: 1h 2m 5s", while
            // exactly 3,600,000 ms shows only "1h". Under one second, nothing follows the label.
            long time = PersistentData.get().totalTimePlayedInMillis / 1000;
            long seconds = time % 60;
            long minute = (time / 60) % 60;
            long hours = (time / 3600);

            StringBuilder time_string = new StringBuilder();
            time_string.append("Time played:");
            if (hours > 0) {
                time_string.append(" ").append(hours).append("h");
            }
            if (minute > 0) {
                time_string.append(" ").append(minute).append("m");
            }
            if (seconds > 0) {
                time_string.append(" ").append(seconds).append("s");
            }

            // Health, mana and attack are multiplied by one plus the hero's buff modifier and
            // truncated to int. For example, 200 hitpoints with a 0.25 HEALTH modifier shows 250.
            // Regeneration rates are shown unmodified.
            RenderUtils.blitText("Health: " + (int) ((float) statsPack.getHitpoints() * (1 + hero.getPercentualModifier(Buff.Stat.HEALTH))) + " (+"
                    + statsPack.getHitpointRegeneration() + " per sec)", sizeScale * 99 + startx, sizeScale * 7 + starty, RenderUtils.TextAlligment.RIGHT,
                    RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText("Mana: " + (int) ((float) statsPack.getMana() * (1 + hero.getPercentualModifier(Buff.Stat.MANA))) + " (+"
                    + statsPack.getManaRegeneration() + " per sec)",
                    sizeScale * 99 + startx, sizeScale * 13 + starty, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText(
                    "Attack: "
                            + (int) ((float) statsPack.getLowAttackDamage() * (1 + hero.getPercentualModifier(Buff.Stat.ATTACK))) + "-"
                            + (int) ((float) statsPack.getHighAttackDamage() * (1 + hero.getPercentualModifier(Buff.Stat.ATTACK))), sizeScale * 99 + startx, sizeScale * 19
                            + starty, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            // The hero's AGILITY modifier is added to the base defense fraction before it becomes
            // a percentage. Locale.US keeps the decimal separator a dot whatever the device locale
            // is.
            RenderUtils.blitText("Damage reduction: " + String.format(Locale.US, "%.2f",
                    100f * (statsPack.getPercentualDefense() + hero.getPercentualModifier(Buff.Stat.AGILITY))) + "%", sizeScale * 99
                    + startx, sizeScale * 25 + starty, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText(
                    "Cast speed: +" + String.format(Locale.US, "%.2f", 100f * hero.getPercentualCastSpeed()) + "%", sizeScale * 99 + startx,
                    sizeScale * 31 + starty, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            RenderUtils.blitText(
                    "Crit chance: +" + String.format(Locale.US, "%.2f", 100f * hero.getPercentualCritChance()) + "%",
                    sizeScale * 99 + startx, sizeScale * 37 + starty, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

            RenderUtils.blitText("Level: " + statsPack.getLevel() + " (Exp.: " + statsPack.getCurrentExperience() + "/"
                    + statsPack.getRequiredExperience() + ")", sizeScale * 99 + startx, sizeScale * 43 + starty, RenderUtils.TextAlligment.RIGHT,
                    RenderUtils.TextAlligment.BOTTOM);

            RenderUtils.blitText(time_string.toString(), sizeScale * 99 + startx, sizeScale * 49 + starty, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

            // Buttons are drawn after the text and before the slot icons, so the icons appear on
            // top of the square button skins.
            handler.render();

            // actionbar
            for (int t = 0; t < actionBarButtons.length; t++) {
                // Icons are inset 1 pixel inside the 18-pixel button and drawn 16 pixels square.
                // If a slot holds both an item and a spell, both are drawn, with the spell last.
                int posx = startx + (actionBarButtons[t].posx + 1) * sizeScale;
                int posy = starty + (actionBarButtons[t].posy + 1) * sizeScale;
                int size = 16 * sizeScale;
                if (actionBarSlots[t].item != null) {
                    actionBarSlots[t].item.render(posx, posy, size);
                }
                if (actionBarSlots[t].spell != null) {
                    actionBarSlots[t].spell.render(posx, posy, size);
                }

                // Slot numbers 1 to 5 are centred on each icon at the window's font scale, which
                // leaves the font at that scale when this method returns.
                DrawableData.font.getData().setScale(getFontScale());
                RenderUtils.blitText(Integer.toString(t + 1), size / 2 + posx, size / 2 + posy, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            }
        }
        // The child is rendered even while this window is hidden, because this check sits outside
        // the visible branch.
        if (wrappedWindow != null) {
            wrappedWindow.renderUI();
        }
    }

    @Override
    public void resize(int x, int y) {
        super.resize(x, y);
        if (wrappedWindow != null) {
            wrappedWindow.resize(x, y);
        }
    }

    public void setActionBarSlots(ActionBar.ActionBarSlot[] actionBarSlots) {
        this.actionBarSlots = actionBarSlots;
    }

    /**
     * Inserting at index 0 puts this processor ahead of every one already in the multiplexer, so
     * it sees touches first.
     */
    public void setInputHandler() {
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void setVisibility(boolean visibility) {
        // On show, the player's action bar items are checked before the slots are drawn. On hide,
        // the ButtonHandler's tracked mouse state is cleared.
        super.setVisibility(visibility);
        if (wrappedWindow != null) {
            wrappedWindow.setVisibility(visibility);
        }
        if (visibility) {
            player.getActionBar().checkActionbarItems();
        } else {
            handler.clearMouse();
        }
    }

    @Override
    public void tick() {
        // A child that has hidden itself is disposed of and dropped here. A visible child is
        // ticked only while this window is also visible.
        if (wrappedWindow != null && !wrappedWindow.isVisible()) {
            wrappedWindow.dispose();
            wrappedWindow = null;
        }
        if (visible && wrappedWindow != null) {
            wrappedWindow.tick();
        }
    }

    /**
     * 20×12 skin used for the stat "less" and "more" buttons.
     */
    private static class SmallButton extends GameButton {

        public SmallButton(UIWindow owner, int x, int y, String text, Button.ButtonCallback callback) {
            super(owner, x, y, 20, 12, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureSmallButtonDown;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureSmallButtonUp;
        }

    }

    /**
     * 18×18 skin used for the action bar slots. Unlike the other two button types, it is public.
     */
    public static class SquareButton extends GameButton {

        public SquareButton(UIWindow owner, int x, int y, String text, Button.ButtonCallback callback) {
            super(owner, x, y, 18, 18, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureSquareButtonDown;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureSquareButtonUp;
        }

    }

    /**
     * 48×14 skin used for the Resume Game button.
     */
    private static class BigButton extends GameButton {

        public BigButton(UIWindow owner, int x, int y, String text, Button.ButtonCallback callback) {
            super(owner, x, y, 48, 14, text, callback);
        }

        @Override
        protected ManagedRegion getButtonManagedRegionDown() {
            return textureBigButtonDown;
        }

        @Override
        protected ManagedRegion getButtonManagedRegionUp() {
            return textureBigButtonUp;
        }

    }

    /**
     * While the window is visible, every touch down, drag and up returns true, even when no button
     * is hit, so processors behind it get nothing. Drags are swallowed without being passed to the
     * buttons. When the window is hidden, each method returns false and the event moves on to the
     * next processor.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (visible) {
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }
    }
}
