package vue.exam.driver.control.providers;

final class EqualOperator extends ComparisonOperator {

   EqualOperator() {

      // This name is the key operatorFromString resolves.
      super("EQ");
   }

   @Override
   protected final boolean matches(
         final int comparator) {

      // A zero comparison result means the two compared values are equal.
      return comparator == 0;
   }
}
