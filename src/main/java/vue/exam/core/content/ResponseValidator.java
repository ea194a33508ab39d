package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * <p>
 * Validates response processing:</p>
 * <ol>
 * <li>At least one response condition or scripted response condition must be defined.</li>
 * <li>Without variables, only actions that need no variable are allowed.</li>
 * <li>Every variable referenced by an action must be defined and be of a type the action may use.</li>
 * <li>Values set by actions must fit the type of their variable.</li>
 * </ol>
 */
public final class ResponseValidator extends BaseValidator {

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		// The dictionary is not consulted; validation depends only on the node's own attributes.
		return this.acceptNode(node);
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		ContentNode[] variables = (ContentNode[]) node.getAttribute(AttributeKey.VARIABLES);
		ContentNode[] responseConditions = (ContentNode[]) node.getAttribute(AttributeKey.RESPONSE_CONDITIONS);
		ContentNode[] scriptedResponseConditions = (ContentNode[]) node.getAttribute(AttributeKey.SCRIPTED_RESPONSE_CONDITIONS);
		// Check well-formedness top-down...
		// ===============================================================================================================
		// There must be at least one condition defined for response processing...
		if ((responseConditions == null || responseConditions.length <= 0)
				&& (scriptedResponseConditions == null || scriptedResponseConditions.length <= 0)) {
			// Reported as a fault, but checking continues, so later checks still see null or empty
			// condition arrays.
			results.add(new ValidationResult(true, true, "There must be at least one condition defined for response " + "processing."));
		}

		// Without variables, only actions that need no variable are allowed...
		if ((variables == null || variables.length <= 0) && responseConditions != null) {
			// Runs only when no variables exist and responseConditions is not null; an empty
			// array adds no faults here.
			this.checkResponseActions(responseConditions, results);
		}
		// Every variable referenced by the actions of the response conditions must be defined...
		if ((responseConditions != null && responseConditions.length > 0) && (variables != null && variables.length > 0)) {
			// Dimension children of a condition are checked against the same variable list as the
			// condition itself.
			for (ContentNode condition : responseConditions) {
				ResponseValidator.checkResponseVariables(results, variables, condition);
				ContentNode[] dimensions = (ContentNode[]) condition.getAttribute(AttributeKey.DIMENSIONS);
				if (dimensions != null) {
					for (ContentNode child : dimensions) {
						ResponseValidator.checkResponseVariables(results, variables, child);
					}
				}
			}
		}

		return results.toArray(EMPTY_FAULT_LIST);
	}

	private void checkResponseActions(final ContentNode[] responseConditions, final List<ValidationResult> faults) {
		List<NodeType> allowedAlternatives = new ArrayList<NodeType>();
		allowedAlternatives.add(NodeType.SET_VISIBLE_ACTION);
		for (ContentNode responseCondition : responseConditions) {
			// Assumes every condition carries a non-null RESPONSE_ACTIONS array; a null one throws
			// instead of producing a fault.
			for (ContentNode action : (ContentNode[]) responseCondition.getAttribute(AttributeKey.RESPONSE_ACTIONS)) {
				if (!allowedAlternatives.contains(action.getType())) {
					faults.add(new ValidationResult(true, true, "There must be at least one variable defined for response "
							+ "processing for action '" + action.getType().getLabel() + "'."));
				}
			}
		}
	}

	private static void checkResponseVariables(final List<ValidationResult> faults, final ContentNode[] variables,
			final ContentNode responseCondition) {
		for (ContentNode action : (ContentNode[]) responseCondition.getAttribute(AttributeKey.RESPONSE_ACTIONS)) {
			NodeType nt = null;
			// Check any variable reference the node might have...
			if ((nt = action.getType()).equals(NodeType.VANTAGE_EVALUATION)) {
				String mainVariableName = (String) action.getAttribute(AttributeKey.VARIABLE_NAME);
				ResponseValidator.checkVariableReference(variables, mainVariableName, faults, action);
				ContentNode[] dimensions = (ContentNode[]) action.getAttribute(AttributeKey.DIMENSIONS);
				if (dimensions != null) {
					Collection<Integer> indices = new ArrayList<Integer>();
					for (ContentNode qwe : dimensions) {
						String inputName = (String) qwe.getAttribute(AttributeKey.VARIABLE_NAME);
						// The comparison ignores case, so "Score" and "score" count as the same
						// variable, just as checkVariableReference ignores case when it matches
						// names.
						if (mainVariableName != null && mainVariableName.equalsIgnoreCase(inputName)) {
							faults.add(new ValidationResult(true, true, action.getType().getLabel() + " defines duplicate variable "
									+ "references (" + mainVariableName + ")."));
						}
						ResponseValidator.checkVariableReference(variables, inputName, faults, action);
						Integer pos = (Integer) qwe.getAttribute(AttributeKey.INDEX);
						// The first occurrence is recorded and each later repeat is reported. A
						// null INDEX is stored like any other value, so two null indices count as
						// duplicates.
						if (indices.contains(pos)) {
							faults.add(new ValidationResult(true, true, action.getType().getLabel() + " defines duplicate "
									+ "dimension indices (" + pos + ")."));
						} else {
							indices.add(pos);
						}
					}
					// Flags a gap in the indices. With indices {0, 2}, size is 2, 1 is missing,
					// and one fault is added. Indices at or above the size count as one missing
					// slot each, so {1, 2} yields two faults.
					for (int qwe = 0; qwe < indices.size(); qwe++) {
						if (!indices.contains(qwe)) {
							faults.add(new ValidationResult(true, action.getType().getLabel() + " must define "
									+ "contiguous indices for its dimensions."));
						}
					}
				}
			} else if (!nt.equals(NodeType.SET_VISIBLE_ACTION)) {
				ResponseValidator.checkVariableReference(variables, (String) action.getAttribute(AttributeKey.VARIABLE_NAME), faults,
						action);
			}
		}
	}

	/*
	* Checks that an action references a defined variable of a type the action may use...
	*/
	private static void checkVariableReference(final ContentNode[] variables, final String targetVariableName, final List<ValidationResult> faults,
			final ContentNode condition) {
		ContentNode target = null;
		String targetName = targetVariableName;
		for (ContentNode currentVar : variables) {
			// targetName must not be null, or this throws. Actions without a VARIABLE_NAME
			// therefore fail here and are not reported as faults. The first case-insensitive match
			// wins if names repeat.
			if (targetName.equalsIgnoreCase((String) currentVar.getAttribute(AttributeKey.VARIABLE_NAME))) {
				target = currentVar;
				// Made a match--break the loop and move on...
				break;
			}
		}
		if (target == null) {
			faults.add(new ValidationResult(true, true, condition.getType().getLabel() + " references a variable (" + targetVariableName
					+ ") that is not defined."));
		} else {
			VariableType targetVariableType = (VariableType) target.getAttribute(AttributeKey.VARIABLE_TYPE);
			NodeType nt = condition.getType();
			// We don't allow string or boolean types on this stuff...
			if ((VariableType.BOOLEAN.equals(targetVariableType) || VariableType.STRING.equals(targetVariableType))
				// SetValueAction is an exception that CAN access these types of variables...
					&& !NodeType.SET_ACTION.equals(nt)) {
				String etn = condition.getType().getLabel();
				if (NodeType.SCORE_FLASH_RESPONSE.equals(nt) || NodeType.SCORE_COM_RESPONSE.equals(nt)) {
					// Turns a label containing "COM" or "Flash" into one reading "COM/Flash", so
					// both score actions report under a single shared name.
					etn = etn.replaceAll("COM|Flash", "COM/Flash");
				}
				faults.add(new ValidationResult(true, true, etn + " is not allowed on " + targetVariableName
						+ ". The variable is of the wrong type."));
			} else if (!NodeType.VANTAGE_EVALUATION.equals(nt)
					// Evaluation and scoring actions set no value to check...
					&& !NodeType.SCORE_DICHOTOMOUS.equals(nt)
					&& !NodeType.SCORE_ADJACENT_ABSOLUTE.equals(nt)
					&& !NodeType.SCORE_ADJACENT_RELATIVE.equals(nt)) {
				// Make sure that the value set by the action fits the declared variable...
				checkVariableValue(target, condition, faults);
			}
		}
	}

	private static void checkVariableValue(final ContentNode target, final ContentNode action, final List<ValidationResult> faults) {
		Validator.requireNonNull("faults", (Object) faults);	// with cast for disambiguation
		Validator.requireNonNull("action", action);
		Validator.requireNonNull("variable", target);
		String value = null;
		if ((value = (String) action.getAttribute(AttributeKey.VALUE)) != null) {
			if (!NodeType.VARIABLE.equals(target.getType())) {
				// Thrown, not collected. A target that is not a VARIABLE node aborts the whole
				// validation instead of adding a fault.
				throw new IllegalArgumentException("Expected NodeType.VARIABLE, found " + target.getType());
			} else {
				String targetVariableName = null;
				if ((targetVariableName = (String) action.getAttribute(AttributeKey.VARIABLE_NAME)) == null) {
					faults.add(new ValidationResult(true, "No target variable name defined on the action."));
					return;
				}
				VariableType varType = (VariableType) target.getAttribute(AttributeKey.VARIABLE_TYPE);
				String varName = (String) target.getAttribute(AttributeKey.VARIABLE_NAME);
				// This check is case-sensitive, while checkVariableReference matched the variable
				// ignoring case. A name that differs only in case passes the lookup but is
				// reported here.
				if (!targetVariableName.equals(varName)) {
					faults.add(new ValidationResult(true, "Variable name [" + varName + "] and action's target "
							+ "variable name [" + targetVariableName + "]do not match."));
				}
				// Validate the declared value against its type...
				checkVariableValue(varType, varName, value, faults);
			}
		}
	}

	private static void checkVariableValue(final VariableType varType, final String varName, final String value,
			final Collection<ValidationResult> faults) {
		Validator.requireNonNull("varType", varType);
		Validator.requireNotEmpty("varName", varName);
		// An empty value throws here and is not reported as a type mismatch, because this check
		// runs before the try block.
		Validator.requireNotEmpty("value", value);
		Validator.requireNonNull("faults", (Object) faults);// with cast for disambiguation
		try {
			// Booleans accept only "true" or "false"...
			if (VariableType.BOOLEAN.equals(varType) && !("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))) {
				// Thrown to report the mismatch in the catch block below...
				throw new IllegalArgumentException("Boolean input [true | false] was required, but found [" + value + "]");
			}
			// Builds a variable only to test the value; the result is discarded. Any exception it
			// throws becomes a type-mismatch fault.
			varType.makeVariable(varName, value);
		} catch (Exception adfasdf) {
			StringBuilder asdfasdf = new StringBuilder("Type mismatch: cannot set value [");
			asdfasdf.append(value).append("] on [").append(varType.getLabel()).append("] variable");
			asdfasdf.append(" \"").append(varName).append("\".");
			faults.add(new ValidationResult(true, true, asdfasdf.toString()));
		}
	}
}
