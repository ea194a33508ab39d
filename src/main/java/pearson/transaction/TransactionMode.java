/*
 * Names the modes a transaction log can run in, each with a flag telling whether writing is
 * permitted. Only READ_ONLY is not writeable.
 */
package pearson.transaction;

import java.util.NoSuchElementException;

/**
 * Specifies the mode of operation of a transaction log.
 * 
 */
@SuppressWarnings("javadoc")
public enum TransactionMode
{
  APPEND(true), CREATE(true), READ_ONLY(false), REWRITE(true), WRITE(true);

  private final boolean writeable;

  private TransactionMode(final boolean writeable)
  {
    this.writeable = writeable;
  }

  public final boolean isWriteable()
  {
    return writeable;
  }

  public static TransactionMode fromName(final String modeName)
  {
    for (final TransactionMode tm : TransactionMode.values())
    {
      // The match is exact and case-sensitive against the constant's name. For example, "append"
      // throws NoSuchElementException.
      if (tm.toString().equals(modeName))
      {
        return tm;
      }
    }

    throw new NoSuchElementException(
                                     "Invalid Transaction Mode: " + modeName);
  }
}
