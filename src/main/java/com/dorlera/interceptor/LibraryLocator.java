package com.dorlera.interceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Provides discovery for native libraries compatible with a specific version
 * identifier.
 */
public final class LibraryLocator
{
  /**
   * The comparator puts longer file names first, so versioned names win over the bare base name.
   */
  private static final Comparator<File> nameLengthComparator;

  static
  {
    nameLengthComparator = new FileNameLengthComparator();
  }
  /**
   * An array of directories to be searched on {@link #findLibraryName()}; an
   * entry is <em>null</em> where the path segment is not a directory.
   */
  private final File[] directories;

  /**
   * A regular expression pattern that accepts file names that consist of:
   * <ol>
   * <li>The library base identifier</li>
   * <li>Optionally,
   * <ol>
   * <li>A dash followed by the <em>three-component</em> version number, or</li>
   * <li>A dash followed by the <em>two-component</em> version number, or</li>
   * <li>A dash followed by the <em>one-component</em> version number</li>
   * </ol>
   * <li>The library file extension</li>
   * </ol>
   * e.g. musical.dll, musical-1.2.3.dll, musical-1.2.dll, or musical-1.dll
   */
  private final String fileNamePattern;

  /**
   * Constructs a new {@link LibraryLocator} class instance.
   * 
   * @param baseName the leading portion of the name of the library file to
   *          find. E.g. pass Interceptor to find <strong>Interceptor</strong>
   *          <em>.dll</em>
   * @param versionA the first (major) version segment. E.g. pass 12 to find
   *          <em>Interceptor-<strong>12</strong>.0.0.dll</em>.
   * @param versionB the <em>second</em> (minor) version segment. E.g. pass 0 to
   *          find <em>Interceptor-12.<strong>0</strong>.0.dll</em>.
   * @param versionC the <em>third</em> (increment) version segment. E.g. pass 7
   *          to find <em>Interceptor-12.0.<strong>7</strong>.dll</em>.
   */
  public LibraryLocator(String baseName, int versionA, int versionB,
      int versionC)
  {
    // Arguments are checked before the library path is read, so bad input fails without touching
    // the file system.
    if (baseName == null)
    {
      throw new IllegalArgumentException("Null: baseName");
    }
    else if (baseName.isEmpty())
    {
      throw new IllegalArgumentException("Empty: baseName");
    }
    else if (versionA < 0)
    { // Unsigned.
      throw new IllegalArgumentException("Negative: major");
    }
    else if (versionB < 0)
    { // Unsigned.
      throw new IllegalArgumentException("Negative: minor");
    }
    else if (versionC < 0)
    { // Unsigned.
      throw new IllegalArgumentException("Negative: increment");
    }
    // Directories are captured once here. Later changes to java.library.path are not seen by this
    // instance.
    this.directories = libraryPathDirectories();
    // Builds three optional version forms, most specific first. With 2, 0, 5 the pattern is
    // Interceptor(?:(-2\.0\.5)|(-2\.0)|(-2))?\.dll. The base name goes in unescaped, so regex
    // characters in it act as regex.
    this.fileNamePattern = String.format("%s(?:(-%d\\.%d\\.%d)|(-%d\\.%d)|(-%d))?\\.dll", baseName, versionA, versionB, versionC, versionA, versionB, versionA);
  }

  /**
   * Resolves the directories currently contained in the system property
   * collection by the key <em>java.library.path</em>, if any.
   * 
   * @return an array with one {@link File} per path segment; an entry is
   *         <em>null</em> where the segment is not a directory.
   */
  private static File[] libraryPathDirectories()
  {
    String libraryPath = System.getProperty("java.library.path");
    // Splits on ';', the Windows path separator. A path using another separator stays one segment.
    String[] segments = libraryPath.split(";");
    File[] results = new File[segments.length];
    for (int i = 0; i < segments.length; i++)
    {
      File dir = new File(segments[i]);
      // Non-directory entries stay null, so the array keeps one slot per segment in order.
      if (dir.isDirectory())
      {
        results[i] = dir;
      }
    }
    return results;
  }

  /**
   * Collects the files in {@link #directories} that match
   * {@link #fileNamePattern} and returns the name, without extension, of the one
   * with the longest name.
   * 
   * @return the name of an existing library that matches
   *         {@link #fileNamePattern}, or <em>null</em> if no such file was
   *         found.
   */
  public final String findLibraryName()
  {
    List<File> possibleLibraries = new ArrayList<File>();
    for (File directory : directories)
    {
      if (directory != null)
      {
        File[] possibleFiles;
        // matches() must match the whole file name, so names with extra text before or after never
        // match.
        RegexFileFilter filter = new RegexFileFilter(fileNamePattern);
        possibleFiles = directory.listFiles(filter);
        // listFiles gives null when the directory cannot be read. That directory is skipped.
        if (possibleFiles != null)
        {
          List<File> files = Arrays.asList(possibleFiles);
          possibleLibraries.addAll(files);
        }
      }
    }
    // The sort is stable. Names of equal length keep path order, so an earlier directory wins a
    // tie.
    Collections.sort(possibleLibraries, nameLengthComparator);
    String result;
    if (possibleLibraries.isEmpty())
    {
      result = null;
    }
    else
    {
      // The longest name is the most specific version. E.g. Interceptor-2.0.5.dll beats
      // Interceptor-2.dll and Interceptor.dll.
      File library = possibleLibraries.get(0);
      String name = library.getName();
      // Strips only a trailing ".dll" so the result can be passed to System.loadLibrary.
      String sansExtension = name.replaceAll("\\.dll$", "");
      result = sansExtension;
    }
    return result;
  }

}
