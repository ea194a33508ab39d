/*
 * Flags a node that sets the auto-advance-dialog attribute locally when neither it nor any
 * descendant sets a duration. References are resolved through the dictionary before their subtrees
 * are searched. Only acceptContent reports faults; acceptNode returns an empty list.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

final class AutoAdvanceDialogRule extends BaseValidator {

  AutoAdvanceDialogRule() {

    super(AttributeKey.AUTO_ADVANCE_DIALOG);
  }

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    Validator.requireNonNull("node", node);

    List<ValidationResult> faults = new ArrayList<>();

    // Only presence is tested, so a local value of FALSE still requires a duration.
    final Boolean autoadvance = (Boolean) node.getLocalAttribute(AttributeKey.AUTO_ADVANCE_DIALOG);

    if (autoadvance != null && !hasDuration(node, dictionary)) {

      faults.add(new ValidationResult(true, new StringBuilder()
          .append("The variable ").append((Object) node.getLocalAttribute(AttributeKey.VARIABLE_NAME))
          .append(" has the attribute ").append((Object) node.getLocalAttribute(AttributeKey.VARIABLE_TYPE))
          .append(" but has no child nodes with duration set.").toString()));
    }

    return faults.toArray(new ValidationResult[faults.size()]);
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    return EMPTY_FAULT_LIST;
  }

  /**
   * Depth-first search that returns true at the first node with a local duration. A REFERENCE
   * child is replaced by its dictionary target before recursing, so shared content counts too.
   */
  private static final boolean hasDuration(final ContentNode node, final ContentDictionary dictionary) {

    if (node.getLocalAttribute(AttributeKey.DURATION) != null) {

      return true;
    }
    for (ContentNode child : node.getChildren()) {

      if (child.getType().equals(NodeType.REFERENCE)) {

        child = dictionary.lookup(child);
      }
      if (hasDuration(child, dictionary)) {

        return true;
      }
    }
    return false;
  }
}
