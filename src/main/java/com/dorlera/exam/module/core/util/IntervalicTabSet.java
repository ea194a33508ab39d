package com.dorlera.exam.module.core.util;

import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * A tab set with a tab stop at every multiple of an interval.
 */
final class IntervalicTabSet extends TabSet {

  private static final long serialVersionUID = 1L;

  private final float interval;

  private final int alignment;

  private final int leader;

  IntervalicTabSet(float interval, int alignment, int leader) {
    // Passes an empty stop array because stops are computed from the interval instead of being
    // stored.
    super(new TabStop[0]);
    this.interval = interval;
    this.alignment = alignment;
    this.leader = leader;
  }

  float getInterval() {
    return interval;
  }

  int getAlignment() {
    return alignment;
  }

  int getLeader() {
    return leader;
  }

  /**
   * @return the first tab stop after {@code location}
   */
  @Override
  public TabStop getTabAfter(float location) {
    // The stop is always strictly after the location: with an interval of 36, location 36 gives 72
    // and location 40 also gives 72.
    final float position = ((float) Math.floor(location / interval) + 1) * interval;
    return new TabStop(position, alignment, leader);
  }

}
