package pearson.transaction;

/**
 * Identifies clients that have obligations to journal transactions.
 * 
 */
public interface TransactionLog
{
  /**
   * Indicates that the data is flushed after each log entry is committed.
   */
  long FLUSH_ALWAYS = 0l;

  /**
   * Indicates that the flush interval should be set to some default value.
   */
  long FLUSH_DEFAULT = 60000l;

  /**
   * Indicates that the data should not be flushed until the log is closed.
   */
  long FLUSH_NEVER = -1l;

  /**
   * Closes this transaction log.
   */
  void close();

  /**
   * Returns the current read position status.
   * 
   * @return <code>true</code> if the read position has reached the end of the 
   * log; otherwise <code>false</code>.
   */
  boolean eof();

  /**
   * Returns the restore count of this log.
   * 
   * @return Restore count.
   */
  int getRestoreCount();

  /**
   * Returns the log version.
   * 
   * @return Version number.
   */
  int getVersion();

  /**
   * Reads the entry at the current read position and advances the read 
   * position.
   * 
   * @return Entry read, or <code>null</code> if there is none.
   */
  LogEntry read();

  /**
   * Sets the flush interval. Flushing should occur within this specified 
   * interval.
   * 
   * @param millisecondsBeforeFlushing
   *          Milliseconds after {@link LogEntry#getEntryTime() entry time} when 
   *          the log should be flushed. A value of {@link #FLUSH_NEVER} causes 
   *          the log to never flush until {@link #close() closed}. A value of 
   *          {@link #FLUSH_ALWAYS} forces the log to flush after the write.
   */
  void setFlushInterval(long millisecondsBeforeFlushing);

  /**
   * Writes the given entry to the end of the log.
   * 
   * @param entry
   *          Entry to add.
   * 
   * @throws IllegalStateException
   *           If this log isn't at its end (as determined by {@link #eof()}).
   * 
   * @throws NullPointerException
   *           If <code>entry</code> is <code>null</code>.
   * 
   * @return Added entry.
   */
  LogEntry write(LogEntry entry);
}
