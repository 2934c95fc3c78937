/*
 * Copies pixels from the current GL framebuffer into a new RGBA8888 Pixmap, and can write the
 * whole screen to a PNG file.
 */
package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ScreenshotSaver
{

    private ScreenshotSaver()
    {
    }


    public static Pixmap getScreenshot(int x, int y, int w, int h, boolean flipY)
    {
        // With a pack alignment of 1, rows are packed tightly at w*4 bytes, matching the pixmap
        // buffer.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

        final Pixmap pixmap = new Pixmap(w,h, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = pixmap.getPixels();
        Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

        final int numBytes = w * h * 4;
        byte[] lines = new byte[numBytes];
        // GL reads rows bottom first. Flipping copies source row h-i-1 into row i of a scratch
        // array, e.g. rows 2, 1, 0 when h=3, then writes the array back over the pixmap buffer.
        if (flipY)
        {
            final int numBytesPerLine = w * 4;
            for (int i = 0; i < h; i++)
            {
                ((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
                pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
            }
            ((Buffer) pixels).clear();
            pixels.put(lines);
        } else
        {
            ((Buffer) pixels).clear();
            pixels.get(lines);
        }

        return pixmap;
    }

    /**
     * Dispose runs in finally, so the pixmap's native memory is released even if writing the PNG
     * fails.
     */
    public static void saveScreenshot(FileHandle fh)
    {
        final Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        try
        {
            PixmapIO.writePNG(fh, pixmap);
        } finally
        {
            pixmap.dispose();
        }
    }

}
