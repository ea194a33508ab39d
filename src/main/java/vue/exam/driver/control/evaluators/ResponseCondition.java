/*
 * Builds one scoring rule from a RESPONSE_CONDITION content node: a list of configured actions
 * plus one operator, gated by the trigger at which the rule may run. evaluate checks the trigger,
 * asks the operator for a result, then lets the operator decide whether the actions run against
 * the supplied variables. The read-only views of operator, actions, responses and variable names
 * let the rule set report answer keys without evaluating. A title of Correct marks the rule as one
 * that defines a correct answer.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import pearson.response.ResponseModel;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseOperator;

public final class ResponseCondition {
    private final List<ResponseAction> responseActions;
    private ResponseOperator responseOperator;
    private String title;
    private boolean continueFlag;
    private String respIdent;
    private String responseConditionKey;
    private EvaluationTrigger evaluationPoint;

    public ResponseCondition(final ContentNode node, final ResponseModel[] responseModels,
                             final ContentBeanFactory beanFactory, final IwsControl contentRule,
                             final List<Variable2> variables) {
        this.responseActions = new ArrayList<ResponseAction>();

        Validator.requireNonNull("node", node);

        if (!node.getType().equals(NodeType.RESPONSE_CONDITION)) {
            throw new IllegalArgumentException(
                new StringBuilder().append("Invalid node type ").append(node.getType()).toString());
        }


        this.continueFlag = (Boolean) node.getAttribute(AttributeKey.CONTINUE);
        this.title = (String) node.getAttribute(AttributeKey.TITLE);
        this.responseConditionKey = (String) node.getAttribute(AttributeKey.RESPONSE_CONDITION_KEY);
        this.respIdent = (String) node.getAttribute(AttributeKey.RESPONSE_NAME);
        final String evaluationPointName = (String) node.getAttribute(AttributeKey.EVALUATED_WHEN);
        // A missing EVALUATED_WHEN attribute means the rule runs at every trigger.
        this.evaluationPoint = ((evaluationPointName == null) ? EvaluationTrigger.ALWAYS
                                                              : EvaluationTrigger.fromLabel(evaluationPointName));

        // Actions are created and configured in content order, which is also the order evaluate
        // performs them in.
        for (final ContentNode cn : (ContentNode[]) node.getAttribute(AttributeKey.RESPONSE_ACTIONS)) {
            final ResponseAction ra = (ResponseAction) beanFactory.create(cn);
            ra.configure(cn, responseModels, contentRule, variables);
            this.responseActions.add(ra);
        }

        // Without operators, a single action that is itself an operator serves as the operator.
        final ContentNode[] roArray = (ContentNode[]) node.getAttribute(AttributeKey.OPERATORS);
        // The check inspects only the first OPERATORS node for its own nested OPERATORS attribute.
        // An operator-action alongside other actions is rejected, and plain actions fall back to
        // TrueEvaluator; otherwise ResponseOperatorFactory builds the operator from that first
        // node.
        if (roArray[0].getAttribute(AttributeKey.OPERATORS) == null) {
            if (this.responseActions.get(0) instanceof ResponseOperator) {
                if (this.responseActions.size() == 1) {
                    this.responseOperator = (ResponseOperator) this.responseActions.get(0);
                } else {
                    throw new IllegalStateException(
                        "Invalid combination of empty response operators and more than one response action.");
                }
            } else {
                this.responseOperator = new TrueEvaluator();
            }
        } else {
            this.responseOperator = ResponseOperatorFactory.create(roArray[0], responseModels);
        }
    }


    public final boolean canEvaluate(final EvaluationTrigger currentEvaluationPoint) {
        Validator.requireNonNull("currentEvaluationPoint", currentEvaluationPoint);

        // ALWAYS matches any trigger; any other stored trigger matches only the identical trigger,
        // so a rule stored with X is skipped when the current trigger is Y.
        if (this.evaluationPoint == EvaluationTrigger.ALWAYS) {
            return true;
        }

        if (currentEvaluationPoint == this.evaluationPoint) {
            return true;
        }

        return false;
    }

    public final void evaluate(final EvaluationTrigger evaluationPoint, final List<Variable2> variables) {
        Validator.requireNonNull("evaluationPoint", evaluationPoint);

        if (this.canEvaluate(evaluationPoint)) {
            // The operator result alone does not decide: isPerformActionsAllowed gets it with the
            // trigger, so CheatingDetectionOperator, which allows actions regardless, runs them
            // even when no cheating is detected. All actions write into the one variables list.
            final boolean b = this.responseOperator.evaluate(evaluationPoint);
            if (this.responseOperator.isPerformActionsAllowed(b, evaluationPoint)) {
                for (final ResponseAction ra : this.responseActions) {
                    ra.perform(variables);
                }
            }
        }
    }

    public final String getKey() {
        // Blank keys, including null, are reported as the empty string.
        if (StringUtils2.isBlank(this.responseConditionKey)) {
            return "";
        }
        return this.responseConditionKey;
    }

    public final String getRespIdent() {
        return this.respIdent;
    }

    public final List<ImmutableResponseAction> getResponseActions() {
        final List<ImmutableResponseAction> immutableResponseActions = new ArrayList<ImmutableResponseAction>(
            this.responseActions.size());
        for (final ResponseAction ra : this.responseActions) {
            immutableResponseActions.add(ra.getImmutableResponseAction());
        }
        return immutableResponseActions;
    }

    public final ImmutableResponseOperator getResponseOperator() {
        return this.responseOperator.getImmutableResponseOperator();
    }

    public final Collection<String> getResponses(final ResponseModel response) {
        // An explicit condition key overrides the operator, giving a one-element list instead of
        // the operator's correct responses.
        if (!StringUtils2.isBlank(this.responseConditionKey)) {
            return Arrays.asList(this.responseConditionKey);
        }
        return this.responseOperator.getCorrectResponses(response);
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns a list of variable names associated with this response condition.
     */
    public final List<String> getVariableNames() {
        final List<String> varNames = new ArrayList<String>(this.responseActions.size());
        for (final ResponseAction ra : this.responseActions) {
            // Names from all actions are concatenated in action order; duplicates are kept.
            varNames.addAll(ra.getVariableNames());
        }
        return varNames;
    }

    public final boolean isCorrectCondition() {
        // A null or any other title is not a correct condition; the match ignores case, so CORRECT
        // also counts.
        return "Correct".equalsIgnoreCase(this.title);
    }

    public final boolean isMet(final EvaluationTrigger evaluationPoint) {
        Validator.requireNonNull("evaluationPoint", evaluationPoint);
        // Uses the trigger's accepts check rather than canEvaluate, and short-circuits so the
        // operator is not evaluated when the trigger is not accepted; unlike evaluate, no actions
        // are performed.
        return this.evaluationPoint.accepts(evaluationPoint) && this.responseOperator.evaluate(evaluationPoint);
    }

    public final boolean willContinue() {
        // Returned as read from CONTINUE; this class does not act on it.
        return this.continueFlag;
    }
}
