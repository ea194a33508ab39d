/*
 * Parses a mode string into one of two access modes, ignoring surrounding whitespace and letter
 * case.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Locale;

public enum AccessMode {

  CANDIDATE("candidate"),
  AUTHOR("author");

  /**
   * Upper-cases with Locale.US, so " Author " gives AUTHOR on any default locale; names that match
   * no constant make valueOf throw IllegalArgumentException.
   */
  public static AccessMode valueFromString(final String mode) {

    Validator.requireNonNull("mode", (Object) mode);

    return valueOf(mode.trim().toUpperCase(Locale.US));
  }

  @SuppressWarnings("unused")
  private final String label;

  private AccessMode(final String label) {

    this.label = label;
  }
}
