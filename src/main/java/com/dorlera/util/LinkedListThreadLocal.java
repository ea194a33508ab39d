package com.dorlera.util;

import java.util.LinkedList;

/**
 * Gives each thread its own, initially empty, cache of daylight time rules.
 */
final class LinkedListThreadLocal extends ThreadLocal<LinkedList<DaylightTimeRules>>
{
  @Override
  protected LinkedList<DaylightTimeRules> initialValue()
  {
    // Each thread gets its own new list on first get, so no list is shared.
    return new LinkedList<DaylightTimeRules>();
  }
}
