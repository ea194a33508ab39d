package pearson.transaction;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opener of an existing log for reading and writing that remembers where 
 * writing should start. 
 * 
 */
final class ReadWriteLogOpener implements LogOpener
{
  /* (non-Javadoc)
   * @see pearson.transaction.LogOpener#open(pearson.transaction.TransactionLog2, java.io.File)
   */
  @Override
  public final void open(final TransactionLog2 log, final File logFile)
  {
    if (!logFile.exists())
    {
      throw new TransactionLogException(
                                        "Log file does not exist: \"" + logFile +
                                            "\"");
    }

    try
    {
      // Mode "rw" allows the header to be rewritten and the file truncated during recovery, which
      // a read-only handle could not do.
      log.logFile = new RandomAccessFile(logFile, "rw");

      // The header must match before any recovery, so a foreign file is rejected without being
      // changed.
      if (!log.checkHeader())
      {
        throw new TransactionLogException(
                                          "Not a transaction log: \"" +
                                          logFile + "\"");
      }

      // Recovery counts this opening as a restore before the ends are remembered.
      log.recoverLog();
      log.rememberInputAndOutputEnds();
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
