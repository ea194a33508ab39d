/*
 * Restricts one attribute to a fixed set of enum constants, compared by their toString text.
 * acceptAttribute keeps the base class's faults and adds one when the value's string is not
 * permitted; that fault lists the allowed values. The content and node checks report nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;
import vue.exam.core.util.BoundedSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class PermittedValuesRule extends BaseValidator {

  private final Collection<String> permittedValues;

  public PermittedValuesRule(final AttributeKey key, final Enum<?>... permittedValues) {

    super(key);

    Validator.requireNonNull("attribute", key);
    Validator.requireNotEmpty("members", permittedValues);

    // Holds each constant's toString, so a value passes whenever its text matches. For example,
    // the constant itself and a String with the same text are both accepted.
    this.permittedValues = new BoundedSet(permittedValues.length);

    for (final Enum<?> value : permittedValues) {

      this.permittedValues.add(value.toString());
    }
  }

  @Override
  public final ValidationResult[] acceptAttribute(final ContentNode node,
                                                  final AttributeKey key, final Object value) {

    Validator.requireNonNull("key", key);
    Validator.requireNonNull("value", value);

    List<ValidationResult> faults = new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key,
        value)));

    // A key outside the permitted keys gets only the base faults.
    if (getPermittedKeys().contains(key)) {

      if (!permittedValues.contains(value.toString())) {

        faults.add(new ValidationResult(true, new StringBuilder()
            .append("The following value is invalid: \"")
            .append(value).append("\".  Valid values are: ")
            .append(Arrays.toString(permittedValues.toArray())).toString()));
      }
    }

    return faults.toArray(new ValidationResult[faults.size()]);
  }

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    return EMPTY_FAULT_LIST;
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    return EMPTY_FAULT_LIST;
  }
}
