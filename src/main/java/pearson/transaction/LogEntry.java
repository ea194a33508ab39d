package pearson.transaction;

import java.io.Serializable;

/**
 * Transaction log entry.
 * 
 */
@SuppressWarnings("serial")
public final class LogEntry implements Serializable
{
  /**
   * Fixed when the entry is made; restore sets the clock to this time before replaying the
   * transaction.
   */
  private final long entryTime;
  private final Transaction transaction;

  /**
   * Creates a new log entry initialized by a transaction and a time stamp.
   * 
   * @param transaction
   *          Serialized transaction.
   * @param entryTime
   *          Time that entry was made.
   */
  public LogEntry(final Transaction transaction, final long entryTime)
  {
    super();

    // The transaction is not checked for null.
    this.transaction = transaction;
    this.entryTime = entryTime;
  }

  public final long getEntryTime()
  {
    return entryTime;
  }

  public final Transaction getTransaction()
  {
    return transaction;
  }
}
