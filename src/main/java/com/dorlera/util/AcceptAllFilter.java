package com.dorlera.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file and directory.
 *
 */
final class
  AcceptAllFilter
    implements FileFilter
{
  @Override
  public final boolean
    accept(final File pathname) {
    // Accepts directories as well as files.
    return true;
  }
}
