package com.dorlera.interceptor;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files so that those with longer names come first.
 */
public final class FileNameLengthComparator implements Comparator
{
  /**
   * Not public, so only classes in this package create instances.
   */
  protected FileNameLengthComparator()
  {
  }

  @Override
  public final int compare(Object o1, Object o2)
  {
    // A non-File argument throws ClassCastException.
    File left = (File) o1;
    File right = (File) o2;
    // Arguments are swapped so longer names sort first. E.g. 21 chars before 15.
    return Integer.valueOf(right.getName().length()).compareTo(left.getName().length());
  }

}
