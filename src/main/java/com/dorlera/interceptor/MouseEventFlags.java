/*
 * Holds the button and modifier states of one mouse combination that Interceptor reads when
 * blocking mouse events. The values are set only in the constructor, since the class has no
 * setters.
 */
package com.dorlera.interceptor;

public final class MouseEventFlags
{
  private boolean altDown;

  private boolean ctrlDown;

  private boolean leftButton;

  private boolean middleButton;

  private boolean rightButton;

  private boolean shiftDown;

  /**
   * The parameter order here is left, right, middle, ctrl, alt, shift. Callers must follow it,
   * because every argument is a boolean and a swapped order would still compile.
   */
  public MouseEventFlags(boolean leftButton, boolean rightButton,
      boolean middleButton, boolean ctrlDown, boolean altDown, boolean shiftDown)
  {
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.middleButton = middleButton;
    this.ctrlDown = ctrlDown;
    this.altDown = altDown;
    this.shiftDown = shiftDown;
  }

  public final boolean isAltDown()
  {
    return altDown;
  }

  public final boolean isCtrlDown()
  {
    return ctrlDown;
  }

  public final boolean isLeftButton()
  {
    return leftButton;
  }

  public final boolean isMiddleButton()
  {
    return middleButton;
  }

  public final boolean isRightButton()
  {
    return rightButton;
  }

  public final boolean isShiftDown()
  {
    return shiftDown;
  }

}
