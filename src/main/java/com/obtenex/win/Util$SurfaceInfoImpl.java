package com.obtenex.win;

import java.awt.Point;

/**
 * Holds the HWND and the hierarchy offset found for a Java AWT Component.
 */
final class Util$SurfaceInfoImpl
  implements SurfaceInfo
{
  
  /**
   * Zero until a lookup assigns a handle; callers treat zero as none.
   */
  int m_HWND = 0;
  Point offset = new Point(0, 0);
  
  @Override
  public final int getHWND()
  {
    return m_HWND;
  }
  
  public final int getOffsetX()
  {
    return offset.x;
  }
  
  public final int getOffsetY()
  {
    return offset.y;
  }
  
  /**
   * Mutates this offset in place; p itself is left unchanged.
   */
  final void addOffset(Point p)
  {
    offset.x += p.x;
    offset.y += p.y;
  }
}
