/*
 * Validates message-event content. acceptAttribute adds a positive-size check for WIDTH and HEIGHT
 * to the base attribute checks. acceptContent requires exactly one rubric node, and acceptNode
 * reports nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DimensionRule extends BaseValidator {

  public DimensionRule() {

    super(AttributeKey.HEIGHT, AttributeKey.RUBRICS, AttributeKey.WIDTH);
  }

  @Override
  public final ValidationResult[] acceptAttribute(final ContentNode node,
                                                  final AttributeKey key, final Object value) {

    Validator.requireNonNull("key", key);
    Validator.requireNonNull("value", value);

    // The base class's faults are copied into a mutable list first, so this rule's fault follows
    // them.
    List<ValidationResult> faults = new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, value)));

    if (key.equals(AttributeKey.WIDTH) || key.equals(AttributeKey.HEIGHT)) {

      // WIDTH and HEIGHT values are cast to Integer; 0 or -5 adds a fault, while 1 passes.
      final int dimension = ((Integer) value).intValue();

      if (dimension <= 0) {

        faults.add(new ValidationResult(true, true,
            new StringBuilder().append("Invalid dimension: ").append(value.toString())
                .append(".  Please use only positive integer values.").toString()));
      }
    }

    return faults.toArray(EMPTY_FAULT_LIST);
  }

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    List<ValidationResult> fails = new ArrayList<ValidationResult>();

    final ContentNode[] rubric = (ContentNode[]) node.getAttribute(AttributeKey.RUBRICS);

    // A missing rubric array and an array of two rubrics both fail with the same message.
    if (rubric == null || rubric.length != 1) {

      fails.add(new ValidationResult(true, "The element 'examvendor:messageevent' must have only one child 'rubric' element."));
    }

    return fails.toArray(EMPTY_FAULT_LIST);
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    return EMPTY_FAULT_LIST;
  }
}
