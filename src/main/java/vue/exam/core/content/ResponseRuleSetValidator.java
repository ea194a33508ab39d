/*
 * Validates the variables declared in a node's response rule set. The node's RESPONSE_RULE_SET
 * attribute is followed to its VARIABLES array, which is first checked by OutcomeVariableValidator
 * and then checked here for respident use. Each respident may be bound to one variable only, and
 * it must match the name of one of the node's items. A node without a rule set or without
 * variables produces no faults.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class validates the variables of the response rule set of content nodes.
 */
public final class ResponseRuleSetValidator extends BaseValidator
{
    /**
     * Creates a new instance with no permitted keys.
     */
    public ResponseRuleSetValidator( )
    {
    }


    @Override
    public final ValidationResult[] acceptContent(
        final ContentNode node, final ContentDictionary dictionary
    ) {
        if (node == null) throw new IllegalArgumentException("Null: node");
        if (dictionary == null) throw new IllegalArgumentException("Null: dictionary");

        final List<ValidationResult> faults = new ArrayList<ValidationResult>( );

        // If there is a response_ruleset with variable definitions,
        // validate those variables.

        final ContentNode respRuleSetNode;

        // Both lookups use getAttribute. If either one is missing, the checks are skipped entirely
        // and the result is empty.
        if ((respRuleSetNode =
            (ContentNode) node.getAttribute(AttributeKey.RESPONSE_RULE_SET)) != null
        ) {
            final ContentNode[] variableNodes;
            if ((variableNodes = (ContentNode[])
                respRuleSetNode.getAttribute(AttributeKey.VARIABLES)) != null
            ) {
                faults.addAll(
                    OutcomeVariableValidator.validateOutcomeVariables(variableNodes)
                );

                // The outer node, not the rule set node, is passed here, so item names are read
                // from the ITEMS attribute of the node being validated.
                faults.addAll(validateVariables(node, variableNodes));
            }
        }

        return faults.toArray(new ValidationResult[faults.size( )]);
    }


    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }


    /**
     * Returns an empty set when the node has no ITEMS. In that case every respident found later is
     * reported as invalid.
     */
    private static Set<String> collectItemNames(final ContentNode node)
    {
        final Set<String> itemNames = new HashSet<String>( );

        final ContentNode[] itemNodes;
        if ((itemNodes = (ContentNode[])
            node.getAttribute(AttributeKey.ITEMS)) != null
        ) {
            for (final ContentNode itemNode : itemNodes)
            {
                itemNames.add(itemNode.getName( ));
            }
        }

        return itemNames;
    }


    /**
     * Variables without a RESPONSE_NAME are skipped. The first variable that claims a given
     * respident keeps it, and each later claimant adds one fault naming that first variable. For
     * example, v1, v2 and v3 all using R1 give two faults: one for v1 and v2, and one for v1 and
     * v3.
     */
    private static Collection<RespidentBinding> collectRespidentVariables(
        final ContentNode[] variableNodes,
        final List<ValidationResult> faults
    ) {
        final Map<String,RespidentBinding> respidentMap =
            new HashMap<String,RespidentBinding>( );

        for (final ContentNode varNode : variableNodes)
        {
            final String respident;
            if ((respident = (String)
                varNode.getAttribute(AttributeKey.RESPONSE_NAME)) != null
            ) {
                final String variableName =
                    (String) varNode.getAttribute(AttributeKey.VARIABLE_NAME);

                final RespidentBinding binding;
                if ((binding = respidentMap.get(respident)) == null)
                {
                    respidentMap.put(respident,
                        new RespidentBinding(variableName, respident)
                    );
                }
                else
                {
                    faults.add(new ValidationResult(true,
                        String.format(
                            "The respident '%s' is specified for variables '%s' and "
                                + "'%s'; it may be specified for only one variable.",
                            respident,
                            binding.variableName,
                            variableName
                        )
                    ));
                }
            }
        }

        // Returns the map's values view, with one binding per distinct respident in hash order, so
        // the order of the later faults is not fixed.
        return respidentMap.values( );
    }


    /**
     * Faults for duplicate respidents come first, then faults for invalid respidents. A respident
     * that is both duplicated and unknown is reported as invalid only once, under its first
     * variable.
     */
    private static Collection<? extends ValidationResult> validateVariables(
        final ContentNode respRuleSetNode,
        final ContentNode[] variableNodes
    ) {
        final List<ValidationResult> faults = new ArrayList<ValidationResult>( );

        final Set<String> itemNames = collectItemNames(respRuleSetNode);

        // gather up the respident variables
        final Collection<RespidentBinding> bindings =
            collectRespidentVariables(variableNodes, faults);

        // check that each respident is a valid item name
        for (final RespidentBinding binding : bindings)
        {
            // Matching uses HashSet equality, so it is case-sensitive. For example, "r1" does not
            // match an item named "R1".
            if (!itemNames.contains(binding.respident))
            {
                faults.add(new ValidationResult(true,
                    String.format(
                        "The variable '%s' specifies an invalid "
                            + "respident '%s' -- it must be a valid response ident.",
                        binding.variableName,
                        binding.respident
                    )
                ));
            }
        }

        return faults;
    }
}
