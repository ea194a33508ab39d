package com.dorlera.util;

/**
 * An exception used to signal null values in cases where they are not allowable.
 */
public final class
  NullArgumentException
    extends IllegalArgumentException
{
  private static final long
    serialVersionUID = -7412883424567432923L;


  /**
   * Argument name descriptor returned by {@link #getMessage()}.  The marker
   * {@code INVARIANT} indicates this value must not be {@code null}.
   */
  private final String
    argumentName;


  /**
   * Convenience constructor suitable for the most common scenario.
   *
   * @param  argumentName The name of the null argument.  The marker
   *                      {@code INVARIANT} indicates this value must not be
   *                      {@code null}.
   */
  public
    NullArgumentException(final String argumentName)
  {
    // Rejects a null name so that getMessage(), equals() and hashCode() never meet a null.
    if (argumentName == null) {
      throw new IllegalArgumentException("Null: argumentName");
    }

    this.argumentName = argumentName;
  }

  /**
   * Derives a message from the argument name supplied at construction time.
   *
   * @return String of the type {@code Null: [ARGNAME]}.
   */
  @Override
   public final String
    getMessage() {
    return "Null: " + argumentName;
  }

  @Override
   public final boolean
    equals(final Object object)
  {
    if (object == null) {
      return false;
    } else if (object == this) {
      return true;
    } else if ((object instanceof NullArgumentException) == false) {
      // Any instance with an equal argument name is equal, whatever its stack trace or cause.
      return false;
    } else if (argumentName.equals(((NullArgumentException) object).argumentName) == false) {
      return false;
    }

    return true;
  }

  @Override
   public final int
    hashCode() {
    return 211 * argumentName.hashCode();
  }
}
