/*
 * Loads a native library located by version and then forwards keyboard and mouse combinations to
 * native calls that block those input events system-wide. Each batch of blocks is filed under a
 * caller-chosen id, and the same id is later passed to lift them. The log helpers all lock on one
 * shared logger.
 */
package com.dorlera.interceptor;

import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Provides access to prohibit/lift keyboard and mouse events globally.
 */
public class Interceptor
{
  /**
   * Every log helper locks on this logger, so concurrent callers write one message at a time.
   */
  private static final Logger LOG = Logger.getLogger(Interceptor.class);
  static
  {
    // The file chosen is the longest-named match on java.library.path for the version constants.
    // initLogging is itself native, so it can only run after this load.
    System.loadLibrary(new LibraryLocator("Interceptor", InterceptorConstants.NATIVE_VERSION_MAJOR, InterceptorConstants.NATIVE_VERSION_MINOR, InterceptorConstants.NATIVE_VERSION_INCREMENT).findLibraryName());
    Interceptor.initLogging();
  }
  /**
   * All members are static, so no instances are created.
   */
  private Interceptor()
  {
  }

  private static native void initLogging();

  private static void logDebug(String message)
  {
    synchronized (LOG)
    {
      LOG.debug(message);
    }
  }

  private static void logError(String message)
  {
    synchronized (LOG)
    {
      LOG.error(message);
    }
  }

  private static void logInfo(String message)
  {
    synchronized (LOG)
    {
      LOG.info(message);
    }
  }

  private static void logWarning(String message)
  {
    synchronized (LOG)
    {
      LOG.warn(message);
    }
  }

  private static native void prohibitKeyboardEvent(boolean ctrl, boolean alt,
      boolean shift, int key, int why);

  private static native void prohibitMouseEvent(boolean left, boolean right,
      boolean middle, boolean lock, boolean ctrl, boolean alt, boolean shift,
      int why);

  /**
   * Every rule in both sets is registered under the same prohibitionId. An empty set registers
   * nothing of that kind.
   */
  public static void registerProhibitedEvents(Set<KeyboardEventRule> keyboardRules,
      Set<MouseEventFlags> mouseFlags, int prohibitionId)
  {
    for (KeyboardEventRule rule : keyboardRules)
    {
      Interceptor.prohibitKeyboardEvent(rule.isCtrlDown(), rule.isAltDown(), rule.isShiftDown(), rule.getKeyCode(), prohibitionId);
    }
    for (MouseEventFlags flags : mouseFlags)
    {
      Interceptor.prohibitMouseEvent(flags.isLeftButton(), flags.isRightButton(), false, flags.isMiddleButton(), flags.isCtrlDown(), flags.isAltDown(), flags.isShiftDown(), prohibitionId);
    }
  }

  private static native int liftAllProhibitions(int why);

  /**
   * Synchronized on the class, so concurrent lifts reach native code one at a time. The native
   * result is returned unchanged.
   */
  public static synchronized int liftAllEventProhibitions(int why)
  {
    return Interceptor.liftAllProhibitions(why);
  }

}
