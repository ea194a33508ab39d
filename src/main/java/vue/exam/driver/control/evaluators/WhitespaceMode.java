package vue.exam.driver.control.evaluators;

import com.dorlera.util.StringUtils2;

/**
 * How white space in a text is treated before it is compared or shown. Each mode has the string
 * by which content and resources name it.
 */
public enum WhitespaceMode {
   PRESERVE("Preserve"),
   NORMALIZE("Normalize"),
   REMOVE_ALL("RemoveAll"),
   REMOVE_LEADING_AND_TRAILING("RemoveLeadingAndTrailing");

   private final String value;

   private WhitespaceMode(final String value) {
      this.value = value;
   }

   /**
    * Returns the mode named by the given string, ignoring case.
    *
    * @throws IllegalArgumentException if no mode has that name
    */
   public static WhitespaceMode selectorFromString(final String value) {
      for (WhitespaceMode mode : values()) {
         // A null name never matches, so it ends in the exception below.
         if (mode.value.equalsIgnoreCase(value)) {
            return mode;
         }
      }
      throw new IllegalArgumentException("Not a whitespace mode: " + value);
   }

   /**
    * Returns the text with its white space treated as this mode says.
    */
   public final String applyStrategy(final String text) {
      // PRESERVE falls through to default and returns the text unchanged, null included.
      // REMOVE_LEADING_AND_TRAILING throws NullPointerException on null text.
      switch (this) {
         case NORMALIZE:
            return StringUtils2.collapseWhitespace(text);
         case REMOVE_ALL:
            return StringUtils2.removeWhitespace(text);
         case REMOVE_LEADING_AND_TRAILING:
            // String.trim strips only characters up to U+0020, not every Unicode space.
            return text.trim();
         default:
            return text;
      }
   }

   @Override
   public final String toString() {
      // The content name is returned, so selectorFromString(mode.toString()) gives back the same
      // mode.
      return value;
   }
}
