/*
 * Checks a duration-event node: its trigger must be a positive number, it must have at least one
 * action child, and no two actions may share a type. Each violation adds its own result, so one
 * node can yield several, and acceptNode never reports anything.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Declares that the 'pearsonvue:durationevent' element must have at least one
 * child element, that its child elements must be unique and that the value of
 * its trigger attribute should be greater than zero.
 */
public final class DurationEventValidator extends BaseValidator {

    public DurationEventValidator() {
        // Hands the base class the two keys that acceptContent reads, the action list and the
        // trigger.
        super(AttributeKey.DURATION_ACTIONS, AttributeKey.DURATION_TRIGGER);
    }

    public final ValidationResult[] acceptContent(final ContentNode node, 
            final ContentDictionary dictionary) {
        final List<ValidationResult> result;
        result = new ArrayList<ValidationResult>();

        final Long trigger;
        trigger = (Long) node.getAttribute(AttributeKey.DURATION_TRIGGER);
        // A missing trigger is reported the same way as zero or a negative value; the message then
        // ends in "null".
        if (null == trigger || trigger <= 0) {
            result.add(new ValidationResult(true, "The attribute 'trigger' of"
                    + " the element 'pearsonvue:durationevent'"
                    + " must be greater than zero, found " + trigger));
        }

        final ContentNode[] actions;
        actions = (ContentNode[]) node
                .getAttribute(AttributeKey.DURATION_ACTIONS);
        if (actions.length <= 0) {
            result.add(new ValidationResult(true, "The element "
                    + "'pearsonvue:durationevent' must have at least one"
                    + " child element."));
        }

        final Collection<Object> types;
        types = new HashSet<Object>();
        for (ContentNode action : actions) {
            // HashSet.add returns false on a repeat, so actions of types A, B, A give one
            // duplicate result for the second A, and a third A would add another.
            if (!types.add(action.getType())) {
                result.add(new ValidationResult(true, "The element "
                        + "'pearsonvue:durationevent' must have unique"
                        + " child elements, encountered duplicate: "
                        + action.getType()));
            }
        }
        return result.toArray(EMPTY_FAULT_LIST);
    }

    public final ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }
}
