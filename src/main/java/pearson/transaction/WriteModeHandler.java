package pearson.transaction;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;

/**
 * A log opening implementation that opens a log in write mode.
 */
final class WriteModeHandler implements LogOpener
{
    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new <code>WriteModeHandler</code>.
     */
    WriteModeHandler()
    {
        // Nothing performed.
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Public Methods //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final void open(TransactionLog2 accessor, File file)
    {
        // Write mode keeps an existing log and counts each such opening as a restore. A missing or
        // unrecognised file is rebuilt as an empty log.
        try
        {
            // Open the transaction log.
            accessor.logFile = new RandomAccessFile(file, "rw");

            // Check the header of the existing log.
            if (accessor.checkHeader() == true)
            {
                // checkHeader() leaves the file pointer just after the header. That position is
                // saved so that any reading starts at the first session.
                long offset;

                // Save the current offset in the file.
                offset = accessor.logFile.getFilePointer();

                // Increment the restore count and write it to the log.
                accessor.logFile.seek(TransactionLog2.OFFSET_RESTORE_COUNT);

                // The restore count increases before any session is read, so an opening that fails
                // later still counts.
                accessor.logFile.writeInt(++accessor.restoreCount);

                // Seek back to the original position in the file.
                accessor.logFile.seek(offset);
            }
            else
            {
                // Reset the restore and session count.
                accessor.restoreCount = 0;
                accessor.sessionCount = 0;

                // Set the version.
                accessor.version = TransactionLog2.VERSION;

                // The log is empty.  Initialize the log.
                accessor.logFile.setLength(0);
                // Only the header is written here; the file length is cut to the header by the
                // sessionCount check below.
                accessor.logFile.write(TransactionLog2.SIGNATURE);
                accessor.logFile.writeInt(accessor.version);
                accessor.logFile.writeInt(accessor.restoreCount);
                accessor.logFile.writeInt(accessor.sessionCount);
            }

            // With no sessions, anything after the header is discarded and the log starts at
            // end-of-file, ready for writing. Otherwise existing sessions must be read before
            // writing.
            if (accessor.sessionCount == 0)
            {
                // Truncate the log file to the current file pointer position.
                accessor.logFile.setLength(accessor.logFile.getFilePointer());
            }
            else
            {
                // Create a log session input stream attached to the log file.
                accessor.inputSource = new LogInputStream(accessor.logFile);

                // Create an object input stream attached to the transaction log.
                accessor.objectIn = new ObjectInputStream(accessor.inputSource);
            }
        }
        catch (IOException ioException)
        {
            throw new TransactionLogException("Failed to open log file: \"" + file + "\"",
                ioException);
        }
    }
}
