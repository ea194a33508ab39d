/*
 * Checks the statistical constraints in a validation context. For each key of a count constraint
 * that equals "contentAreaMemberships", the label TextFormatter writes for content areas, it
 * publishes an ERROR-priority ValidationMessage with code CV001. A key repeated across constraints
 * produces one message per occurrence.
 */
package pearson.validation;

import java.util.List;

import pearson.constraint.StatisticalConstraint;
import pearson.constraint.CountConstraint;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;

public class CountKeyValidator implements ContextValidator {

  private final MessageDispatcher queue;
  private static final String ERROR_CODE = "CV001";

  public CountKeyValidator(MessageDispatcher queue) {
    // Rejecting a null dispatcher here lets validate publish without checking.
    if (queue == null) {
      throw new NullPointerException("Null: queue");
    }
    this.queue = queue;
  }

  @Override
  public void validate(ValidationContext context) {
    List<StatisticalConstraint> scs = context.getStatisticalConstraints();
    for (StatisticalConstraint c : scs) {
      if (c instanceof CountConstraint) {
        List<String> keys = c.getKeys();
        for (String key : keys) {
          if ("contentAreaMemberships".equals(key)) {
            String message = "\"contentAreaMemberships\" cannot be used as a key for " +
                "pearsonvue:count.  Use pearsonvue:content_area instead to specify content area counts.";
            ValidationMessage m = new ValidationMessage(Priority.ERROR, message, ERROR_CODE);
            queue.publish(m);
          }
        }
      }
    }
  }


}
