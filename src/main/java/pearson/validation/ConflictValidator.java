/*
 * Reports pairs of blueprint range constraints that share a content area, overlap and conflict,
 * publishing one ERROR per shared area. The constraint list is scanned against itself, so each
 * pair is examined in both orders, and a conflict found from both sides yields two messages.
 */
package pearson.validation;

import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;
import pearson.selection.Blueprint;
import pearson.selection.ContentArea;
import pearson.selection.RangeConstraint;

public class ConflictValidator implements ContextValidator {

    /**
     * Receives the conflict messages; set once and never null.
     */
    private final MessageDispatcher queue;

    public static final String CONFLICT_CODE = "CACV001";

    public ConflictValidator(MessageDispatcher queue) {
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

        Blueprint constraints = validationContext.getFormSpecification();

        // Both loops walk the same list, so the work grows with the square of the constraint count
        // times the content-area counts of each pair.
        for (RangeConstraint c : constraints.getConstraints()) {
            for (RangeConstraint inner : constraints.getConstraints()) {
                // Skips self-comparison; a different constraint that is equal to c by equals is
                // skipped too.
                if (c.equals(inner)) {
                    continue;
                }

                for (ContentArea ca : c.getContentAreas()) {
                    for (ContentArea innerAdp : inner.getContentAreas()) {
                        if (!ca.equals(innerAdp)) {
                            continue;
                        }

                        // Overlap is tested only once a shared content area is found, so
                        // non-overlapping pairs never reach conflictsWith.
                        if (!c.overlaps(inner)) {
                            continue;
                        }

                        boolean conflicts = c.conflictsWith(inner);

                        if (conflicts) {
                            String msg = String.format("[%s] and [%s] are in conflict with each other with respect to "
                                                               + "the ranges required for content area [%s]:"
                                                               + " %s and %s respectively.",
                                                              c, inner, ca, c.getRange(), inner.getRange());

                            queue.publish(new ValidationMessage(Priority.ERROR, msg, CONFLICT_CODE));
                        }
                    }
                }
            }
        }
    }

}
