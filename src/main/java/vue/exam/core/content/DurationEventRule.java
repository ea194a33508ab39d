/*
 * Checks a node's duration events against its duration. Every event trigger must be strictly below
 * the duration, and no two events may share a trigger time. Faults accumulate per event, so one
 * event can add both kinds.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class DurationEventRule extends BaseValidator {

  public DurationEventRule() {

    super(AttributeKey.DURATION_EVENTS);
  }

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    final List<ValidationResult> fails = new ArrayList<ValidationResult>();

    final ContentNode[] durationEvents = (ContentNode[]) node.getAttribute(AttributeKey.DURATION_EVENTS);
    // Unboxing requires DURATION to resolve to a non-null Long, even when the node has no duration
    // events.
    final long duration = (Long) node.getAttribute(AttributeKey.DURATION);

    final Collection<Long> durationSet = new HashSet<Long>();

    if (durationEvents != null) {

      for (final ContentNode child : durationEvents) {

        final long triggerTime = (Long) child.getAttribute(AttributeKey.DURATION_TRIGGER);

        // With a duration of 60, triggers 30 and 60 give one fault, for 60; equal to the duration
        // counts as too late.
        if (triggerTime >= duration) {

          fails.add(new ValidationResult(true,
              "The 'duration' time must be greater than the 'examvendor:durationevent' trigger."));
        }
        // The set holds triggers already seen, so triggers 10, 10, 10 give two duplicate faults.
        if (!durationSet.add(triggerTime)) {

          fails.add(new ValidationResult(true,
              "Duplicate 'triggers' attributes of the elements 'examvendor:durationevent' have been found."));
        }
      }
    }

    return fails.toArray(EMPTY_FAULT_LIST);
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    return EMPTY_FAULT_LIST;
  }
}
