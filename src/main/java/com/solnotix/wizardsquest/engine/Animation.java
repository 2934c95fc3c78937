/*
 * Cuts rectangular strips out of texture atlas regions into arrays of animation frames with one
 * row per facing direction, and picks a frame for a movement vector. Each cut method takes a strip
 * frameWidth * frameCount wide and frameHeight tall at offsetX, using sheet row i at y =
 * frameHeight * i, then slices it into frameCount frames. getTexture turns a vector into a row
 * with getDirectionIndex and wraps a running frame counter onto that row.
 */
package com.solnotix.wizardsquest.engine;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class Animation {

	/**
	 * These values are the row indexes of every array returned here; the 4-way cuts also read
	 * sheet row N for direction N.
	 */
	public static int DOWN		= 0;
	public static int UP		= 1;
	public static int LEFT		= 2;
	public static int RIGHT		= 3;

	// Cuts DOWN, UP and LEFT rows; RIGHT is the LEFT row mirrored horizontally
	public static ManagedRegion[][] cutAnimation3way(String textureName, int offsetX, int frameWidth, int frameHeight, int frameCount) {
			ManagedRegion[][] animate = new ManagedRegion[4][frameCount];

			for(int i = 0; i < 3; i++) {
				ManagedRegion[] o = new ManagedRegion[frameCount];
				// Strip for sheet row i, for example frameWidth 32, frameCount 4, frameHeight 48,
				// i = 2 gives a 128x48 strip at (offsetX, 96).
				ManagedRegion textureRegion = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName), offsetX, frameHeight * i, frameWidth * frameCount, frameHeight);
				for(int j = 0; j < frameCount; j++) {
					// Frames step by frameWidth but are cut one pixel narrower and shorter, so
					// frame j = 1 above starts at x = 32 and is 31x47.
					o[j] = new ManagedRegion(textureRegion, j * frameWidth, 0, frameWidth - 1, frameHeight - 1);
				}

				animate[i] = o;
			}

			// The sheet has no RIGHT row; each RIGHT frame is a new region built from the matching
			// LEFT frame and then flipped on the x axis.
			animate[RIGHT] = new ManagedRegion[animate[LEFT].length];

			for(int i = 0; i < animate[RIGHT].length; i++) {
				animate[RIGHT][i] = new ManagedRegion(animate[LEFT][i]);
				animate[RIGHT][i].flip(true, false);
			}

			return animate;
	}

	public static ManagedRegion[][] cutAnimation4way(String textureName, int offsetX, int frameWidth, int frameHeight, int frameCount) {
		ManagedRegion[][] animate = new ManagedRegion[4][frameCount];

		for(int i = 0; i < 4; i++) {
			ManagedRegion[] o = new ManagedRegion[frameCount];
			ManagedRegion textureRegion = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName), offsetX, frameHeight * i, frameWidth * frameCount, frameHeight);
			for(int j = 0; j < frameCount; j++) {
				o[j] = new ManagedRegion(textureRegion, j * frameWidth, 0, frameWidth - 1, frameHeight - 1);
			}

			animate[i] = o;
		}

		return animate;
}

    public static ManagedRegion[][] cutHeroAtlasAnimation4way(String textureName, int offsetX, int frameWidth, int frameHeight, int frameCount) {
        ManagedRegion[][] animate = new ManagedRegion[4][frameCount];

        for (int i = 0; i < 4; i++) {
            ManagedRegion[] o = new ManagedRegion[frameCount];
            // Same cut as cutAnimation4way but reads from the hero equipment atlas and passes the
            // extra true flag to both ManagedRegion constructors.
            ManagedRegion textureRegion = new ManagedRegion(DrawableData.heroEquipTextureAtlas.findRegion(textureName), offsetX, frameHeight * i, frameWidth * frameCount, frameHeight, true);
            for (int j = 0; j < frameCount; j++) {
                o[j] = new ManagedRegion(textureRegion, j * frameWidth, 0, frameWidth - 1, frameHeight - 1, true);
            }

            animate[i] = o;
        }

	    return animate;
    }

	public static ManagedRegion[] cutRow(String textureName, int offsetX, int frameWidth, int frameHeight, int frameCount) {
		ManagedRegion[] animate = new ManagedRegion[frameCount];

		// A single strip at y = 0 of the region; unlike the directional cuts, frames here keep the
		// full frameHeight and lose only one pixel of width.
		ManagedRegion textureRegion = new ManagedRegion(DrawableData.textureAtlas.findRegion(textureName), offsetX, 0, frameWidth * frameCount, frameHeight);
		for(int j = 0; j < frameCount; j++) {
			animate[j] = new ManagedRegion(textureRegion, j * frameWidth, 0, frameWidth - 1, frameHeight);
		}

		return animate;
	}

	public static int getDirectionIndex(Vector2 from) {
		int dirIndex;
		// Ties go to the vertical branch, and positive y means DOWN: (3, -3) gives UP, (0, 0)
		// gives UP, (-5, 2) gives LEFT.
		if(Math.abs(from.x) > Math.abs(from.y)) {
			if(from.x > 0) {
				dirIndex = RIGHT;
			} else {
				dirIndex = LEFT;
			}
		} else {
			if(from.y > 0) {
				dirIndex = DOWN;
			} else {
				dirIndex = UP;
			}
		}

		return dirIndex;
	}

	public static ManagedRegion getTexture(ManagedRegion[][] animate, Vector2 from, int frame) {
		int dirIndex = getDirectionIndex(from);

		// The frame counter wraps per row, so with 4 frames, frame 10 selects index 2.
		return animate[dirIndex][frame % animate[dirIndex].length];
	}

}
