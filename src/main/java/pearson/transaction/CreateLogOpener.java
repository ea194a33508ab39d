/*
 * Opens the file in "rw" mode, which creates it if it is absent, stores the handle on the log and
 * asks the log to lay down a new log. Any IOException is rethrown as a TransactionLogException
 * naming the file.
 */
package pearson.transaction;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opener that creates a new log.
 * 
 */
final class CreateLogOpener implements LogOpener
{
  /* (non-Javadoc)
   * @see pearson.transaction.LogOpener#open(pearson.transaction.TransactionLog2, java.io.File)
   */
  @Override
  public final void open(final TransactionLog2 log, final File logFile)
  {
    try
    {
      log.logFile = new RandomAccessFile(logFile, "rw");
      log.createNewLog();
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
