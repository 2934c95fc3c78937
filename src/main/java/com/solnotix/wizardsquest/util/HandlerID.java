/*
 * Hands out increasing ids from a shared static counter; updateId moves the counter past ids
 * already in use.
 */
package com.solnotix.wizardsquest.util;

public final class HandlerID
{
  public static long freeId = 0;

  public static long getId()
  {
    return freeId++;
  }

  public static void updateId(long id)
  {
    if (id >= freeId)
      freeId = id + 1;
  }
}
