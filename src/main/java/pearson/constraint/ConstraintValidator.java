package pearson.constraint;

import pearson.messages.Priority;
import pearson.messages.MessageDispatcher;
import pearson.messages.ValidationMessage;
import pearson.selection.Item;

/**
 * Helper used by the constraints to validate the metadata.
 */
public class ConstraintValidator {

  private ConstraintValidator() {
  }

  /**
   * Returns whether a string is in proper form to be parsed as a number.
   *
   * @param item the value to check
   * @return {@code True} if the string is a number.
   */
  static boolean isNumber(final String item) {

    if (item == null) {
      return false;
    }

    // An empty string is rejected before the patterns are tried.
    return item.length() != 0 && (isInteger(item) || isDecimal(item));
  }

  /**
   * Accepts positive or negative non-decimal integers.
   *
   * @param item the value to check
   * @return {@code True} if the string is an integer.
   */
  private static boolean isInteger(String item) {
    // Digits only, with an optional sign, for example "-42" or "+7".
    return item.matches("^[+-]?[0-9]+$");
  }

  /**
   * Accepts positive and negative decimal numbers, with or without exponent.
   *
   * @param item the value to check
   * @return {@code True} if the string is a decimal number.
   */
  private static boolean isDecimal(String item) {
    // Accepts forms like "1.", ".5" and "2e-3"; a lone "." or a trailing "e" is rejected.
    return item.matches("^[-+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][-+]?[0-9]+)?$");
  }

  /**
   * Send a message to the {@code MessageDispatcher} with details about the bad metadata.
   *
   * @param item         The Item whose metadata has a bad value.
   * @param metaValue    The bad value that was found, used only for information.
   * @param keyName      The name of the key associated with the metadata item.
   * @param errorCode    The error code of the reporting constraint.
   * @param messageQueue The dispatcher that receives the message.
   */
  static void reportError(final Item item, final String metaValue, final String keyName, final String errorCode,
                          final MessageDispatcher messageQueue) {
    String errorMessage;

    // A null value means the key is absent, reported differently from a present but bad value.
    if (metaValue == null) {
      errorMessage = String.format("Item %s has not specified a value for %s.", item.getIdentity(), keyName);
    } else {
      errorMessage = String.format("Item %s has a bad value for %s.  The bad value is \"%s\".", item.getIdentity(), keyName, metaValue);
    }

    ValidationMessage validationMessage = new ValidationMessage(Priority.ERROR, errorMessage, errorCode);
    messageQueue.publish(validationMessage);
  }
}
