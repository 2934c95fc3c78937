/*
 * A TextureRegion whose texture is always read from DrawableData at call time: the hero equipment
 * atlas or the main atlas, chosen by a flag fixed at construction.
 */
package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public class ManagedRegion extends TextureRegion
{
  private boolean heroEquipAtlas = false;



  public ManagedRegion(TextureRegion region)
  {
    super(region);
  }

  public ManagedRegion(TextureRegion region, int x, int y, int width, int height)
  {
    super(region, x, y, width, height);
  }

  public ManagedRegion(TextureRegion region, int x, int y, int width, int height, boolean heroEquipAtlas)
  {
    super(region, x, y, width, height);
    this.heroEquipAtlas = heroEquipAtlas;
  }

  /**
   * The wrapped region's own texture is ignored, so its coordinates must index into the chosen
   * atlas.
   */
  @Override public Texture getTexture()
  {
    return heroEquipAtlas ? DrawableData.heroEquipAtlasTexture:DrawableData.atlasTexture;
  }
}
