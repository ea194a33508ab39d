package pearson.transaction;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A version-2 transaction log implementation.  This transaction log uses an embedded
 * header holding a signature, the log version, a restore count and a session count.
 *
 * The restore count is set to zero when the transaction log is created and is
 * incremented each time an existing log is opened for writing.
 *
 * <p>A version-2 transaction log contains serialized objects of type {@link LogEntry}.
 *
 * <p><i>Instances of this class are not thread-safe.</i>
 */
public final class TransactionLog2 extends AbstractTransactionLog
{
    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////// Constant Definitions //////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The version number written to each transaction log.
     */
    public static final int VERSION = 2;

    /**
     * The signature (located in the first bytes) of a transaction log.
     */
    public static final byte[] SIGNATURE = new byte[] {
        (byte)'A',
        (byte)'¾',
        (byte)'R',
        (byte)'\u00AD',
        (byte)'C',
        (byte)'¼',
        (byte)'1',
        (byte)'Î',
        (byte)'0',
        (byte)'Ï',
        (byte)'2',
        (byte)'Í',
        (byte)'4',
        (byte)'Ë',
        (byte)'0',
        (byte)'Ï',
        (byte)'2',
        (byte)'Ì'
    };

    /**
     * The offset within a transaction log file of the first byte of the file signature.
     */
    public static final long OFFSET_SIGNATURE = 0;

    /**
     * The offset within a transaction log file of the first byte of the file version
     * integer value.
     */
    public static final long OFFSET_VERSION = OFFSET_SIGNATURE + TransactionLog2.SIGNATURE.length;

    /**
     * The offset within a transaction log file of the first byte of the log restore
     * count integer value.
     */
    public static final long OFFSET_RESTORE_COUNT = OFFSET_VERSION + 4;

    /**
     * The offset within a transaction log file of the first byte of the log session
     * count integer value.
     */
    public static final long OFFSET_SESSION_COUNT = OFFSET_RESTORE_COUNT + 4;

    /**
     * The size of the header (in bytes) of a version-2 transaction log.
     */
    public static final long HEADER_LENGTH = OFFSET_SESSION_COUNT + 4;

    /**
     * A map that links each open mode to the handler that opens the log in that mode.
     */
    private static final Map<TransactionMode,LogOpener> handlers = new HashMap<TransactionMode,LogOpener>(5);

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////// Static Definitions ////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    // Static initialization.
    static
    {
        // APPEND and REWRITE are served by openers other than the two mode handlers in these
        // files, so a mode keeps whatever behaviour its opener gives it. A mode missing from this
        // map makes the constructor throw a RuntimeException.
        handlers.put(TransactionMode.APPEND, new ReadWriteLogOpener());
        handlers.put(TransactionMode.CREATE, new CreateModeHandler());
        handlers.put(TransactionMode.READ_ONLY, new ReadOnlyLogOpener());
        handlers.put(TransactionMode.REWRITE, new CreateLogOpener());
        handlers.put(TransactionMode.WRITE, new WriteModeHandler());
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Fields //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The number of times a log file has been opened.  A log file opening counts as
     * a restore operation if new transaction sessions may be written (mode is either
     * read/write or write-only).
     */
    int restoreCount;

    /**
     * The number of transaction sessions currently present in the transaction log file.
     */
    int sessionCount;

    /**
     * The version of the log file.  Currently set to 2.
     */
    int version = VERSION;

    /**
     * The number of objects written since the output stream was last reset.
     */
    private int writeCount;

    /**
     * An object input stream opened on the log file for reading transactions.
     */
    ObjectInputStream objectIn;

    /**
     * An object output stream opened using the log file for writing transactions.
     */
    private ObjectOutputStream objectOut;

    /**
     * The <code>File</code> object referencing the log file.
     */
    private final File path;

    /**
     * The current file for the current transactions session being replayed or written to.
     */
    RandomAccessFile logFile;

    /**
     * The session input stream attached to {@link #logFile} for reading transactions.
     */
    LogInputStream inputSource;

    /**
     * The current mode the transaction log is open in.
     */
    private TransactionMode mode;

    /**
     * The current session number being replayed or written to.
     */
    private int sessionNumber = 1;

    /**
     * The time, in milliseconds, between successive flushes of the output stream.
     */
    private long flushInterval = 60000;

    /**
     * The time when the output stream was last flushed.
     */
    private long lastFlushTime = Long.MIN_VALUE;

    /**
     * The session output stream attached to {@link #logFile} for writing transactions.
     */
    private LogOutputStream sessionSink;

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new <code>TransactionLog2</code> writing to the specified file using the
     * specified access mode.
     *
     * In the case of a {@link TransactionMode#WRITE WRITE} mode being specified and an existing
     * log file being opened, the {@link #getRestoreCount() restore count} will be incremented.
     *
     * @param file      The name of the transaction log file to open.  If writing to the transaction log
     *                  is enabled, the file must be accessible and writable to the current user.
     * @param mode      The {@link TransactionMode} to open the log file in.
     *
     * @throws TransactionLogException
     *                  An error occurred opening the transaction log file.
     * @throws java.lang.RuntimeException
     *                  No handler exists for the specified open mode.
     * @throws java.lang.NullPointerException
     *                  <code>null</code> specified for the transaction log path or mode.
     */
    public TransactionLog2(File file, TransactionMode mode)
    {
        // The null checks run before any field is set, so a rejected call never leaves a
        // half-built log with a file open.
        LogOpener opener;

        if (file == null)
        {
            throw new NullPointerException("Null: path");
        }

        if (mode == null)
        {
            throw new NullPointerException("Null: mode");
        }

        // Store the log mode for future reference.
        this.mode = mode;

        // Retain the path to the transaction log.
        this.path = file;

        // Get the handler for the requested mode.
        opener = handlers.get(mode);
        // Only a mode absent from the handlers map reaches this point, since the map is filled
        // once in the static block.
        if (opener == null)
        {
            throw new RuntimeException("No handler for mode: " + mode);
        }

        // Open the log file.
        opener.open(this, file);
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Public Methods //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean eof()
    {
        // A closed log throws here rather than reporting end-of-file. An open log is at
        // end-of-file exactly when no object input stream is attached.
        checkOpen();

        // If the input stream has been closed, return true.
        if (this.objectIn == null)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the number of times the log file has been opened in an open mode that permits
     * writing.
     *
     * @return          The restore count for this transaction log.
     */
    @Override
    public final int getRestoreCount()
    {
        return this.restoreCount;
    }

    /**
     * Returns the version of the transaction log.
     *
     * @return          The version of the transaction log.
     */
    @Override
    public final int getVersion()
    {
        return this.version;
    }

    @Override
    public final LogEntry read()
    {
        // Reading is only possible while an object input stream is attached; write() requires the
        // opposite state.
        if (this.eof() == true)
        {
            throw new IllegalStateException("Transaction log at eof-of-file");
        }

        LostEntriesException lostEntries;
        LogEntry logEntry;

        // No lost entries reported at this stage.
        lostEntries = null;

        // No log entry read at this stage.
        logEntry = null;

        // The loop repeats when a session ends without yielding an entry. It opens the next
        // session if one remains and stops once the object input stream is gone.
        try
        {
            do
            {
                try
                {
                    // Read the next entry retrieved from the object stream.
                    logEntry = (LogEntry)this.objectIn.readObject();

                    // Mark the entry as accepted by the session input stream.
                    this.inputSource.transactionAccepted();
                }
                catch (EOFException exception)
                {
                    // Both fields are cleared before the close, so eof() reports true even if the
                    // close throws. If another session follows, they are set again below.
                    InputStream inputStream;

                    // End-of-file reached.  Close the object stream and input stream.
                    inputStream = this.objectIn;

                    this.objectIn = null;
                    this.inputSource = null;

                    inputStream.close();

                    // If this isn't the last session, open the next session.
                    if (this.sessionNumber < this.sessionCount)
                    {
                        // Adjust the current session number.
                        this.sessionNumber++;

                        // Open the next session.
                        this.inputSource = new LogInputStream(this.logFile);

                        // Attach an object input stream to the session.
                        this.objectIn = new ObjectInputStream(this.inputSource);
                    }
                }
                catch (IOException exception)
                {
                    // Recover only if the log is writeable and the last session is being read.
                    if (this.mode.isWriteable() == true && this.sessionNumber >= this.sessionCount)
                    {
                        // Only the last session of a writeable log is truncated. Writing then
                        // continues from the truncation point, and earlier sessions are left
                        // intact.
                        InputStream inputStream;
                        int lostCount;

                        // Attempt to restore the transaction log to a usable state.
                        lostCount = this.inputSource.truncateAndClose();

                        // Create a transaction lost exception based on the specified exception.
                        lostEntries = new LostEntriesException("Error recovery caused loss of " + lostCount +
                            " transaction" + (lostCount == 1 ? "." : "s."), exception, lostCount);

                        // Close the object stream and input stream.
                        inputStream = this.objectIn;

                        // After truncation the log counts as being at end-of-file, so the next
                        // call to write() is accepted.
                        this.objectIn = null;
                        this.inputSource = null;

                        inputStream.close();
                    }
                    else
                    {
                        // Rethrow the original exception.
                        throw exception;
                    }
                }
            }
            while (logEntry == null && this.eof() == false);
        }
        catch (Exception exception)
        {
            // A LostEntriesException is thrown only after this block ends, so it reaches the
            // caller without being wrapped here.
            throw new TransactionLogException("Error reading transaction log \"" + this.path + "\"", exception);
        }

        // If a lost transaction(s) was recorded, throw a lost entries exception.
        if (lostEntries != null)
        {
            // The entries that could be read were kept; the caller learns how many were lost
            // through this exception rather than through a return value.
            throw lostEntries;
        }

        // Return the entry read.
        return logEntry;
    }

    /**
     * Empties the log file and writes a new header with a restore count and a session count of 0,
     * leaving the log at end-of-file, ready for writing.
     *
     * @throws IOException
     *                  The log file could not be written.
     */
    final void createNewLog() throws IOException
    {
        this.restoreCount = 0;
        this.sessionCount = 0;
        this.version = VERSION;

        this.logFile.setLength(0);
        this.logFile.write(SIGNATURE);
        this.logFile.writeInt(this.version);
        this.logFile.writeInt(this.restoreCount);
        this.logFile.writeInt(this.sessionCount);
    }

    /**
     * Counts this opening of an existing log as a restore: the restore count is incremented and
     * written to the header. A damaged last session is truncated when it is read.
     *
     * @throws IOException
     *                  The log file could not be written.
     */
    final void recoverLog() throws IOException
    {
        final long offset = this.logFile.getFilePointer();

        this.logFile.seek(OFFSET_RESTORE_COUNT);
        this.logFile.writeInt(++this.restoreCount);
        this.logFile.seek(offset);
    }

    /**
     * Prepares reading from the first session, or, when the log holds no session, leaves the log
     * at the end of the header, ready for writing.
     *
     * @throws IOException
     *                  The log file could not be read.
     */
    final void rememberInputAndOutputEnds() throws IOException
    {
        if (this.sessionCount == 0)
        {
            this.logFile.setLength(this.logFile.getFilePointer());
        }
        else
        {
            this.inputSource = new LogInputStream(this.logFile);
            this.objectIn = new ObjectInputStream(this.inputSource);
        }
    }

    /**
     * Reads the contents of the log file header and validates that the log file is a valid transaction log file
     * with the correct version being written.
     *
     * @return          <code>true</code> if an existing log was found; <code>false</code> if the existing
     *                  log appears to be empty or does not carry the transaction log signature.  A
     *                  TransactionLogException is thrown if an existing log has an incompatible file version.
     *
     * @throws TransactionLogException
     *                  The transaction log could not be read or the log file version is incompatible.
     */
    final boolean checkHeader()
    {
        // The header is 18 signature bytes plus three 4-byte ints, 30 bytes in all. A file of 30
        // bytes or fewer is treated as having no log, so a header with no data after it is
        // rebuilt.
        boolean existing;

        try
        {
            // Default to not having an existing log.
            existing = false;

            // If the log appears to be non-empty, try and read a log header.
            if (this.logFile.length() > HEADER_LENGTH)
            {
                int fileVersion;
                byte[] signature;

                // Seek to the start of the log file and read the signature.
                this.logFile.seek(OFFSET_SIGNATURE);

                signature = new byte[SIGNATURE.length];

                // A short read leaves trailing zeros in the buffer, so the signature comparison
                // fails and the file is treated as new.
                this.logFile.read(signature);

                // If the log signature matches that expected, we have a valid existing log file.
                if (Arrays.equals(TransactionLog2.SIGNATURE, signature) == true)
                {
                    // Read the transaction log file version.
                    fileVersion = this.logFile.readInt();

                    // A valid signature with a different version is rejected, not overwritten, so
                    // an existing log of another format is never wiped.
                    if (fileVersion != VERSION)
                    {
                        throw new TransactionLogException("Incompatible transaction log version: Expected " + VERSION +
                            "; read " + fileVersion);
                    }

                    // The transaction log appears valid.  Set the data to be returned.
                    this.version = fileVersion;
                    this.restoreCount = this.logFile.readInt();
                    this.sessionCount = this.logFile.readInt();

                    existing = true;
                }
            }
        }
        catch (IOException exception)
        {
            throw new TransactionLogException("Cannot read file header", exception);
        }

        return existing;
    }

    /**
     * Both streams are closed before the file so they can flush into it. If both stream closes
     * fail, only the later exception is kept.
     */
    @Override
    final protected void doClose()
    {
        TransactionLogException exception;

        exception = null;

        if (this.objectIn != null)
        {
            try
            {
                this.objectIn.close();
            }
            catch (IOException e)
            {
                exception = new TransactionLogException("Failed to close session input stream", e);
            }
        }

        if (this.objectOut != null)
        {
            try
            {
                this.objectOut.close();
            }
            catch (IOException e)
            {
                exception =  new TransactionLogException("Failed to close session output stream", e);
            }
        }

        this.objectIn = null;
        this.inputSource = null;
        this.objectOut = null;
        this.sessionSink = null;

        // A failure to close the file takes priority over a stream close failure, which is then
        // discarded.
        try
        {
            this.logFile.close();
        }
        catch (IOException exception2)
        {
            throw new TransactionLogException("Failed to close transaction log file \"" + this.path + "\"",
                exception2);
        }

        if (exception != null)
        {
            throw exception;
        }
    }

    /**
     * Accepted values are -1, which never flushes, and any value of 0 or more; 0 flushes on every
     * write after the first.
     */
    @Override
    public final void setFlushInterval(long interval)
    {
        if (interval != -1 && interval != 0 && interval <= 0)
        {
            throw new IllegalArgumentException("Illegal interval: " + interval);
        }

        // Set the interval at which output stream should be flushed to disk.
        this.flushInterval = interval;
    }

    /**
     * Writing is only allowed once every stored entry has been read, because writing appends at
     * the current file position.
     */
    @Override
    public final LogEntry write(LogEntry xact)
    {
        if (this.eof() != true)
        {
            throw new IllegalStateException("Transaction log not at end-of-file");
        }

        if (xact == null)
        {
            throw new NullPointerException("Null: xact");
        }

        try
        {
            long offset;
            boolean newSession;

            // A new session begins with a new object stream header, which is why reading opens a
            // separate ObjectInputStream for each session.
            newSession = false;

            // Determine if a new session needs to be started.
            if (this.objectOut == null)
            {
                // Start a session by creating a log session output stream attached to the log file.
                this.sessionSink = new LogOutputStream(this.logFile);

                // Create an object output stream attached to the transaction log.
                this.objectOut = new ObjectOutputStream(this.sessionSink);

                // Increment the session count.
                this.sessionCount++;
                newSession = true;
            }

            // Write the transaction object to the log.
            this.objectOut.writeObject(xact);

            // If the out stream should be flushed this time around, flush it.
            if (this.flushInterval != -1)
            {
                long currentTime;

                // Get the current system time.
                currentTime = System.currentTimeMillis();

                // The first write, or a clock that moved backwards, only restarts the timer. For
                // example, with an interval of 60000, a write at 1000 followed by one at 61000
                // flushes.
                if (this.lastFlushTime == Long.MIN_VALUE || currentTime < this.lastFlushTime)
                {
                    this.lastFlushTime = currentTime;
                }
                else
                {
                    // If it's time to flush the output stream, flush it and save the current time.
                    if (currentTime >= (this.lastFlushTime + this.flushInterval))
                    {
                        if (this.objectOut != null)
                        {
                            this.objectOut.flush();
                        }

                        this.lastFlushTime = currentTime;
                    }
                }
            }

            // Commit the transaction to disk.
            this.sessionSink.commit();

            // If a new session was started, update the session count and write it to disk.
            if (newSession == true)
            {
                // Save the current file offset and seek to update the session count.
                offset = this.logFile.getFilePointer();

                // The session count is written only after the first entry has been committed, so
                // the header never counts a session that has no data.
                this.logFile.seek(OFFSET_SESSION_COUNT);

                this.logFile.writeInt(this.sessionCount);

                // Reposition the file pointer at the saved position for further writing.
                this.logFile.seek(offset);
            }

            // Increment the write count.  If it's reached 100, reset the output stream.
            this.writeCount++;

            // Resetting every 100 objects drops the references the stream keeps to objects already
            // written, which bounds its memory use. Later copies of the same object are then
            // written again in full.
            if (this.writeCount >= 100)
            {
                this.writeCount = 0;
                this.objectOut.reset();
            }
        }
        catch (IOException ioException)
        {
            throw new TransactionLogException("Attempt to log transaction failed", ioException);
        }

        return xact;
    }
}
