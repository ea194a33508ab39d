/*
 * Limits how many elements array-valued attributes may hold. The constructor accepts only keys
 * whose value type is an array. acceptNode reports each key whose resolved array is longer than
 * the limit. acceptContent checks its arguments and then defers to acceptNode.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MaxElementsRule extends BaseValidator {

  private final int maxElements;

  public MaxElementsRule(final int maxElements, final AttributeKey... keys) {

    super(keys);

    // Zero is accepted; with a limit of zero, any non-empty array fails.
    Validator.requireNonNegative("maxElements", maxElements);

    for (final AttributeKey key : keys) {

      // A key whose value type is not an array fails construction with IllegalArgumentException
      // naming that key.
      if (!key.getValueType().isArray()) {

        throw new IllegalArgumentException(new StringBuilder()
            .append("Attribute key value type must be an array. ")
            .append(key).toString());
      }
    }

    this.maxElements = maxElements;
  }

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    Validator.requireNonNull("node", node);
    Validator.requireNonNull("dictionary", dictionary);

    return acceptNode(node);
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    Validator.requireNonNull("node", node);

    final Set<?> keys = getPermittedKeys();
    final List<ValidationResult> faults = new ArrayList<ValidationResult>(keys.size());

    for (final Object key : keys) {

      // getAttribute is used, so values taken from other nodes are counted. A missing attribute is
      // not a fault. With a limit of 2, three elements fail and two pass.
      final Object[] value = (Object[]) node.getAttribute(key);

      if (value != null && value.length > maxElements) {

        faults.add(new ValidationResult(true, true, new StringBuilder()
            .append("No more than ").append(maxElements)
            .append(" elements are allowed in the ")
            .append(key.toString())
            .append(" Attribute.").toString()));
      }
    }

    return faults.toArray(EMPTY_FAULT_LIST);
  }
}
