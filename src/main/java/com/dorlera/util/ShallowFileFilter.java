package com.dorlera.util;

import java.io.File;

/**
 * Matches all non-directories without descending into subdirectories.
 */
final class
  ShallowFileFilter
    implements FileSelector
{
  @Override
  public final boolean
    accept(final File pathname) {
    return pathname.isFile();
  }

  @Override
  public final boolean
    descend(final File file) {
    // FileList still lists the root's direct children; this only prevents going further down.
    return false;
  }
}
