/*
 * Checks that a node's input validation rules, when combined with AND, can all hold at once, and
 * reports each pair of rules that contradict each other. acceptNode runs the same pairwise check
 * four times, once per validator node type, and each pass reads its operand from its own
 * attribute; acceptContent reports nothing. The static compatibleOperators map decides which
 * operator pairs are compared, and operatorLabels supplies the wording of the fault messages. All
 * four passes append to one fault collection, which becomes the returned array.
 */
package vue.exam.core.content;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.validation2.LogicalOperator;
import pearson.validation2.RelationalOperator;

public final class ComparisonRuleValidator extends BaseValidator
{
    public ComparisonRuleValidator()
    {
        super();
    }

    /**
     * A map of the following format:
     * <p/>
     * <code>
     * RELATIONAL_OPERATOR : [OPERATOR, OPERATOR, ...]
     * </code>
     * <p/>
     * The {@code RELATIONAL_OPERATOR} is the key, and the value lists the operators
     * whose combination with the key under a logical AND is checked for being
     * satisfiable at all. For example, {@code [GT : [LT, LTE]]} means a GT rule is
     * checked against every LT or LTE rule of the same kind.
     */
    private static final Map<String, List<String>> compatibleOperators = new HashMap<String, List<String>>(6);
    /**
     * Holds the same six operator keys as compatibleOperators, so every operator that reaches a
     * fault message has a label.
     */
    private static final Map<String, String>       operatorLabels     = new HashMap<String, String>(5);

    static
    {
        // A lower bound (GT or GTE) can only clash with an upper bound, so it is paired with LT
        // and LTE; two lower bounds are never compared with each other.
        compatibleOperators.put(RelationalOperator.GT.toString(), Arrays.asList(RelationalOperator.LT.toString(), RelationalOperator.LTE.toString()));
        compatibleOperators.put(RelationalOperator.GTE.toString(), Arrays.asList(RelationalOperator.LT.toString(), RelationalOperator.LTE.toString()));
        compatibleOperators.put(RelationalOperator.LT.toString(), Arrays.asList(RelationalOperator.GT.toString(), RelationalOperator.GTE.toString()));
        compatibleOperators.put(RelationalOperator.LTE.toString(), Arrays.asList(RelationalOperator.GT.toString(), RelationalOperator.GTE.toString()));
        // EQ is compared with both EQ and NEQ, since two equalities or an equality and an
        // inequality are the pairs that can exclude each other.
        compatibleOperators.put(RelationalOperator.EQ.toString(), Arrays.asList(RelationalOperator.EQ.toString(), RelationalOperator.NEQ.toString()));
        // NEQ has no companions, so a NEQ rule is never the outer side of a comparison; it is only
        // reached as the inner side of an EQ rule.
        compatibleOperators.put(RelationalOperator.NEQ.toString(), new ArrayList<String>(0));
    }

    static
    {
        operatorLabels.put(RelationalOperator.GT.toString()  , "greater than");
        operatorLabels.put(RelationalOperator.GTE.toString() , "greater than or equal to");
        operatorLabels.put(RelationalOperator.LT.toString()  , "less than");
        operatorLabels.put(RelationalOperator.LTE.toString() , "less than or equal to");
        operatorLabels.put(RelationalOperator.EQ.toString()  , "equal to");
        operatorLabels.put(RelationalOperator.NEQ.toString() , "not equal to");
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        // There are no dictionary-level checks here; all the work happens in acceptNode.
        return EMPTY_FAULT_LIST;
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        requireNonNull("node", node);

        final Collection<ValidationResult> faults = new ArrayList<ValidationResult>(0);

        // Each call scans the same INPUT_VALIDATORS array and keeps only nodes of the given type,
        // so rules of different kinds are never compared; character and word counts both take
        // their operand from LENGTH.
        validateInputValidators(node, "Character Count", NodeType.LENGTH_INPUT_VALIDATOR      , AttributeKey.LENGTH   , faults);
        validateInputValidators(node, "Word Count"     , NodeType.WORD_COUNT_INPUT_VALIDATOR  , AttributeKey.LENGTH   , faults);
        validateInputValidators(node, "Precision"      , NodeType.PRECISION_INPUT_VALIDATOR   , AttributeKey.PRECISION, faults);
        validateInputValidators(node, "Value"          , NodeType.COMPARISON_INPUT_VALIDATOR  , AttributeKey.OPERAND  , faults);

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    private static void validateInputValidators(final ContentNode node,
                                                final String logicalRegion,
                                                final NodeType inputValidatorNodeType,
                                                final AttributeKey validationAttr,
                                                final Collection<ValidationResult> faults)
    {
        final String logicalOperator  = (String)                         node.getAttribute(AttributeKey.LOGICAL_OPERATOR);
        // The parent node must carry INPUT_VALIDATORS, because the loop below iterates the array
        // without a null test.
        final ContentNode[] inputValidators = (ContentNode[])              node.getAttribute(AttributeKey.INPUT_VALIDATORS);

        final Collection<ContentNode> relevantValidators = new ArrayList<ContentNode>();

        for (final ContentNode inputValidatorNode : inputValidators)
        {
            if (inputValidatorNode.getType().equals(inputValidatorNodeType))
            {
                relevantValidators.add(inputValidatorNode);
            }
        }

        // With zero or one rule of this type there is no pair to compare. Under any logical
        // operator other than AND, including a missing one, the rules need not hold together, so
        // nothing is checked.
        if (relevantValidators.size() <= 1 || !LogicalOperator.AND.toString().equals(logicalOperator))
        {
            return;
        }

        // Collects inner nodes already found in a conflict; they are then skipped as outer nodes,
        // so the mirror of a pair is not reported twice. For GT 10 followed by LT 5, the GT pass
        // reports the pair and marks the LT node, so the LT pass is skipped.
        final Collection<ContentNode> processed = new ArrayList<ContentNode>();

        for (final ContentNode outerNode : new ArrayList<ContentNode>(relevantValidators))
        {
            if (!processed.contains(outerNode))
            {
                final String outerRequirement  = (String)        outerNode.getAttribute(AttributeKey.RELATIONAL_OPERATOR);
                final List<String> companionRequirements = compatibleOperators.get(outerRequirement);

                // A missing or unrecognised RELATIONAL_OPERATOR has no map entry; it is reported
                // and the node is skipped as an outer node, but it can still be reached as an
                // inner node of another rule.
                if (companionRequirements == null)
                {
                    faults.add(new ValidationResult(true, "Unknown relational operator type '" + outerRequirement + "'"));

                    continue;
                }

                // The inner loop walks the whole list, including the outer node itself, so an EQ
                // rule is also compared with its own operand.
                for (final ContentNode innerNode : relevantValidators)
                {
                    final String       innerRequirement = (String)        innerNode.getAttribute(AttributeKey.RELATIONAL_OPERATOR);

                    if (companionRequirements.contains(innerRequirement))
                    {
                        final RelationalOperator innerOperator     = RelationalOperator.fromString(innerRequirement);
                        // The names are crossed: innerNumericOperand holds the outer node's
                        // operand and outerNumericOperand holds the inner node's, so the outer
                        // rule's value is passed first to the inner operator's evaluate.
                        final Comparable<Number> innerNumericOperand = (Comparable<Number>) outerNode.getAttribute(validationAttr);
                        final Comparable<Number> outerNumericOperand = (Comparable<Number>) innerNode.getAttribute(validationAttr);

                        if (!innerOperator.evaluate(innerNumericOperand, outerNumericOperand))
                        {
                            // For an outer GT 10 and an inner LT 5 in the Value region, this reads
                            // "Can never satisfy response validation where Value is greater than
                            // 10 and less than 5".
                            final String message = "Can never satisfy response validation where " + logicalRegion + " is " + operatorLabels.get(outerRequirement) + " " + innerNumericOperand + " and " + operatorLabels.get(innerRequirement) +" " + outerNumericOperand;

                            faults.add(new ValidationResult(true, message));

                            processed.add(innerNode);
                        }
                    }
                }
            }
        }
    }
}
