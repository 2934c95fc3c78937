/*
 * Draws texture regions and text through the shared DrawableData sprite batch and font, placed
 * relative to a screen edge or the centre. calculateX and calculateY turn an anchor plus an offset
 * into absolute pixels. The text methods first measure the string with the static GlyphLayout GL,
 * which each call overwrites, then shift it by its width or height. After drawing, each text
 * method sets the font colour back to white.
 */
package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public final class RenderUtils
{

    public static final GlyphLayout GL = new GlyphLayout();

    /**
     * Draws a sub-rectangle of the region: rotX and rotY offset its source corner, and centerX and
     * centerY give its source width and height, all truncated to int. Rotation is about the middle
     * of the destination.
     */
    public static void blit(TextureRegion region, float posx, float posy, float sizex, float sizey, float rotX, float rotY, float centerX, float centerY, float degRot, boolean flipX)
    {
        //todo optimalize using origins? - now its locked, it cant be done like SpriteBatch draw TextureRegioon :
        //"origin X: The X coordinate of the origin relative to the original image's bottom left corner."

        DrawableData.spriteBatch.draw(region.getTexture(), posx, posy, sizex / 2f, sizey / 2f, sizex, sizey, 1, 1, degRot, region.getRegionX() + (int) rotX, region.getRegionY() + (int) rotY, (int) centerX, (int) centerY, flipX, true);
    }

    /**
     * Draws the whole region scaled to sizex by sizey and rotated by degRot about its centre; the
     * batch is asked to flip it vertically.
     */
    public static void blit(TextureRegion region, float posx, float posy, float sizex, float sizey, float degRot, boolean flipX)
    {
        DrawableData.spriteBatch.draw(region.getTexture(), posx, posy, sizex / 2f, sizey / 2f, sizex, sizey, 1, 1, degRot, region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight(), flipX, true);
    }

    /**
     * Position comes from calculateX and calculateY; sizex / 2 is integer division, so a size of 5
     * puts the origin at 2.
     */
    public static void blit(TextureRegion region, HorizontalAlignment horizontalAlignment, int x, VerticalAlignment verticalAlignment, int y, int sizex, int sizey, float degRot, boolean flipX)
    {
        int calculatedX = calculateX(horizontalAlignment, x, sizex);
        int calculatedY = calculateY(verticalAlignment, y, sizey);

        DrawableData.spriteBatch.draw(
                region.getTexture(),
                calculatedX, calculatedY,
                sizex / 2, sizey / 2,
                sizex, sizey,
                1, 1,
                degRot,
                region.getRegionX(), region.getRegionY(),
                region.getRegionWidth(), region.getRegionHeight(),
                flipX, true);

    }


    /**
     * Draws at raw coordinates. Horizontally, LEFT subtracts the measured width, MIDDLE half of it
     * and RIGHT nothing, so with width 40 and x=100 LEFT starts the text at 60. Vertically, TOP
     * subtracts the full height, MIDDLE half and BOTTOM none. A value from the other axis leaves
     * that offset at 0.
     */
    public static GlyphLayout blitText(CharSequence text, int x, int y, Color color, TextAlligment horizontalAlign, TextAlligment verticalAlign)
    {
        GL.setText(DrawableData.font, text);
        float horizontalDistance = 0;
        float verticalDistance = 0;
        switch (horizontalAlign)
        {
            case LEFT:
                horizontalDistance = GL.width;
                break;
            case MIDDLE:
                horizontalDistance = GL.width / 2.f;
                break;
            case RIGHT:
                horizontalDistance = 0;
                break;
            default: {
            }
        }

        switch (verticalAlign)
        {
            case MIDDLE:
                verticalDistance = GL.height / 2.f;
                break;
            case TOP:
                verticalDistance = GL.height;
                break;
            case BOTTOM:
                verticalDistance = 0;
                break;
            default: {
            }
        }
        // The colour applies to the shared font only for this draw; it is reset below so the next
        // draw starts from white.
        DrawableData.font.setColor(color);
        GlyphLayout result = DrawableData.font.draw(
                DrawableData.spriteBatch,
                text,
                (int) (x - horizontalDistance),
                (int) (y - verticalDistance));
        DrawableData.font.setColor(Color.WHITE);
        return result;
    }

    public static GlyphLayout blitText(CharSequence text, int x, int y, TextAlligment horizontalAlign, TextAlligment verticalAlign)
    {
        return blitText(text, x, y, Color.WHITE, horizontalAlign, verticalAlign);
    }

    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment horizontalAlignment, int x, VerticalAlignment verticalAlignment, int y, TextAlligment horizontalAlign, TextAlligment verticalAlign)
    {
        return blitText(text, horizontalAlignment, x, verticalAlignment, y, horizontalAlign, verticalAlign, Color.WHITE);
    }

    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment horizontalAlignment, int x, VerticalAlignment verticalAlignment, int y, TextAlligment horizontalAlign, TextAlligment verticalAlign, Color fontColor)
    {
        // Uses the colour's own alpha as the opacity.
        return blitText(text, horizontalAlignment, x, verticalAlignment, y, horizontalAlign, verticalAlign, fontColor, fontColor.a, Color.BLACK);
    }

    /**
     * The anchor is resolved with size 0, so MIDDLE means the screen centre plus the offset, and
     * the text is then shifted by the same width and height rules as the raw-coordinate overload.
     * opacity replaces fontColor's alpha for this draw.
     */
    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment horizontalAlignment, int x, VerticalAlignment verticalAlignment, int y, TextAlligment horizontalAlign, TextAlligment verticalAlign, Color fontColor, float opacity, Color shadowColor)
    {
        float horizontalDistance = 0;
        float verticalDistance = 0;
        GL.setText(DrawableData.font, text);
        switch (horizontalAlign)
        {
            case LEFT:
                horizontalDistance = GL.width;
                break;
            case MIDDLE:
                horizontalDistance = GL.width / 2.f;
                break;
            case RIGHT:
                horizontalDistance = 0;
                break;
            default: {
            }
        }

        switch (verticalAlign)
        {
            case MIDDLE:
                verticalDistance = GL.height / 2.f;
                break;
            case TOP:
                verticalDistance = GL.height;
                break;
            case BOTTOM:
                verticalDistance = 0;
                break;
            default: {
            }
        }

        int calculatedX = calculateX(horizontalAlignment, x, 0);
        int calculatedY = calculateY(verticalAlignment, y, 0);
        DrawableData.font.setColor(fontColor.r, fontColor.g, fontColor.b, opacity);
        GlyphLayout result = DrawableData.font.draw(
                DrawableData.spriteBatch,
                text,
                (int) (calculatedX - horizontalDistance),
                (int) (calculatedY - verticalDistance));
        DrawableData.font.setColor(Color.WHITE);
        return result;
    }

    /**
     * LEFT uses x unchanged. MIDDLE centres an item of width sizex on the screen centre plus x,
     * and RIGHT puts its right edge at screen width plus x, so a negative x moves it inward. E.g.
     * screen 800, x=-10, sizex=100 gives 340 for MIDDLE and 690 for RIGHT. An unmatched value
     * yields -1.
     */
    public static int calculateX(HorizontalAlignment horizontalAlignment, int x, int sizex)
    {
        int width = Gdx.graphics.getWidth();
        int calculatedX;
        switch (horizontalAlignment)
        {
            case LEFT:
                calculatedX = x;
                break;
            case MIDDLE:
                calculatedX = (width / 2 + x) - (sizex / 2);
                break;
            case RIGHT:
                calculatedX = (width + x) - sizex;
                break;
            default:
                calculatedX = -1;
                break;
        }
        return calculatedX;
    }

    /**
     * Mirrors calculateX using the screen height. TOP returns y unchanged, and BOTTOM gives height
     * + y - sizey, so height 600, y=-20, sizey=50 gives 530 for BOTTOM and 255 for MIDDLE.
     */
    public static int calculateY(VerticalAlignment verticalAlignment, int y, int sizey)
    {
        int height = Gdx.graphics.getHeight();

        int calculatedY;
        switch (verticalAlignment)
        {
            case TOP:
                calculatedY = y;
                break;
            case MIDDLE:
                calculatedY = (height / 2 + y) - (sizey / 2);
                break;
            case BOTTOM:
                calculatedY = (height + y) - sizey;
                break;
            default:
                calculatedY = -1;
                break;
        }
        return calculatedY;
    }

    /**
     * One enum serves both axes: LEFT, MIDDLE and RIGHT are read horizontally, and MIDDLE, TOP and
     * BOTTOM vertically.
     */
    public enum TextAlligment
    {
        LEFT, MIDDLE, RIGHT, TOP, BOTTOM
    }

    /**
     * Holds a position and size as floats; the int constructor widens its arguments.
     */
    public static class ScreenInfo
    {
        float posx, posy, sizex, sizey;

        public ScreenInfo(float posx, float posy, float sizex, float sizey)
        {
            this.posx = posx;
            this.posy = posy;
            this.sizex = sizex;
            this.sizey = sizey;
        }

        public ScreenInfo(int posx, int posy, int sizex, int sizey)
        {
            this.posx = posx;
            this.posy = posy;
            this.sizex = sizex;
            this.sizey = sizey;
        }
    }

}
