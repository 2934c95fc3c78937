/*
 * Draws the cast-progress window that sits above the action bar: a progress bar, plus the casted
 * spell's name and its remaining time in seconds. setCompletion receives the elapsed tick count,
 * stores it in ticks and turns it into a fraction of the cast time adjusted by the hero's cast
 * speed. renderUI reuses the stored ticks to print the countdown. reload empties the bar.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.gui.support.CastingProgressBar;
import com.solnotix.wizardsquest.util.RenderUtils;

public class CastingBar extends EngineUIWindow {
    private static final float SCALE_COEF = 5;
    private int ticks = 0;

    public CastingBar(Player player, Engine.Controls engineControls) {
        super(player, engineControls, 64 * 5, 16 * 5);

        progressBar = new CastingProgressBar(this, 0, 0);
    }

    private CastingProgressBar progressBar;


    @Override
    public int getWindowTopLeftX() {
        // Horizontal origin is the screen midpoint shifted left by 32 scaled units.
        return (Gdx.graphics.getWidth() / 2) - (16 * 2) * sizeScale;
    }

    @Override
    public int getWindowTopLeftY() {
        // Anchored to the action bar, so this window moves whenever the action bar moves.
        return player.getActionBar().getWindowTopLeftY() - 25 * sizeScale;
    }


    public void reload() {
        progressBar.setCompletion(0);
        progressBar.stopCompletionInterpolation();
    }

    @Override
    public void renderUI() {


        if (visible) {
            int posx = getWindowTopLeftX();
            int posy = getWindowTopLeftY();

            progressBar.render();

            DrawableData.font.getData().setScale(getFontScale());
            Spell s = player.getCastedSpell();
            if (s != null) {
                // remaining cast time in seconds (60 ticks per second)
                int leftTicks = ((int)(s.getCastTime() / (1.0f + engineControls.getPlayer().getHero().getPercentualCastSpeed())) - ticks);
                float sec = leftTicks / 60f;
                String seconds = String.format("%.1f", sec);

                GlyphLayout b = RenderUtils.GL;
                // Measures the name and seconds together so the pair can be centred as one block.
                b.setText(DrawableData.font, s.getName() + seconds);

                float leftOffest = b.width + 2 * sizeScale;

                // The name starts half the combined width left of the centre, and its returned
                // width places the seconds after a two-unit gap.
                float width = RenderUtils.blitText("" + s.getName(), posx + 32 * sizeScale - (int) leftOffest / 2, posy + 8 * sizeScale, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;

                RenderUtils.blitText(seconds, posx + 32 * sizeScale - (int) leftOffest / 2 + (int) width + 2 * sizeScale, posy + 8 * sizeScale, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);

            } else {

                RenderUtils.blitText("casting", posx + 32 * sizeScale, posy + 8 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            }

        }
    }

    public void setCompletion(int ticks) {
        this.ticks = ticks;
        // Needs a casted spell. The 1f makes the division float, so 40 ticks of an 80-tick
        // adjusted cast give 0.5.
        progressBar.setCompletion(ticks / (player.getCastedSpell().getCastTime() / (1f + engineControls.getPlayer().getHero().getPercentualCastSpeed())));
    }

    @Override
    public void tick() {
        if (visible) {


        }

    }

}
