/*
 * Unchecked exception that reports an attempt to register an OrderingType whose name clashes with
 * one added earlier. The constructor builds its message through describe before it stores both
 * types, so a null argument fails with IllegalArgumentException while the exception is still being
 * constructed. getDuplicateOrderingTypes then hands both types back to the caller in a fixed
 * order.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public class DuplicateOrderingTypeException extends RuntimeException
{
   public DuplicateOrderingTypeException(final OrderingType existingOrderingType, final OrderingType duplicateOrderingType)
   {
      // describe runs as the argument to super, because the message must exist before the
      // superclass constructor and nothing can be assigned before that call; it also performs the
      // null checks.
      super(describe(existingOrderingType, duplicateOrderingType));
      this.existingOrderingType = existingOrderingType;
      this.duplicateOrderingType = duplicateOrderingType;
   }

    private static String describe(final OrderingType existingOrderingType, final OrderingType duplicateOrderingType)
    {
        if (existingOrderingType == null)
        {
            throw new IllegalArgumentException("Null: existingOrderingType");
        }

        if (duplicateOrderingType == null)
        {
            throw new IllegalArgumentException("Null: duplicateOrderingType");
        }

        final StringBuilder buffer = new StringBuilder();

        // The message names the duplicate first and the earlier type second, which is the reverse
        // of the order in getDuplicateOrderingTypes.
        buffer.append("Attempted to add ").append(duplicateOrderingType.toString()).append(", but ");
        buffer.append(existingOrderingType.toString());
        buffer.append(" had already been added; duplicate OrderingType names are not permitted.");

        return buffer.toString();
    }

    /**
     * Returns the OrderingType objects involved in this exception: the first entry
     * is the previously added OrderingType, the second entry is the duplicate that
     * triggered this exception.
     *
     * @return the list of duplicate OrderingType objects.
     */
    public List<OrderingType> getDuplicateOrderingTypes()
    {
        final List<OrderingType> duplicateOrderingTypes;

        // A new list is built on each call, so changes a caller makes to it do not touch the
        // stored fields.
        duplicateOrderingTypes = new ArrayList<OrderingType>();

        duplicateOrderingTypes.add(existingOrderingType);
        duplicateOrderingTypes.add(duplicateOrderingType);

        return duplicateOrderingTypes;
    }

    /**
     * Both fields are non-null, because describe rejects nulls before these assignments run.
     */
    private final OrderingType existingOrderingType;
    private final OrderingType duplicateOrderingType;
}
