/*
 * Base class for castable spells, holding the targeting type, cast time in ticks and a cooldown
 * timed by game time in milliseconds. Subclasses supply name, text, icon, mana cost, overlay
 * colour and range check, and override the three cast overloads while calling super so the
 * cooldown starts. Cooldown state is the single lastCastAt value: startCooldown and
 * startRandomCooldown set it, and isOnCooldown and getPercentualCooldownLeft read it against the
 * engine's game time. render draws the icon, and renderTooltip stacks name, timing line and
 * description downward before handing the next y to afterRenderTooltip.
 */
package com.solnotix.wizardsquest.engine.player.spell;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.util.RenderUtils;

public abstract class Spell {

    /**
     * Colour of the tooltip line that shows cast time and cooldown.
     */
    public static final Color COLOR_CAST_TIME = new Color(0.8f, 0.8f, 0.8f, 1.0f);

    /**
     * How a spell picks its target: the caster itself, a map position or an attackable unit,
     * matching the three cast overloads.
     */
    public enum Type {
        SELF,
        POSITION,
        TARGET
    }

    protected Type type;
    protected int castTime; // in ticks, 60 per second
    protected int cooldownLength; // in milliseconds
    protected long lastCastAt; // in milliseconds

    public Spell(int castTime, int cooldownLength, Type type) {
        this.type = type;
        this.castTime = castTime;
        this.cooldownLength = cooldownLength;
        // lastCastAt starts at 0, so this sets it to minus the cooldown; at game time 0 with a
        // 5000 ms cooldown, 0 < -5000 + 5000 is false, so a new spell is ready at once.
        this.lastCastAt -= cooldownLength;
    }

    public abstract String getName();

    public abstract String getText();

    public abstract TextureRegion getIcon();

    public abstract int getManaCost();

    public abstract Color getCastingOverlayColor();

    public abstract boolean inRange(Vector2 casterPos, Vector2 targetPos);

    /**
     * Throws instead of drawing nothing when the icon region is missing, so a wrong atlas name is
     * caught on first render.
     */
    public void render(int x, int y, int spellSize) {
        if (getIcon() == null) {
            throw new IllegalStateException("Icon for spell " + getName() + " is missing!");
        }

        RenderUtils.blit(getIcon(), x, y, spellSize, spellSize, 0.0f, false);
    }

    public String getSpellTooltipName() {
        return getName();
    }

    /**
     * Sizes everything from lineHeight: width is multiplied by it, padding is half of it but at
     * least 1, and the font scale equals padding as a whole number. With lineHeight 16 and width
     * 20 this gives padding 8, scale 8 and a wrap width of 320. Each text block is drawn centred
     * and wrapped, then y moves past its height plus three paddings, six after the description.
     */
    public void renderTooltip(float x, float y, int width, int lineHeight , int iconSize) {
        BitmapFont tooltipFont	= DrawableData.font;
        width = width * lineHeight;

        int padding = Math.max(lineHeight / 2, 1);
        float optimalFontSize = (float)padding;
        if((int)optimalFontSize > 0) {
            optimalFontSize = (int)optimalFontSize;
        } else {
            optimalFontSize = 1;
        }

        // Scale and colour are set on the shared DrawableData font and left as they are when the
        // method ends.
        tooltipFont.getData().setScale(optimalFontSize);

        y += (padding*3);
        tooltipFont.setColor(Color.YELLOW);
        GlyphLayout b = tooltipFont.draw(DrawableData.spriteBatch,
                getSpellTooltipName(),
                x,
                y,
                width,
                1,
                true);
        y += (b.height+ padding*3);

        tooltipFont.setColor(COLOR_CAST_TIME);
        // Cast time is in ticks and cooldown in milliseconds, so they use different divisors: 600
        // ticks shows "10.00s", and a 2500 ms cooldown adds "; Cooldown: 2.50s". Zero values show
        // "instant" and drop the cooldown part.
        String castTime = getCastTime() > 0 ? String.format("%.2fs", (float) getCastTime() / 60.0f) : "instant";
        String cooldown = getCooldownLength() > 0 ? "; Cooldown: " + String.format("%.2fs", (float) getCooldownLength() / 1000.0f) : "";
        b = tooltipFont.draw(DrawableData.spriteBatch,
                "Cast time: " + castTime + cooldown,
                x,
                y,
                width,
                1,
                true);
        y += (b.height+ padding*3);

        tooltipFont.setColor(Color.WHITE);
        b = tooltipFont.draw(DrawableData.spriteBatch,
                getText(),
                x,
                y,
                width,
                1,
                true);
        y += (b.height+ padding*6);


        // Passes the y just below the description so a subclass can draw extra lines without
        // overlapping.
        afterRenderTooltip(x, y, width, iconSize);
    }

    /**
     * This is designed for descendant classes specific rendering.
     */
    public void afterRenderTooltip(float tooltipStartX, float y, float width, int iconSize) {

    }

    /**
     * Each cast overload only starts the cooldown here; overrides must call super or the spell
     * never goes on cooldown.
     */
    public void cast(Engine.Controls engineControls, Unit caster) {
        this.startCooldown(engineControls);
    }

    public void cast(Engine.Controls engineControls, Unit caster, Vector2 targetPos) {
        this.startCooldown(engineControls);
    }

    public void cast(Engine.Controls engineControls, Unit caster, Attackable target) {
        this.startCooldown(engineControls);
    }

    /**
     * No extra conditions by default, so any cast is allowed unless a subclass overrides this.
     */
    public boolean canCast(Engine.Controls engineControls, Unit caster, Vector2 targetPos, Attackable target) {
        return true;
    }

    /**
     * In ticks, 60 per second
     */
    public int getCastTime() {
        return castTime;
    }

    public Type getType() {
        return type;
    }

    /**
     * Returns this so a cooldown can be started while a spell is being set up in one expression.
     */
    public Spell startCooldown(Engine.Controls engineControls) {
        this.lastCastAt = engineControls.getGameTimeSpent();

        return this;
    }

    /**
     * Moves lastCastAt back by a random 0 to cooldownLength ms, so anywhere from the full cooldown
     * to none of it is left.
     */
    public Spell startRandomCooldown(Engine.Controls engineControls) {
        this.lastCastAt = engineControls.getGameTimeSpent() - MathUtils.random(cooldownLength);

        return this;
    }

    public boolean isOnCooldown(Engine.Controls engineControls) {
        // Cooldown ends exactly at lastCastAt + cooldown; a zero cooldown is never active.
        return engineControls.getGameTimeSpent() < lastCastAt + getCooldownLength();
    }

    public float getPercentualCooldownLeft(Engine.Controls engineControls) {
        float percentualCooldownLeft = 0.0f;

        if (isOnCooldown(engineControls)) {
            // Fraction of the cooldown still to run: cast at 1000 with a 2000 ms cooldown and now
            // 2500 gives (3000 - 2500) / 2000 = 0.25. It is only computed while on cooldown, so a
            // zero cooldown never divides by zero.
            percentualCooldownLeft = (lastCastAt + getCooldownLength() - engineControls.getGameTimeSpent()) / (float)getCooldownLength();
        }

        return percentualCooldownLeft;
    }

    public int getCooldownLength() {
        return cooldownLength;
    }
}
