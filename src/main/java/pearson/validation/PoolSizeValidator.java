/*
 * Compares the item pool against what the blueprint asks for. For each range constraint it counts
 * the matching pool items: fewer than the minimum is an ERROR, exactly the minimum is a WARNING.
 * It then checks the blueprint's total item count against the pool size. When a maximum overlap is
 * set, it also checks that total against the unseen items plus the allowed overlap.
 */
package pearson.validation;

import java.util.Set;

import pearson.cli.SelectionConstraint;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.RangeConstraint;

public class PoolSizeValidator implements ContextValidator {

    private final MessageDispatcher queue;

    /**
     * Codes attached to the published messages; the exact-fit warning reuses
     * TOTAL_SEEN_LIMIT_CODE.
     */
    public static final String TOTAL_SIZE_CODE = "CACV003";
    public static final String CONSTRAINT_SHORTAGE_CODE = "CACV001";
    public static final String TOTAL_SEEN_LIMIT_CODE = "CACV002";

    public PoolSizeValidator(MessageDispatcher queue) {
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

        Set<Item> itemPool = validationContext.getItemPool();

        Blueprint caConstraints = validationContext.getFormSpecification();

        // Per-constraint checks run first and never stop the totals check.
        checkConstraintCounts(itemPool, caConstraints);

        checkFormTotals(validationContext, itemPool, caConstraints);
    }

    private void checkConstraintCounts(Set<Item> itemPool, Blueprint caConstraints) {
        for (RangeConstraint rcc : caConstraints.getConstraints()) {
            int applicableItemCount = countApplicableItems(rcc, itemPool);

            // Fractional minimums are truncated: 2.9 becomes 2, so 2 matching items count as an
            // exact fit.
            int specifiedMinimum = rcc.getRange().getMin().toBigInteger().intValue();

            if (applicableItemCount < specifiedMinimum) {
                reportShortage(rcc, applicableItemCount, specifiedMinimum);
            } else if (applicableItemCount == specifiedMinimum) {
                reportExactFit(rcc, applicableItemCount, specifiedMinimum);
            }
        }
    }

    private void reportShortage(RangeConstraint rcc, int applicableItemCount, int specifiedMinimum) {
        String msg = String.format("A constraint [%s] for at least [%d] items was specified, but there are only [%d]"
                                           + " items in the pool which are applicable to this constraint.",
                rcc, specifiedMinimum, applicableItemCount);

        ValidationMessage message = new ValidationMessage(Priority.ERROR, msg, CONSTRAINT_SHORTAGE_CODE);
        queue.publish(message);
    }

    private void reportExactFit(RangeConstraint rcc, int applicableItemCount, int specifiedMinimum) {
        String msg = String.format("A constraint [%s] for at least [%d] items was specified."
                                           + " There are only only [%d] items in the pool which are applicable"
                                           + " to this constraint. This satisfies the constraint, but each of these"
                                           + " items will always be selected.",
                rcc, specifiedMinimum, applicableItemCount);

        ValidationMessage message = new ValidationMessage(Priority.WARNING, msg, TOTAL_SEEN_LIMIT_CODE);
        queue.publish(message);
    }

    /**
     * Returns after the pool-size ERROR, so the overlap check runs only when the pool can hold the
     * form.
     */
    private void checkFormTotals(ValidationContext validationContext, Set<Item> itemPool, Blueprint caConstraints) {
        final int formTotal = caConstraints.getTotalItems();
        final int poolSize = itemPool.size();

        SelectionConstraint selectionConstraint = validationContext.getMaximumFormOverlap();

        Integer maximumOverlap = selectionConstraint.getMaxOverlap();

        if (formTotal > poolSize) {
            // The code is also prefixed into the message text itself.
            String msg = String.format(TOTAL_SIZE_CODE + "  A total item count of [%d] was specified,"
                                               + " but there are only [%d] items in the pool.", formTotal, poolSize);

            ValidationMessage message = new ValidationMessage(Priority.ERROR, msg, TOTAL_SIZE_CODE);
            queue.publish(message);

            return;
        }

        Set<Item> previouslySelectedItems = selectionConstraint.getItems();

        final int numberPreviouslySeen = previouslySelectedItems.size();

        // A null maximum overlap disables the previously-seen check entirely.
        if (maximumOverlap != null) {
            // Items available are the unseen pool items plus the allowed overlap. Example: pool 50
            // with 20 previously seen and overlap 5 gives 35, so a total of 40 is an ERROR and 35
            // passes.
            if (formTotal > (poolSize - numberPreviouslySeen) + maximumOverlap) {
                String msg = TOTAL_SEEN_LIMIT_CODE
                        + "  A total item count of [%d] was specified, but there are only [%d]"
                        + " items in the pool, the number of previously seen items is [%d], and"
                        + " the maximum number of previously seen items allowed in this form is"
                        + " [%d].";

                msg = String.format(msg, formTotal, poolSize, numberPreviouslySeen, maximumOverlap);

                ValidationMessage message = new ValidationMessage(Priority.ERROR, msg, TOTAL_SEEN_LIMIT_CODE);
                queue.publish(message);

            }
        }
    }

    /**
     * Linear scan of the pool; an empty pool gives 0, so any positive minimum becomes a shortage.
     */
    private static int countApplicableItems(RangeConstraint rcc, Set<Item> itemPool) {
        int result = 0;

        for (Item item : itemPool) {
            if (rcc.matches(item)) {
                result++;
            }
        }

        return result;
    }

}
