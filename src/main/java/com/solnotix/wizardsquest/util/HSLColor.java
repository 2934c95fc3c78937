/*
 * Holds a colour as hue, saturation and lightness plus alpha, converting from and to a libGDX
 * Color with the standard HSL formulas. Alpha is carried through unchanged, and h, s and l are
 * public so callers can adjust them before calling toRGB.
 */
package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

public class HSLColor
{
  public float h,s,l;
  private float a;

  public HSLColor()
  {
    this(0, 0, 0, 1);
  }

  public HSLColor(float h, float s, float l, float a)
  {
    this.h = h;
    this.s = s;
    this.l = l;
    this.a = a;
  }

  public HSLColor(Color input)
  {
    Vector3 vec = rgbToHsl(input);
    this.h = vec.x;
    this.s = vec.y;
    this.l = vec.z;
    this.a = input.a;
  }
  /**
   * Maps hue offset t, first wrapped into 0..1, to one channel on the piecewise-linear ramp
   * between p and q.
   */
  private static float hue2rgb(float p, float q, float t)
  {
    if (t < 0) t += 1;
    if (t > 1) t -= 1;
    if (t < 1f / 6f) return p + (q - p) * 6 * t;
    if (t < 1f / 2f) return q;
    if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6;
    return p;
  }

  private static Vector3 rgbToHsl(Color rgb)
  {
    final float r = rgb.r;
    final float g = rgb.g;
    final float b = rgb.b;
    final float max = (r > g && r > b) ? r : (g > b) ? g : b;
    final float min = (r < g && r < b) ? r : (g < b) ? g : b;

    float h, s, l = (max + min) / 2;

    if (max == min)
    {
      h = s = 0;
    }
    else
    {
      final float d = max - min;
      // Below mid lightness saturation divides the range by max+min, above it by 2-max-min; e.g.
      // r=1, g=0.5, b=0 gives l=0.5, d=1, s=1 and h=0.5/6, about 0.083.
      s = (l > 0.5f) ? d / (2 - max - min) : d / (max + min);
      if (r > g && r > b) h = (g - b) / d + (g < b ? 6 : 0);
      else if (g > b) h = (b - r) / d + 2;
      else h = (r - g) / d + 4;
      h /= 6;
    }
    return new Vector3(h, s, l);
  }

  public Color toRGB()
  {
    float r, g, b;
    if (this.s == 0f)
    {
      // achromatic
      r = g = b = this.l;
    }
    else
    {
      // q and p bound the channel range, and the three channels sample the hue a third of a turn
      // apart.
      float q = this.l < 0.5f ? this.l * (1 + this.s) : this.l + this.s - this.l * this.s;
      float p = 2 * this.l - q;
      r = hue2rgb(p, q, this.h + 1f / 3f);
      g = hue2rgb(p, q, this.h);
      b = hue2rgb(p, q, this.h - 1f / 3f);
    }
    return new Color(r, g, b,a);
  }
}
