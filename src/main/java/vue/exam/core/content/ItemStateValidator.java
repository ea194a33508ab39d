/*
 * Validates item state values against the fixed set COMPLETE, SKIPPED and PRESENTED, ignoring
 * case. The attribute check and the node check both go through checkItemState, so the same rule
 * applies whether a value is checked alone or read from a node.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class ItemStateValidator extends BaseValidator {

    private static final Collection<String> VALID_STATES =
            new HashSet<>(3);
    static {
        ItemStateValidator.VALID_STATES.add("COMPLETE");
        ItemStateValidator.VALID_STATES.add("SKIPPED");
        ItemStateValidator.VALID_STATES.add("PRESENTED");
    }

    public ItemStateValidator() {
        super(AttributeKey.OPERATOR, AttributeKey.ITEM_STATE);
    }

    @Override
    public final ValidationResult[] acceptAttribute(final ContentNode parent,
            final AttributeKey key, final Object value) {
        // Faults from the base class's own attribute check come first; the item state fault, if
        // any, is appended after them.
        final List<ValidationResult> faults =
            new ArrayList<>(Arrays.asList(super.acceptAttribute(parent, key, value)));

        // Only string item state values are checked against the valid states.
        if (key == AttributeKey.ITEM_STATE && String.class.isAssignableFrom(value.getClass())) {
            ItemStateValidator.checkItemState((String) value, faults);
        }

        return faults.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode parent,
            final ContentDictionary dictionary) {
        return acceptNode(parent);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        final List<ValidationResult> faults = new ArrayList<>();
        // The attribute value is cast to String, so a value of another class fails here instead of
        // being skipped as in acceptAttribute.
        final String itemState = (String) node.getAttribute(AttributeKey.ITEM_STATE);
        if (itemState != null) {
            ItemStateValidator.checkItemState(itemState, faults);
        }
        return faults.toArray(EMPTY_FAULT_LIST);
    }

    private static void checkItemState(final String value, final Collection<ValidationResult> faults) {
        // The value is upper-cased before the lookup, so 'skipped' and 'Skipped' both match
        // SKIPPED, while 'DONE' adds one fault.
        if (!ItemStateValidator.VALID_STATES.contains(value.toUpperCase())) {
            final ValidationResult invalid = new ValidationResult(true, true,
                        "Item state " + value + " is not a valid item state.");
            faults.add(invalid);
        }
    }
}
