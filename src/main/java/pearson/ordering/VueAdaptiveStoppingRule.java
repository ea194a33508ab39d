package pearson.ordering;

import static pearson.ordering.MaxSelectCountCalculator.log;
import static pearson.ordering.NodeRules.requireBranch;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

/** Stopping Rule
 * 
 * This class applies only to branch nodes whose ordering type is "VUE Adaptive".
 */
final class VueAdaptiveStoppingRule implements Rule {

    /**
     * Built once and wrapped read-only; an engine type missing from the map yields no limit, so
     * the rule returns -1.
     */
    private static final Map<EvaluationEngineType, AttributeKey> OUTCOME_BY_ENGINE = Collections.unmodifiableMap(new EngineParameterMap());

    /**
     * Returns the maximum number of questions asked for this node, or -1 if no max can be determined.
     * 
     * The stopping rule is taken from the nearest node, starting at this one and walking up the hierarchy, that has order parameters. The evaluator
     * whose outcome variable matches that stopping rule is then searched for in the same way.
     * 
     * If either cannot be found, the section has no maximum.
     * 
     * @param node
     *            The ContentNode for which the maximum length is to be determined
     */
    @Override
    public final int applyRule(ContentNode node) {
        requireBranch(node);

        // Any other ordering type returns -1 so the next rule in MaxSelectCountCalculator is
        // tried.
        if (!NodeRules.isVUEAdaptiveOrdering(node)) {
            return -1;
        }

        final ContentNode section = node;
        requireBranch(section);

        String stoppingRule = null;

        ContentNode selectionSet = section, orderParametersStanza;

        // walk up the hierarchy until a node with an order parameters stanza is found
        orderParametersStanza = getOrderParameters(selectionSet);
        // Stops at the root; if no ancestor has order parameters the stanza stays null and -1 is
        // returned.
        while (orderParametersStanza == null && selectionSet.getParent() != null) {
            selectionSet = selectionSet.getParent();
            orderParametersStanza = getOrderParameters(selectionSet);
        }

        if (orderParametersStanza == null) {
            log.warn("Could not determine stopping rule from node " + section.getName());
        } else {
            // at long last we know the stopping rule
            ContentNode stoppingRuleStanza = (ContentNode) orderParametersStanza.getAttribute(AttributeKey.STOPPING_RULE);
            // Assumes an order parameters stanza always carries a stopping rule stanza; a missing
            // one throws NullPointerException here.
            stoppingRule = (String) stoppingRuleStanza.getAttribute(AttributeKey.STOPPING_RULE_VARIABLE_NAME);
        }

        if (stoppingRule == null) {
            return -1;
        }

        // find appropriate order evaluator
        final String maxItemsStoppingRuleName = stoppingRule;
        requireBranch(section);
        Validator.requireNonNull("stoppingRule", maxItemsStoppingRuleName);
        // The evaluator search starts again at the section, not at the ancestor where the stopping
        // rule was found, so a nearer evaluator wins.
        ContentNode orderEvaluator = findStoppingEvaluator(section, maxItemsStoppingRuleName);
        int maxItems = -1;

        if (orderEvaluator == null) {
            log.warn("Could not find the expected max_items processing_parameter for node " + section.getName());
        } else {
            ContentNode orderParameters = (ContentNode) orderEvaluator.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
            EvaluationEngineType engineType = (EvaluationEngineType) orderEvaluator.getAttribute(AttributeKey.EVALUATION_ENGINE);

            AttributeKey outcomeParameterName;
            // Only engine types listed in EngineParameterMap give a limit;
            // MIN_ITEMS_PRESENTED_EVALUATOR reads MIN_ITEMS rather than MAX_ITEMS.
            if ((outcomeParameterName = OUTCOME_BY_ENGINE.get(engineType)) != null) {
                // Unboxing throws NullPointerException if the evaluator's parameters lack the
                // mapped key.
                maxItems = (Integer) orderParameters.getAttribute(outcomeParameterName);
            }
        }

        // the engine's item limit, or -1 if none was found
        return Integer.valueOf(maxItems);
    }

    /** Searches this node and then its ancestors for the evaluator having an outcome variable named or aliased as the stopping rule */
    private static ContentNode findStoppingEvaluator(ContentNode node, String stoppingRule) {
        requireBranch(node);
        Validator.requireNonNull("stoppingRule", stoppingRule);

        ContentNode stoppingEvaluator = null;
        ContentNode[] evaluators = (ContentNode[]) node.getAttribute(AttributeKey.EVALUATOR);
        if (evaluators != null) {
            for (ContentNode evaluator : evaluators) {
                ContentNode[] outcomes = (ContentNode[]) evaluator.getAttribute(AttributeKey.OUTCOME_VARIABLES);
                if (outcomes == null) {
                    continue;
                }
                for (ContentNode outcome : outcomes) {
                    String variableName = (String) outcome.getAttribute(AttributeKey.VARIABLE_NAME);
                    String variableAlias = (String) outcome.getAttribute(AttributeKey.VARIABLE_ALIAS);
                    final String msg = node.getType() + " evaluator " + evaluator.getAttribute(AttributeKey.EVALUATION_ENGINE).toString()
                            + " looking for stopping rule " + stoppingRule + " found outcome name and alias" + variableName + ", " + variableAlias;

                    // Case-insensitive match on either name or alias; the break only leaves the
                    // outcome loop, so a later evaluator that also matches replaces this one.
                    if (stoppingRule.equalsIgnoreCase(variableName) || stoppingRule.equalsIgnoreCase(variableAlias)) {
                        stoppingEvaluator = evaluator;
                        log.debug("Found " + msg);
                        break;
                    } else {
                        log.debug("Skipping " + msg);
                    }
                }
            }
        }

        // walk the hierarchy
        if (stoppingEvaluator == null && node.getParent() != null) {
            stoppingEvaluator = findStoppingEvaluator(node.getParent(), stoppingRule);
        }

        return stoppingEvaluator;
    }

    private static ContentNode getOrderParameters(ContentNode selectionSet) {

        ContentNode orderParameters;
        requireBranch(selectionSet);

        ContentNode selection = (ContentNode) selectionSet.getAttribute(AttributeKey.SELECTION);
        // Every branch is expected to have a selection stanza; a missing one throws
        // NullPointerException.
        orderParameters = (ContentNode) selection.getAttribute(AttributeKey.ORDER_PARAMETERS);

        return orderParameters;
    }

}
