package pearson.transaction;

/**
 * Runtime exception signaling that some entries have been lost. It is usually 
 * important to determine the count so that corrective steps can be taken.
 * 
 */
public class LostEntriesException extends TransactionLogException
{
  /**
   * The number of entries dropped, as counted by LogInputStream.truncateAndClose.
   */
  private final int lostCount;

  public LostEntriesException(final int lostCount)
  {
    super();

    this.lostCount = lostCount;
  }

  public LostEntriesException(final String message, final int lostCount)
  {
    super(message);

    this.lostCount = lostCount;
  }

  public LostEntriesException(final Throwable cause, final int lostCount)
  {
    super(cause);

    this.lostCount = lostCount;
  }

  public LostEntriesException(final String message, final Throwable cause,
                              final int lostCount)
  {
    super(message, cause);

    this.lostCount = lostCount;
  }

  /**
   * Identifies the number of lost entries.
   * 
   * @return Entry count.
   */
  public int getLostCount()
  {
    return lostCount;
  }
}
