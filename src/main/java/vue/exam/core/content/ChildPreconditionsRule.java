/*
 * Validates a node whose immediate children carry preconditions, reading each setting through
 * getAttribute. When the precondition map is non-empty, the node gets a warning if the selection
 * has a selection number. Errors are added for a delayed ordering on the selection, for non-linear
 * navigation and for a selection set. Each issue adds one result, so a node can collect up to
 * four.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ChildPreconditionsRule extends BaseValidator {

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    Validator.requireNonNull("node", node);
    Validator.requireNonNull("dictionary", dictionary);

    final List<ValidationResult> result = new ArrayList<ValidationResult>();

    final Map<?, ?> preconditions = (Map<?, ?>) node.getAttribute(AttributeKey.CHILD_PRECONDITIONS);

    // A missing or empty precondition map ends the check before any other attribute is read.
    if (preconditions == null || preconditions.isEmpty()) {

      return EMPTY_FAULT_LIST;
    }

    final ContentNode selection = (ContentNode) node.getAttribute(AttributeKey.SELECTION);

    if (selection != null) {

      if (selection.getAttribute(AttributeKey.SELECTION_NUMBER) != null) {

        // Raised only when the selection node has a selection number; the message names the
        // pre-selection-number label and the node type.
        result.add(new ValidationResult(true, true,
            new StringBuilder("Use of ").append(AttributeKey.PRE_SELECTION_NUMBER.getLabel()).append(" in a ")
                .append(node.getType().getLabel())
                .append(" that contains immediate children with preconditions may result in less ")
                .append("selections if any of the selected children have preconditions that are not met.").toString()));
      }

      final String type = (String) selection.getAttribute(AttributeKey.ORDERING_TYPE);

      if (type != null) {

        // A name with no registry entry gives null and is skipped; only a type registered as
        // delayed adds a fault.
        final OrderingType orderingType = OrderingType.orderingTypeFromString(type);

        if (orderingType != null && orderingType.isDelayedOrdering()) {

          result.add(new ValidationResult(true, orderingType.getName() + " "
              + "ordering is not allowed in a " + node.getType().getLabel()
              + " that contains immediate children with preconditions."));
        }
      }
    }

    if (NavigationMode.NON_LINEAR.equals(
        NavigationMode.fromString((String) node.getAttribute(AttributeKey.MODE_OF_NAVIGATION)))) {

      result.add(new ValidationResult(true,
          "Immediate children with preconditions are not allowed within " + "the scope of non-linear navigation."));
    }

    // The value is unboxed directly, so SELECTION_SET must resolve to a non-null Boolean whenever
    // the precondition map is non-empty.
    if (((Boolean) node.getAttribute(AttributeKey.SELECTION_SET)).booleanValue()) {

      result.add(new ValidationResult(true, "Immediate children with preconditions are not allowed "
          + "within a selection set."));
    }

    return result.toArray(new ValidationResult[result.size()]);
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    return EMPTY_FAULT_LIST;
  }
}
