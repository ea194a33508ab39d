/*
 * Transaction log that stores nothing. It always reports end of file, its counts and version are
 * zero, write returns a non-null entry without keeping it, and setFlushInterval only validates its
 * argument.
 */
package pearson.transaction;

/**
 * A transaction log implementation that handles no writes and contains 
 * no entries.
 * 
 */
public class NullTransactionLog extends AbstractTransactionLog
{
  /**
   * Starts true, and nothing in this class sets it to false.
   */
  private boolean atEof = true;

  public NullTransactionLog()
  {
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionLog#eof()
   */
  @Override
  public boolean eof()
  {
    checkOpen();
    return atEof;
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionLog#getRestoreCount()
   */
  @Override
  public int getRestoreCount()
  {
    return 0;
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionLog#getVersion()
   */
  @Override
  public int getVersion()
  {
    return 0;
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionLog#read()
   */
  @Override
  public LogEntry read()
  {
    if (eof())
    {
      throw new IllegalStateException("Transaction log at end-of-file");
    }

    atEof = true;
    return null;
  }

  @Override
  protected final void doClose()
  {
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionLog#setFlushInterval(long)
   */
  @Override
  public void setFlushInterval(final long milliseconds)
  {
    // Accepts FLUSH_NEVER (-1), FLUSH_ALWAYS (0) and any positive interval. For example, -5 throws
    // and 30000 passes.
    if (milliseconds != FLUSH_NEVER && milliseconds != FLUSH_ALWAYS &&
        milliseconds <= 0l)
    {
      throw new IllegalArgumentException("Illegal interval: " + milliseconds);
    }
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionLog#write(pearson.transaction.LogEntry)
   */
  @Override
  public LogEntry write(final LogEntry xact)
  {
    // The end-of-file check runs before the null check, so a log not at its end reports that
    // first.
    if (!eof())
    {
      throw new IllegalStateException("Transaction log not at end-of-file");
    }

    if (xact == null)
    {
      throw new NullPointerException("Null: xact");
    }

    return xact;
  }
}
