package com.dorlera.exam.module.ui.markup;

import java.io.Serializable;

/**
 * Defines a markup region via two offsets; one indicating the character index
 * at which the region starts, and the other pointing to a character index where
 * the region ends/extends until.
 */
public final class MarkupRegion implements Serializable
{
  /**
   * Start and end are the whole serialized state. Keep this value while their types stay the same.
   */
  private static final long serialVersionUID = 1L;

  private int end;

  private int start;

  /**
   * No order is checked, so end may be less than start.
   */
  public MarkupRegion(int startAt, int endAt)
  {
    this.end = endAt;
    this.start = startAt;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null || getClass() != obj.getClass())
    {
      return false;
    }
    MarkupRegion range = (MarkupRegion) obj;
    // Two regions are equal only when both offsets match.
    if (end != range.end)
    {
      return false;
    }
    if (start != range.start)
    {
      return false;
    }
    return true;
  }

  /**
   * @return the second offset for this range.
   */
  public final int getEnd()
  {
    return end;
  }

  /**
   * @return the first offset for this range.
   */
  public final int getStart()
  {
    return start;
  }

  @Override
  public final int hashCode()
  {
    // End is weighted ahead of start. E.g. end 5, start 2 gives 5*31+2 = 157.
    int result = end;
    result = 31 * result + start;
    return result;
  }

  /**
   * Both offsets feed equals and hashCode. Changing one while the region sits in a hash set or map
   * key breaks lookup.
   */
  public final void setEnd(int endAt)
  {
    this.end = endAt;
  }

  public final void setStart(int startAt)
  {
    this.start = startAt;
  }
}
