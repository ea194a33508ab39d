package vue.exam.driver.control.providers;

/**
 * Instances of this class are used as enumerators for the "LTE" operator
 * representation.
 * <p>
 *
 */
final class LessThanOrEqualOperator extends ComparisonOperator {

   /**
    * Default ctor.
    */
   LessThanOrEqualOperator() {

      // This name is the key operatorFromString resolves.
      super("LTE");
   }

   /**
    * @return true if this operator matches the specified comparator value.
    */
   @Override
   protected final boolean matches(
         final int comparator) {

      // Matches when the left side is less than or equal to the right, where compareTo gives zero
      // or a negative value.
      return comparator <= 0;
   }
}
