package vue.exam.driver.control.providers;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import vue.exam.driver.control.evaluators.Variable2;

/**
 * Enumerates operators that can be used to compare a {@link Variable2} to the
 * {@link String} representation of a value.
 *
 */
public abstract class ComparisonOperator {
   /*
    * "interface" in the Enumeration pattern.
    */
   private static final ComparisonOperator EQUAL
         = new EqualOperator();

   /**
    * Each operator is a single shared instance; lookup goes through the name map filled below.
    */
   private static final ComparisonOperator GREATER_THAN
         = new GreaterThanOperator();

   private static final ComparisonOperator GREATER_THAN_OR_EQUAL
         = new GreaterOrEqualOperator();

   private static final ComparisonOperator LESS_THAN
         = new LessThanZeroTest();

   private static final ComparisonOperator LESS_THAN_OR_EQUAL
         = new LessThanOrEqualOperator();

   private static final ComparisonOperator NOT_EQUAL
         = new NotEqualTest();

   /**
    * Keyed by operator name from toString; a duplicate name would silently replace the earlier
    * entry.
    */
   private static final Map OPERATORS_BY_NAME;

   static {
      OPERATORS_BY_NAME = new HashMap(7);
      OPERATORS_BY_NAME.put(
            EQUAL.toString(), EQUAL);

      OPERATORS_BY_NAME.put(
            NOT_EQUAL.toString(), NOT_EQUAL);

      OPERATORS_BY_NAME.put(
            LESS_THAN.toString(), LESS_THAN);

      OPERATORS_BY_NAME.put(
            LESS_THAN_OR_EQUAL.toString(), LESS_THAN_OR_EQUAL);

      OPERATORS_BY_NAME.put(
            GREATER_THAN.toString(), GREATER_THAN);

      OPERATORS_BY_NAME.put(
            GREATER_THAN_OR_EQUAL.toString(), GREATER_THAN_OR_EQUAL);
   }

   private final String name;

   /*
    * Creates an operator with the given name.
    */
   protected ComparisonOperator(
         final String name) {

      // The name is the lookup key, so it must never be null.
      if (name == null) {
         throw new IllegalArgumentException("Null: name");
      }
      this.name = name;
   }

   /**
    * Compare the specified variable to a {@link String} representation
    * of a data value to see if this operator matches.
    *
    * @param variable variable whose value will comprise the left-hand side of
    * the comparison.
    *
    * @param value String representation of a data value, which will comprise
    * the right-hand side of the comparison.
    *
    * @return true if the comparison matches this operator.
    */
   public boolean evaluate(
         final Variable2 variable,
         final String value) {

      if (variable == null) {
         throw new IllegalArgumentException("Null: variable");
      }
      if (value == null) {
         throw new IllegalArgumentException("Null: value");
      }
      // The right-hand side is parsed by the left variable's own type, so both sides compare with
      // the same type rules.
      final Variable2 compareTo = variable.getType().makeVariable(
            "comparison_value", value);

      // The sign of compareTo decides the result; each subclass maps negative, zero or positive to
      // true or false.
      return matches(variable.compareTo(compareTo));
   }

   /**
    * Gets the name of this object.
    */
   @Override
   public String toString() {

      return name;
   }

   /**
    * Resolve a {@link ComparisonOperator} from its name.
    *
    * @param operator name of the operator
    *
    * @return operator enumeration
    */
   public static ComparisonOperator operatorFromString(
         final String operator) {

      // Unknown or null names throw instead of returning null, so callers never get a missing
      // operator.
      final ComparisonOperator theOperator
            = (ComparisonOperator) OPERATORS_BY_NAME.get(operator);
      if (theOperator == null) {
         throw new NoSuchElementException(
               "Undefined Variable Comparison Operator: \""
               + operator + "\""
         );
      }
      return theOperator;
   }

   /**
    * Test to see if the specified comparator value represents a match
    * for this operator.
    * <p>
    *
    * @param comparator The value returned by
    * {@link Variable2#compareTo(Variable2)} applied to the
    * left-hand side and right-hand side of the comparison,
    * where the receiver is the LHS and the argument is the RHS.
    *
    * @return true if the comparator value matches this operator.
    */
   protected abstract boolean matches(int comparator);
}
