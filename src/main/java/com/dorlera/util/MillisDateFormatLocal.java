/*
 * Gives each thread its own 24-hour, millisecond-resolution formatter in the Vue zone.
 */
package com.dorlera.util;

final class
  MillisDateFormatLocal
    extends ThreadLocal
{
  @Override
   protected final Object
    initialValue()
  {
    return Date.makeVUEDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
  }
}
