package vue.exam.core.content;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validator for the variable references of a node's response rule set: a response action that
 * names a variable should name one of the variables that the rule set defines; any other name
 * is reported as a warning.
 */
public final class VariableReferenceValidator extends BaseValidator
{
    public VariableReferenceValidator()
    {
        super();
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();

        final ContentNode ruleSet = (ContentNode) node.getAttribute(AttributeKey.RESPONSE_RULE_SET);
        final ContentNode[] conditions;

        // With no rule set, or a rule set without conditions, nothing is checked and the result is
        // empty.
        if (ruleSet != null
            && (conditions = (ContentNode[]) ruleSet.getAttribute(AttributeKey.RESPONSE_CONDITIONS)) != null)
        {
            final Set<String> defined = new HashSet<String>();
            final ContentNode[] variables = (ContentNode[]) ruleSet.getAttribute(AttributeKey.VARIABLES);

            if (variables != null)
            {
                for (final ContentNode variable : variables)
                {
                    // A variable without a name adds null, which never matches, because null
                    // references are skipped below.
                    defined.add((String) variable.getAttribute(AttributeKey.VARIABLE_NAME));
                }
            }

            for (final ContentNode condition : conditions)
            {
                final ContentNode[] actions = (ContentNode[]) condition.getAttribute(AttributeKey.RESPONSE_ACTIONS);

                if (actions == null)
                {
                    continue;
                }

                for (final ContentNode action : actions)
                {
                    final String name = (String) action.getAttribute(AttributeKey.VARIABLE_NAME);

                    // Actions that name no variable are not checked. Every undefined reference is
                    // reported on its own, so one name used in two actions gives two warnings.
                    if (name != null && !defined.contains(name))
                    {
                        // The flag false makes this a warning rather than an error.
                        faults.add(new ValidationResult(false, "Reference to undefined variable \"" + name
                            + "\" in the response rule set of " + node.getName()));
                    }
                }
            }
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
