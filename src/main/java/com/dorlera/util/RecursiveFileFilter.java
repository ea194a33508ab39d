package com.dorlera.util;

import java.io.File;

/**
 * Recursively traverse all directories, matching all files found.
 *
 */
final class
  RecursiveFileFilter
    implements FileSelector
{
  @Override
  public final boolean
    accept(final File pathname) {
    // Directories are never collected themselves; descend() always being true makes FileList visit
    // every level.
    return pathname.isFile();
  }

  @Override
  public final boolean
    descend(final File file) {
    return true;
  }
}
