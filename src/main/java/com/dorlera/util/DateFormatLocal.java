/*
 * Gives each thread its own AM/PM, second-resolution formatter in the Vue zone.
 */
package com.dorlera.util;

final class
  DateFormatLocal
    extends ThreadLocal
{
  @Override
   protected final Object
    initialValue()
  {
    return Date.makeVUEDateFormat("MM/dd/yyyy h:mm:ss a");
  }
}
