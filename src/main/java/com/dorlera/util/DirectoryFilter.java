/*
 * Accepts a file only when it is a directory, and returns false from descend for every directory.
 */
package com.dorlera.util;

import java.io.File;

/**
 * Filter for directories.
 */
final class DirectoryFilter implements FileSelector {
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean accept(final File file) {
        return file.isDirectory();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean descend(final File directory) {
        return false;
    }
}
