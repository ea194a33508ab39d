package pearson.transaction;

import java.io.File;

/**
 * Identifies clients that open transaction logs.
 * 
 */
interface LogOpener
{
  /**
   * Opens the given log on the given file.
   * 
   * @param log
   *          Log to open.
   * @param logFile
   *          File to contain the log.
   * 
   * @throws TransactionLogException
   *           If <code>logFile</code> cannot be opened as a transaction log.
   */
  void open(TransactionLog2 log, File logFile);
}
