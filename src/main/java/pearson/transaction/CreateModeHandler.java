package pearson.transaction;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A log opening implementation that creates a new log, failing if the log file already exists.
 */
final class CreateModeHandler implements LogOpener
{
    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new <code>CreateModeHandler</code>.
     */
    CreateModeHandler()
    {
        // Nothing performed.
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Public Methods //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final void open(TransactionLog2 logger, File file)
    {
        // Ensure the log doesn't exist yet.
        if (file.exists())
        {
            // The existence check and the open are separate steps, so a file created between them
            // would be truncated.
            throw new TransactionLogException("Log file exists: \"" + file + "\"");
        }

        try
        {
            // Open the transaction log.
            logger.logFile = new RandomAccessFile(file, "rw");

            // Reset the restore and session count.
            logger.restoreCount = 0;
            logger.sessionCount = 0;

            // Set the version.
            logger.version = TransactionLog2.VERSION;

            // The log is empty.  Initialize the log.
            logger.logFile.setLength(0);
            // The header starts with a restore count of 0 and a session count of 0. The
            // constructor then leaves the log at end-of-file, ready for writing.
            logger.logFile.write(TransactionLog2.SIGNATURE);
            logger.logFile.writeInt(logger.version);
            logger.logFile.writeInt(logger.restoreCount);
            logger.logFile.writeInt(logger.sessionCount);
        }
        catch (IOException ioException)
        {
            throw new TransactionLogException("Failed to open log file: \"" + file + "\"",
                ioException);
        }
    }
}
