package com.dorlera.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Internal implementation of a filename filter for use with
 * {@link File#listFiles(java.io.FileFilter)}. Only filenames made of
 * {@link FileUtil#tempPrefix}, one or more digits, a period and the given
 * extension are accepted.
 */

final class NumberedFileFilter implements FileFilter
    {
    /**
     * The filename extension passed to the ctor.
     */

    final String extension;

    /**
     * Matches on {@link FileUtil#tempPrefix} followed by one or more digits,
     * terminated by the {@link #extension} of the filter.
     */

    private final Matcher matcher;

    /**
     * Creates a {@code NumberedFileFilter} that accepts filenames with the
     * given {@code extension}.
     */

    NumberedFileFilter(final String extension)
    {
        this.extension = extension;
        // Prefix and extension are quoted so regex characters in them match literally. With
        // extension "tmp", prefix + "42.tmp" matches, but prefix + ".tmp" and prefix +
        // "42.tmp.bak" do not.
        this.matcher = Pattern.compile(
                Pattern.quote(FileUtil.tempPrefix) + "\\d+\\." + Pattern.quote(extension))
                .matcher("");
    }

    @Override
    public final boolean accept(final File file)
    {
        // matches() requires the whole name to fit. The single Matcher is reset on each call, so
        // one filter must not be used by several threads at once.
        return matcher.reset(file.getName()).matches();
    }
    }
