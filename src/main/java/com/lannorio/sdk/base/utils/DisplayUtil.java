/*
 * Rounds value*scale to the nearest int by adding 0.5 before truncating; for example, 7×1.5 =
 * 10.5, plus 0.5 is 11.0, giving 11.
 */
package com.lannorio.sdk.base.utils;

public class DisplayUtil
{
  public static int scaleRounded(float value, float scale)
  {
    return (int)(value * scale + 0.5F);
  }

  public static int scaleBy18(float scale)
  {
    return scaleRounded(scale, 18.0F);
  }
}
