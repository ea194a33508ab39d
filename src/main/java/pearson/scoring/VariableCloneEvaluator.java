package pearson.scoring;

import com.dorlera.util.Validator;

import java.math.BigDecimal;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.providers.ResultSource;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Gives CLONE_VALUE: a copy, in the configured type, of the input variable of an earlier score
 * entry. The entry is the item or reporting group named by the linked reference id, or else the
 * evaluation context; when none of them holds the variable the default value is given.
 */
final class VariableCloneEvaluator implements Evaluator {
  private final ExamState assessment;
  private final Sequencer sequencer;
  private final EvaluatorEnvironment context;
  private final String inputName;
  private final String referenceId;
  private final String roundingMode;
  private final Integer precision;
  private final boolean includeSubVariables;
  private final VariableType type;
  private final String defaultValue;

  VariableCloneEvaluator(ExamState assessment, Sequencer sequencer, EvaluatorEnvironment context,
      ContentNode parameters, VariableType type, String defaultValue) {
    Validator.requireNonNull("parameters", parameters);
    Validator.requireNonNull("type", type);
    this.assessment = assessment;
    this.sequencer = sequencer;
    this.context = context;
    // These casts throw ClassCastException at construction if INPUT_VARNAME is not a String or
    // PRECISION is not an Integer.
    this.inputName = (String) parameters.getAttribute(AttributeKey.INPUT_VARNAME);
    Validator.requireNotEmpty("inputName", this.inputName);
    this.referenceId = (String) parameters.getAttribute(AttributeKey.LINKED_REFERENCE_ID);
    this.roundingMode = (String) parameters.getAttribute(AttributeKey.ROUNDING_MODE);
    this.precision = (Integer) parameters.getAttribute(AttributeKey.PRECISION);
    // Only Boolean.TRUE turns sub-variables on; a missing or any other value leaves them off.
    this.includeSubVariables = Boolean.TRUE.equals(parameters.getAttribute(AttributeKey.INCLUDE_SUB_VARS));
    this.type = type;
    this.defaultValue = defaultValue;
  }

  @Override
  public final Variable2 compute(ProviderDescriptor provider) {
    Variable2 source = null;
    // An empty reference id is treated like none, and the evaluation context is asked instead.
    if (this.referenceId != null && this.referenceId.length() > 0) {
      // An item entry takes precedence over a reporting group with the same id.
      SequenceItem item = this.sequencer.getJournal().getItemEntry(this.referenceId);
      if (item != null) {
        // A found item that lacks the variable gives null here, so the default value is used and
        // the reporting group is not tried.
        source = item.getVariable(this.inputName);
      } else {
        ResultSource group = this.assessment.getReportingGroup(this.referenceId);
        if (group != null && group.hasVariable(this.inputName)) {
          source = group.evaluate(this.inputName);
        }
      }
    } else {
      source = this.context.evaluateVariable(this.inputName);
    }
    if (source == null) {
      // Default values never get sub-variables.
      return this.type.makeVariable(CloneEvaluationEngine.CLONED_VALUE, this.defaultValue);
    }
    String value = source.valueAsString();
    // Rounding applies only to DOUBLE with a precision set. Example: "2.345" at precision 2 with
    // HALF_UP gives "2.35", and toPlainString keeps it out of exponent form. A non-numeric value
    // throws NumberFormatException.
    if (this.precision != null && VariableType.DOUBLE.equals(this.type)) {
      value = new BigDecimal(value).setScale(this.precision.intValue(),
          AbstractEvaluationEngine.getRoundingMode(this.roundingMode)).toPlainString();
    }
    Variable2 result = this.type.makeVariable(CloneEvaluationEngine.CLONED_VALUE, value);
    if (this.includeSubVariables) {
      for (Variable2 sub : source.getSubVariables()) {
        result.addSubVariable(sub.copy(sub.getName()));
      }
    }
    return result;
  }

  @Override
  public final String getVariableName() {
    return CloneEvaluationEngine.CLONED_VALUE;
  }
}
