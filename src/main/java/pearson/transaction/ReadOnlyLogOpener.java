/*
 * Opens an existing log file read-only and checks that it is a transaction log. It then installs a
 * LogInputStream wrapped in an ObjectInputStream, so entries can be deserialized from where
 * checkHeader leaves the file pointer. A missing file, foreign content and I/O errors all surface
 * as TransactionLogException.
 */
package pearson.transaction;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;

/**
 * Opener of an existing log for reading only.
 * 
 */
final class ReadOnlyLogOpener implements LogOpener
{
  /* (non-Javadoc)
   * @see pearson.transaction.LogOpener#open(pearson.transaction.TransactionLog2, java.io.File)
   */
  @Override
  public final void open(final TransactionLog2 log, final File logFile)
  {
    // Checked first so a missing file gets its own message rather than the generic open failure.
    if (!logFile.exists())
    {
      throw new TransactionLogException(
                                        "Log file does not exist: \"" + logFile +
                                            "\"");
    }

    try
    {
      log.logFile = new RandomAccessFile(logFile, "r");

      if (!log.checkHeader())
      {
        throw new TransactionLogException(
                                          "Not a transaction log: \"" +
                                          logFile + "\"");
      }

      log.inputSource = new LogInputStream(log.logFile);
      // The ObjectInputStream constructor reads its stream header at once. It must therefore
      // follow the LogInputStream, which has already moved past the session header.
      log.objectIn = new ObjectInputStream(log.inputSource);
    }
    catch (IOException ioe)
    {
      throw new TransactionLogException(
                                        "Failed to open log file: \"" +
                                        logFile + "\"",
                                        ioe);
    }
  }
}
