/*
 * Reports a fault for each evaluator of a node whose evaluation engine is one of the two ACT
 * adaptive types. Only the node's own evaluator list is inspected, children are not visited, and
 * the per-node check reports nothing.
 */
package vue.exam.core.content;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code EvaluationEngineValidator} reports evaluators of a node that are
 * configured with an adaptive evaluation engine.
 */
public final class EvaluationEngineValidator extends BaseValidator
{
    public EvaluationEngineValidator()
    {
        super(AttributeKey.EVALUATOR, AttributeKey.TITLE);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        requireNonNull("node", node);
        requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faults;

        faults     = new ArrayList<ValidationResult>();

        final ContentNode[] evaluators;

        // Reads the local attribute only, so evaluators set on other nodes are not examined; the
        // cast expects an array of nodes.
        evaluators = (ContentNode[]) node.getLocalAttribute(AttributeKey.EVALUATOR);

        if (evaluators != null && evaluators.length > 0)
        {
            EvaluationEngineType evaluationEngineType;

            for (final ContentNode evaluator : evaluators)
            {
                evaluationEngineType = (EvaluationEngineType) evaluator.getLocalAttribute(AttributeKey.EVALUATION_ENGINE);

                // Calling equals on the constant keeps an evaluator with no engine attribute from
                // throwing; it simply adds no fault.
                if ((EvaluationEngineType.ACT_ADAPTIVE_ASSESSMENT.equals(evaluationEngineType))
                    || (EvaluationEngineType.ACT_ADAPTIVE_SECTION.equals(evaluationEngineType)))
                {
                    faults.add(new ValidationResult(true, "Invalid Evaluation Engine " + evaluationEngineType + " configured with the reporting group " + node.getName()));
                }
            }
        }

        // With no evaluators, or none matching, this is an empty array.
        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
