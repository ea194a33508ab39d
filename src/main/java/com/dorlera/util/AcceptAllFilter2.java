package com.dorlera.util;

import java.io.File;

/**
 * Implementation of {@link FileSelector} that accepts every file and descends
 * into every directory.
 */

final class AcceptAllFilter2 implements FileSelector
    {

    /**
     * Initializes a new {@code AcceptAllFilter2}.
     */

    AcceptAllFilter2()
    {
    }

    /**
     * Every file is accepted, whatever its name or type; the argument is never inspected.
     */
    @Override
    public final boolean accept(final File file)
    {
        return true;
    }

    /**
     * Every directory is descended into, so nothing below the start is pruned.
     */
    @Override
    public final boolean descend(final File dir)
    {
        return true;
    }
    }
