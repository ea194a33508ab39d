/*
 * Holds an exclusive operating-system lock on a project file and records the file's modification
 * time when the lock is taken, so callers can tell whether the file changed on disk since then.
 * acquireLock opens a read-write channel and tries the lock without waiting, releaseLock frees it
 * and clears the recorded time, and close also closes any held stream first. closeAndLock is close
 * followed by acquireLock, so the file ends up locked again.
 */
package pearson.simulation2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

final class ProjectFileLock {

    private Closeable stream;
    private long lastModifiedTime;
    private FileLock lock;
    private final File file;

    ProjectFileLock(final File projectFile) {
        this.file = projectFile;
    }

    /**
     * Closes the stream and releases the lock.
     *
     * @throws IOException
     */
    public final void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        releaseLock();

    }

    /**
     * Closes the stream and locks the file again.
     *
     * @throws IOException
     */
    public final void closeAndLock() throws IOException {
        close();
        acquireLock();
    }

    //--------------------------------------------------------- Overridden Methods
    @Override
    protected final void finalize() {
        try {
            super.finalize();
            // Releasing here frees a lock whose owner never called close; any failure is
            // swallowed.
            releaseLock();
        } catch (final Throwable e) {
            return;
        }

    }

    // --------------------------------------------------------- Public Methods
    public final boolean isTouched() {
        // A zero time means no lock is held, so an unlocked file never counts as touched; while
        // locked, any change to the on-disk time counts.
        return lastModifiedTime > 0 && lastModifiedTime != file.lastModified();
    }

    final void acquireLock() throws IOException {
        if (lock == null) {
            // A file that cannot be written is left unlocked without error, and lastModifiedTime
            // stays zero.
            if (file.canWrite()) {
                final RandomAccessFile fileAccess = new RandomAccessFile(file, "rw");
                // tryLock returns null instead of blocking when another process holds the file, so
                // the opened file is closed before the exception is thrown.
                lock = fileAccess.getChannel().tryLock(0, Long.MAX_VALUE, false);
                if (lock == null) {
                    fileAccess.close();
                    throw new IllegalStateException("The project " + file.getAbsolutePath() + " is currently locked by another application.");
                } else {
                    lastModifiedTime = file.lastModified();
                }
            }
        }
    }

    final void releaseLock() throws IOException {
        if (lock != null) {
            lock.release();
            // Closing the channel also frees the file handle opened in acquireLock.
            lock.channel().close();
            lock = null;
            lastModifiedTime = 0;
        }
    }
}
