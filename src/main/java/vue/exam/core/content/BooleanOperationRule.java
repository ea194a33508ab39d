/*
 * Checks logical operator nodes in two passes. acceptContent requires a local boolean operation.
 * acceptNode checks the number of operands in the local OPERATORS array against that operation.
 * Each fault is returned as an element of the result array.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public final class BooleanOperationRule extends BaseValidator {

  public BooleanOperationRule() {

    super(AttributeKey.OPERATORS, AttributeKey.BOOLEAN_OPERATION);
  }

  @Override
  public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

    // Both arguments are required, although only the node is read.
    if (node == null) {

      throw new IllegalArgumentException("Exception: Null node parameter encountered.");
    }
    if (dictionary == null) {

      throw new IllegalArgumentException("Exception: Null dictionary parameter encountered.");
    }

    List<ValidationResult> fails = new ArrayList<ValidationResult>(0);

    if (node.getLocalAttribute(AttributeKey.BOOLEAN_OPERATION) == null) {

      fails.add(new ValidationResult(true, "A boolean operation must be defined on a logical operator node."));
    }

    return fails.toArray(EMPTY_FAULT_LIST);
  }

  @Override
  public final ValidationResult[] acceptNode(final ContentNode node) {

    if (node == null) {

      throw new IllegalArgumentException("Exception: Null node parameter encountered.");
    }

    List<ValidationResult> fails = new ArrayList<ValidationResult>(3);

    final ContentNode[] operators = (ContentNode[]) node.getLocalAttribute(AttributeKey.OPERATORS);
    final BooleanOperation operation = (BooleanOperation) node.getLocalAttribute(AttributeKey.BOOLEAN_OPERATION);

    // The two checks cannot both fire. NOT with 3 operands gives only the single-operand fault.
    // NOT or AND with a null or empty operand array gives only the at-least-one fault.
    if (operation == BooleanOperation.NOT && operators != null && operators.length > 1) {

      fails.add(new ValidationResult(true, "NOT operations can only be performed on a single operand."));
    }
    if (operators == null || operators.length <= 0) {

      fails.add(new ValidationResult(true, "All logical operations require at least one operand."));
    }

    return fails.toArray(EMPTY_FAULT_LIST);
  }
}
