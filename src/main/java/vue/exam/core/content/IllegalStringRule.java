/*
 * Rejects node names that contain any of a configured list of forbidden strings. It adds one fault
 * per forbidden string that matches, so a name hitting two of them gets two faults. Only
 * acceptContent checks; acceptNode reports nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class IllegalStringRule extends BaseValidator {

  private final Collection<String> illegalStrings;

  public IllegalStringRule(final String... illegalStrings) {

    super();

    // At least one string is required. The array is copied into a new list, so later changes to
    // the caller's array do not affect the rule.
    Validator.requireNotEmpty("illegalStrings", illegalStrings);

    this.illegalStrings = new ArrayList<String>(Arrays.asList(illegalStrings));
  }

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    final List<ValidationResult> faults = new ArrayList<ValidationResult>(illegalStrings.size());

    for (final String illegal : illegalStrings) {

      // Each forbidden string is tested separately against the full node name.
      if (StringUtils2.containsAny(node.getName(), illegal)) {

        faults.add(new ValidationResult(true,
          new StringBuilder().append("Illegal string in identity: '")
                             .append(node.getName()).append("' contains '")
                             .append(illegal).append("'.").toString())
        );
      }
    }

    return faults.toArray(EMPTY_FAULT_LIST);
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    return EMPTY_FAULT_LIST;
  }
}
