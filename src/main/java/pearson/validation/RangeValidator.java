/*
 * Checks the min and max of each statistical constraint's range. Test information constraints
 * carry one range per theta value, each flagged with an ERROR when its bounds are equal and with
 * another when min exceeds max. Other constraints have a single range, flagged only when its
 * bounds are equal.
 */
package pearson.validation;

import java.math.BigDecimal;
import java.util.List;

import pearson.constraint.StatisticalConstraint;
import pearson.constraint.TestInformationConstraint;
import pearson.constraint.TestInformationValue;
import pearson.distribution.Range;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;

public class RangeValidator implements ContextValidator {

    private final MessageDispatcher queue;

    /**
     * Published for equal bounds on either kind of constraint; GREATER_MIN_CODE applies only to
     * per-theta ranges.
     */
    public static final String EQUAL_BOUNDS_CODE = "SRV001";

    private static final String GREATER_MIN_CODE = "SRV002";

    public RangeValidator(MessageDispatcher queue) {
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

        List<StatisticalConstraint> statisticalConstraints = validationContext.getStatisticalConstraints();

        for (StatisticalConstraint c : statisticalConstraints) {
            // instanceof selects the per-theta path; every other constraint type goes to the
            // single-range branch.
            if (c instanceof TestInformationConstraint) {
                TestInformationConstraint tic = (TestInformationConstraint) c;

                // Each theta's range is checked on its own, so one constraint can yield several
                // messages.
                for (TestInformationValue tiv : tic.getTestInformationValues()) {
                    Range range = tiv.getRange();
                    BigDecimal minimum = range.getMin();
                    BigDecimal maximum = range.getMax();

                    // compareTo ignores BigDecimal scale, so 1.0 and 1.00 count as equal here,
                    // whereas equals would treat them as different.
                    if (minimum.compareTo(maximum) == 0) {
                        String msg = String.format("Range specified on theta [%s] has same value for min and max:"
                                                           + " [%s]; this is invalid for statistical constraints.",
                                tiv.getTheta(),
                                minimum.toString());

                        queue.publish(new ValidationMessage(Priority.ERROR, msg, EQUAL_BOUNDS_CODE));
                    } else if (minimum.compareTo(maximum) > 0) {
                        String msg = String.format("Range specified on theta [%s] has greater value for min than max:"
                                                           + " [%s]; this is invalid for statistical constraints.",
                                tiv.getTheta(),
                                minimum.toString());

                        queue.publish(new ValidationMessage(Priority.ERROR, msg, GREATER_MIN_CODE));
                    }
                }
            } else {
                Range range = c.getRange();
                BigDecimal minimum = range.getMin();

                // For these constraints, a min above max is not reported by this check.
                if (minimum.compareTo(range.getMax()) == 0) {
                    String msg = String.format(
                            "Range specified on constraint [%s] has same value for min and max: [%s]; this is invalid "
                                    + "for statistical "
                                    + "constraints.",
                            c.getFunction(),
                            minimum.toString());

                    queue.publish(new ValidationMessage(Priority.ERROR, msg, EQUAL_BOUNDS_CODE));
                }
            }
        }
    }

}
