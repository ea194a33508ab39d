/*
 * An immutable key combination that Interceptor sends to native code to block. getKeyCode unwraps
 * the virtual key into its numeric code.
 */
package com.dorlera.interceptor;

public final class KeyboardEventRule
{
  private final boolean altDown;

  private final boolean ctrlDown;

  private final VirtualKey key;

  private final boolean shiftDown;

  public KeyboardEventRule(boolean ctrlDown, boolean altDown,
      boolean shiftDown, VirtualKey key)
  {
    this.ctrlDown = ctrlDown;
    this.altDown = altDown;
    this.shiftDown = shiftDown;
    // A null key is stored as given and only fails when getKeyCode is called.
    this.key = key;
  }

  public final boolean isAltDown()
  {
    return altDown;
  }

  public final boolean isCtrlDown()
  {
    return ctrlDown;
  }

  public final boolean isShiftDown()
  {
    return shiftDown;
  }

  public final int getKeyCode()
  {
    return key.getCode();
  }
}
