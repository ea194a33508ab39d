/*
 * Checks the outcome variables declared on an evaluator node for one evaluation engine type. The
 * constructor stores the engine type and a copy of the expected VariableSignature array.
 * acceptContent acts only when the node's EVALUATION_ENGINE equals that type. It then indexes the
 * expected signatures by name and adds a fault for each outcome variable whose VARIABLE_NAME is
 * not among them. When the node has no outcome variables, it adds one fault listing every expected
 * name with its types. acceptNode always returns the empty fault list.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OutcomeVariablesValidator extends BaseValidator
{
    private final EvaluationEngineType engineType;
    private final VariableSignature[] outcomeVariables;

    public OutcomeVariablesValidator(final EvaluationEngineType evalEngineType, final VariableSignature... variables)
    {
        super(AttributeKey.EVALUATOR);

        Validator.requireNonNull("evalEngineType", evalEngineType);
        Validator.requireNonNull("variables", variables);
        Validator.requireNotEmpty("variables", variables);

        engineType = evalEngineType;
        outcomeVariables = new VariableSignature[variables.length];
        // Because the array is copied, later changes to the caller's varargs array do not affect
        // this validator.
        System.arraycopy(variables, 0, outcomeVariables, 0, variables.length);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        final List<ValidationResult> faults = new ArrayList<>();
        final EvaluationEngineType actualEngine =
                (EvaluationEngineType)node.getAttribute(AttributeKey.EVALUATION_ENGINE);

        // engineType is non-null after construction, so calling equals on it also handles a node
        // without an engine, which simply does not match.
        if (engineType.equals(actualEngine))
        {
            final ContentNode[] outcomeNodes =
                    (ContentNode[])node.getAttribute(AttributeKey.OUTCOME_VARIABLES);
            final Map<String, VariableSignature> expectedCoreVars = indexVariablesByName();

            VariableSignature expectedVar;
            Object actualVarName;

            if (outcomeNodes != null)
            {
                for (ContentNode actualOutcomeNode : outcomeNodes)
                {
                    actualVarName = actualOutcomeNode.getAttribute(AttributeKey.VARIABLE_NAME);
                    // The raw attribute value is the lookup key, so a missing name looks up null
                    // and is reported as unknown unless an expected signature has a null name.
                    // Only names are compared: a node that has some outcome variables but lacks an
                    // expected one is not reported.
                    expectedVar = expectedCoreVars.get(actualVarName);

                    if (expectedVar == null)
                    {
                        //-- Found an unknown outcome variable --
                        faults.add(new ValidationResult(true, true, "U"));
                    }

                    actualOutcomeNode.getAttribute(AttributeKey.VARIABLE_TYPE);
                }
            }

            // if no Outcome Variables were found, that's a problem if we required them
            if ((outcomeNodes == null || outcomeNodes.length == 0) &&
                    outcomeVariables.length > 0)
            {
                // Each expected signature appends [name:types] followed by a space, so the message
                // ends with a trailing space.
                final StringBuilder description = new StringBuilder("Evaluation Engine '")
                        .append(actualEngine.toString())
                        .append("' is missing expected outcome variables: ");

                for (VariableSignature o : outcomeVariables)
                {
                    description.append('[');
                    description.append(o.getName());
                    description.append(':');
                    description.append(o.getTypes());
                    description.append("] ");
                }

                faults.add(new ValidationResult(true, true, description.toString()));
            }
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    private Map<String, VariableSignature> indexVariablesByName()
    {
        // Keyed by signature name, so if two signatures share a name, the later one wins.
        final Map<String, VariableSignature> result = new HashMap<>(2);

        for (final VariableSignature sign : outcomeVariables)
        {
            result.put(sign.getName(), sign);
        }

        return result;
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
