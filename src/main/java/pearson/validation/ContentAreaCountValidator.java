/*
 * Checks the blueprint's content area range constraints against the selection number. It warns
 * about negative bounds while summing all minimums and maximums, then lowers the summed minimum by
 * what each pair of constraints shares in the pool. An ERROR is published when that minimum
 * exceeds the selection number. For maximums, an ERROR is published when the gap below the
 * selection number can't be filled by pool items outside every constraint, and a WARNING when it
 * can.
 */
package pearson.validation;

import java.util.List;
import java.util.Set;

import pearson.distribution.Range;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.RangeConstraint;

public class ContentAreaCountValidator implements ContextValidator {

    private final MessageDispatcher queue;

    /**
     * Codes for the maximum and negative-bound checks; the minimum check publishes the literal
     * CARV001 instead.
     */
    public static final String INSUFFICIENT_MAX_CODE = "CARV002";
    public static final String UNSPECIFIED_MAX_CODE = "CARV003";
    public static final String NEGATIVE_MIN_CODE = "CARV004";
    public static final String NEGATIVE_MAX_CODE = "CARV005";

    public ContentAreaCountValidator(MessageDispatcher queue) {
        if (queue == null) {
            throw new NullPointerException("Null: queue");
        }

        this.queue = queue;
    }

    @Override
    public void validate(ValidationContext validationContext) {
        if (validationContext == null) {
            throw new NullPointerException("Null: validationContext");
        }

        int selectionNumber = validationContext.getSelectionNumber();

        Blueprint caConstraints = validationContext.getFormSpecification();

        // Running sums over all constraints; negative bounds are still added after their warning,
        // so they lower the totals.
        int minimumCombinedMinimum = 0;
        int maximumCombinedMaximum = 0;

        List<RangeConstraint> contentAreaConstraints = caConstraints.getConstraints();

        for (RangeConstraint rcc : contentAreaConstraints) {
            Range range = rcc.getRange();

            // intValue drops any fractional part of the bound, so a minimum of 2.7 counts as 2.
            final int minimum = range.getMin().intValue();

            if (minimum < 0) {
                String msg = String.format("You have selected a negative number for "
                                                   + "the minimum of a content area count range: %d.", minimum);

                queue.publish(new ValidationMessage(Priority.WARNING, msg, NEGATIVE_MIN_CODE));
            }

            minimumCombinedMinimum += minimum;

            final int maximum = range.getMax().intValue();

            if (maximum < 0) {
                String msg = String.format("You have selected a negative number for "
                                                   + "the maximum of a content area count range: %d.", maximum);

                queue.publish(new ValidationMessage(Priority.WARNING, msg, NEGATIVE_MAX_CODE));
            }

            maximumCombinedMaximum += maximum;
        }

        Set<Item> itemPool = validationContext.getItemPool();

        // Each unordered pair is visited once because innerIndex starts past index; with minimums
        // 3 and 2 and countOverlap returning 1, the combined minimum becomes 4.
        for (int index = 0; index < contentAreaConstraints.size(); index++) {
            for (int innerIndex = index + 1; innerIndex < contentAreaConstraints.size(); innerIndex++) {
                RangeConstraint original = contentAreaConstraints.get(index);
                RangeConstraint other = contentAreaConstraints.get(innerIndex);

                // subtract the items counted by both constraints
                minimumCombinedMinimum -= other.countOverlap(original, itemPool);
            }
        }

        // Equality passes: a combined minimum of 10 with selection number 10 raises no error.
        boolean hasSufficientItemsForMinimum = minimumCombinedMinimum <= selectionNumber;

        if (!hasSufficientItemsForMinimum) {
            String minimumMessage = String.format(
                    "Content area contentAreaConstraints require a minimum of %d items to be selected,"
                            + " whereas the selection number is %d",
                    minimumCombinedMinimum, selectionNumber);

            queue.publish(new ValidationMessage(Priority.ERROR,
                    minimumMessage,
                    "CARV001"));
        }

        // Sufficient when the maximums alone reach the selection number, or when the shortfall
        // fits in the unconstrained pool items. Example: maximums sum to 8 and the selection is
        // 10, so 2 more are needed; with 1 unconstrained item this is an ERROR, with 3 it becomes
        // the WARNING below. The unconstrained count is only computed when the maximums fall
        // short, since || short-circuits.
        boolean hasSufficientItemsForMaximum = (maximumCombinedMaximum >= selectionNumber)
                || (selectionNumber - maximumCombinedMaximum <= countUnconstrainedItems(contentAreaConstraints,
                                                                                        itemPool));

        if (!hasSufficientItemsForMaximum) {
            String maximumMessage = String.format(
                    "Content area contentAreaConstraints require a maximum of %d items be selected,"
                            + " whereas the selection number is %d;  there is an insufficient number of items"
                            + " from other content areas which can be selected to satisfy the selection number"
                            + " without violating the specified content area contentAreaConstraints.",
                    maximumCombinedMaximum, selectionNumber);

            queue.publish(new ValidationMessage(Priority.ERROR,
                    maximumMessage,
                    INSUFFICIENT_MAX_CODE));
        } else if (maximumCombinedMaximum < selectionNumber) {
            String maximumMessage = String.format(
                    "Content area contentAreaConstraints require a maximum of %d items be selected,"
                            + " whereas the selection number is %d; this means additional items from unspecified"
                            + " content areas will be selected to satisfy the selection number.",
                    maximumCombinedMaximum, selectionNumber);

            queue.publish(new ValidationMessage(Priority.WARNING,
                    maximumMessage,
                    UNSPECIFIED_MAX_CODE));
        }
    }

    /**
     * Counts pool items no range constraint matches; with an empty constraint list this equals the
     * pool size.
     */
    private static int countUnconstrainedItems(List<RangeConstraint> rangeConstraints, Set<Item> itemPool) {
        int result = 0;

        for (Item item : itemPool) {
            if (!isInAnyConstraint(item, rangeConstraints)) {
                result++;
            }
        }

        return result;
    }

    /**
     * Stops at the first matching constraint; returns false for an empty list.
     */
    private static boolean isInAnyConstraint(Item item, List<RangeConstraint> rangeConstraints) {
        boolean isIn = false;

        for (RangeConstraint rcc : rangeConstraints) {
            if (rcc.matches(item)) {
                isIn = true;
                break;
            }
        }

        return isIn;
    }

}
