/*
 * Unchecked exception for transaction-log failures. The openers wrap IOExceptions in it, and
 * LostEntriesException extends it with a count.
 */
package pearson.transaction;

/**
 * Runtime exceptions thrown by transaction-log implementations.
 * 
 */
public class TransactionLogException extends RuntimeException
{
  public TransactionLogException()
  {
    super();
  }

  public TransactionLogException(final String message)
  {
    super(message);
  }

  public TransactionLogException(final Throwable cause)
  {
    super(cause);
  }

  public TransactionLogException(final String message, final Throwable cause)
  {
    super(message, cause);
  }
}
