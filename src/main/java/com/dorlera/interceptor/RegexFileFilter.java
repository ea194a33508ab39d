package com.dorlera.interceptor;

import java.io.File;
import java.io.FileFilter;

/**
 * Matches only the last name part of each file, not its path. Used by LibraryLocator to list
 * library candidates.
 */
final class RegexFileFilter implements FileFilter
{
  /**
   * The regular expression pattern against which to scrutinize whether file
   * names are accepted.
   */
  private final String pattern;

  /**
   * Constructs an instance of this class that accepts files whose names match
   * {@code regex}.
   * 
   * @param regex only {@link File} instances whose names match regex are
   *          accepted.
   * @throws IllegalArgumentException if {@code regex} is a null reference or
   *           empty.
   */
  RegexFileFilter(String regex)
  {
    if (regex == null)
    {
      throw new IllegalArgumentException("Null: regex");
    }
    else if (regex.isEmpty())
    {
      throw new IllegalArgumentException("Empty: regex");
    }
    // The pattern is kept as text and compiled again on each matches call.
    this.pattern = regex;
  }

  @Override
  public final boolean accept(File pathname)
  {
    String name = pathname.getName();
    // matches() needs the whole name to fit the pattern. A match of only part of the name is not
    // accepted.
    return name.matches(this.pattern);
  }

}
