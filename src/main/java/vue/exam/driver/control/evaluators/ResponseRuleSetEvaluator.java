/*
 * Evaluates a RESPONSE_RULE_SET content node: it declares typed variables with defaults and
 * optional bounds, and builds one ResponseCondition per condition node. evaluate runs every
 * condition matching the current trigger against a per-call list of variables and then clamps the
 * results. The correct-condition queries separate general conditions, which have no response name,
 * from those tied to one response, and mostly prefer the response-specific ones before falling
 * back to general ones. Answer-key queries turn each correct condition's operator tree into flat
 * lists of leaf operators, and getIncorrectKey walks the same trees to find key combinations that
 * would not satisfy them.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import pearson.exam.SetUtils;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.providers.VariableBounds;

public final class ResponseRuleSetEvaluator implements ConditionalResponseSet {
    private final List<ResponseCondition> conditions;
    /**
     * Defaults declared by the node; evaluate and getInitialVariables work on per-call lists built
     * with copy rather than on this list.
     */
    private final List<Variable2> initialVariables;
    /**
     * Bounds keyed by variable name, recorded for every declared variable, including ones of a
     * type that yields no variable.
     */
    private final Map<String, VariableBounds> variableBounds;
    /**
     * Shared ordering used whenever several operators must be ranked, and when an OR must pick its
     * first alternative.
     */
    private static final OperatorOrderComparator operatorComparator;
    private static final ContentNode[] emptyNodes;

    static {
        operatorComparator = new OperatorOrderComparator();
        emptyNodes = new ContentNode[0];
    }

    public ResponseRuleSetEvaluator(final ContentNode node, final pearson.response.ResponseModel[] responseModels, final ContentBeanFactory beanFactory, final IwsControl contentRule) {
        super();
        this.conditions = new ArrayList<ResponseCondition>();
        this.initialVariables = new ArrayList<Variable2>();
        this.variableBounds = new HashMap<String, VariableBounds>();
        Validator.requireNonNull("node", node);
        if (!node.getType().equals(NodeType.RESPONSE_RULE_SET)) {
            throw new IllegalArgumentException(new StringBuilder().append("Invalid node type: ").append(node.getType()).toString());
        }
        final ContentNode[] responseConditions = (ContentNode[]) node.getAttribute(AttributeKey.RESPONSE_CONDITIONS);
        // A node without VARIABLES is treated as declaring none.
        final ContentNode[] variables = (node.getAttribute(AttributeKey.VARIABLES) == null) ? ResponseRuleSetEvaluator.emptyNodes : (ContentNode[]) node.getAttribute(AttributeKey.VARIABLES);
        Validator.requireNonNull("RESPONSE_CONDITIONS", (Object)responseConditions);
        Validator.requireNonNull("VARIABLES", (Object)variables);
        for (final ContentNode vn : variables) {
            final String name = (String) vn.getAttribute(AttributeKey.VARIABLE_NAME);
            final String defaultValue = (String) vn.getAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE);
            final String minValue = (String) vn.getAttribute(AttributeKey.VARIABLE_MIN_VALUE);
            final String maxValue = (String) vn.getAttribute(AttributeKey.VARIABLE_MAX_VALUE);
            final String title = (String) vn.getAttribute(AttributeKey.TITLE);
            final String respIdent = (String) vn.getAttribute(AttributeKey.RESPONSE_NAME);
            final VariableType type = (VariableType) vn.getAttribute(AttributeKey.VARIABLE_TYPE);
            this.variableBounds.put(name, new VariableBounds(type, minValue, maxValue));
            Variable2 variable = null;
            // INTEGER and DOUBLE variables carry their limits as MIN and MAX sub-variables;
            // INTEGER defaults and limits go through Integer.parseInt, so a value such as 1.5
            // throws NumberFormatException.
            if (type.equals(VariableType.INTEGER)) {
                final Variable2 iv = new IntegerVariable(name, Integer.parseInt(defaultValue));
                if (minValue != null) {
                    iv.addSubVariable(new IntegerVariable("MIN", Integer.parseInt(minValue)));
                }
                if (maxValue != null) {
                    iv.addSubVariable(new IntegerVariable("MAX", Integer.parseInt(maxValue)));
                }
                variable = iv;
            }
            else if (type.equals(VariableType.BOOLEAN)) {
                // Boolean.valueOf gives false for any default other than true ignoring case,
                // including null.
                variable = new BooleanVariable(name, Boolean.valueOf(defaultValue));
            }
            else if (type.equals(VariableType.DOUBLE)) {
                final Variable2 dv = new DecimalVariable(name, defaultValue);
                if (minValue != null) {
                    dv.addSubVariable(new DecimalVariable("MIN", minValue));
                }
                if (maxValue != null) {
                    dv.addSubVariable(new DecimalVariable("MAX", maxValue));
                }
                variable = dv;
            }
            else if (type.equals(VariableType.STRING)) {
                variable = new StringVariable(name, defaultValue);
            }
            // Types other than the four handled yield no variable and are skipped, though their
            // bounds were already stored.
            if (variable == null) {
                continue;
            }
            if (title != null) {
                variable.setTitle(title);
            }
            if (respIdent != null) {
                variable.setRespIdent(respIdent);
            }
            this.initialVariables.add(variable);
        }
        for (final ContentNode cn : responseConditions) {
            // Conditions are kept in content order and receive the initial list to configure their
            // actions against.
            this.conditions.add(new ResponseCondition(cn, responseModels, beanFactory, contentRule, this.initialVariables));
        }
    }

    /**
     * Builds a new list from copy of each initial variable, keeping order and name, so actions in
     * one evaluation write into this list rather than into initialVariables.
     */
    private List<Variable2> copyVariables() {
        final List<Variable2> copies = new ArrayList<Variable2>(this.initialVariables.size());
        for (final Variable2 v : this.initialVariables) {
            copies.add(v.copy(v.getName()));
        }
        return copies;
    }

    @Override
    public final boolean correctConditionsMet() {
        // Only general correct conditions count here; with none the answer is false, otherwise the
        // first one met at the current trigger gives true.
        final List<ResponseCondition> correctConditions = this.getCorrectConditions();
        if (correctConditions.isEmpty()) {
            return false;
        }
        final EvaluationTrigger ep = EvaluationTrigger.getCurrent();
        for (final ResponseCondition rc : correctConditions) {
            if (rc.getRespIdent() == null && rc.isMet(ep)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final List<Variable2> evaluate() {
        final List<Variable2> variables = this.copyVariables();
        final EvaluationTrigger currentEP = EvaluationTrigger.getCurrent();
        // Conditions run in content order on the shared list, so a later condition sees values
        // written by earlier ones.
        for (final ResponseCondition rc : this.conditions) {
            if (rc.canEvaluate(currentEP)) {
                rc.evaluate(currentEP, variables);
            }
        }
        final List<Variable2> boundedVariables = new ArrayList<Variable2>(variables.size());
        // Each result passes through the bounds recorded for its name; a name with no entry is
        // returned unchanged.
        for (final Variable2 v : variables) {
            final VariableBounds b = this.variableBounds.get(v.getName());
            boundedVariables.add((b == null) ? v : b.boundVariable(v));
        }
        return boundedVariables;
    }

    @Override
    public final Collection<ImmutableResponseOperator> getAllCorrectResponseOperators() {
        // Operators of the general correct conditions are ranked by the comparator and each is
        // flattened; the leaves are concatenated into one list, e.g. AND(A, OR(B, C)) contributes
        // A followed by whichever of B and C ranks first.
        final List<ResponseCondition> correctConditions = this.getCorrectConditions();
        if (correctConditions.isEmpty()) {
            return Collections.<ImmutableResponseOperator>emptyList();
        }
        final List<ImmutableResponseOperator> operators = new ArrayList<ImmutableResponseOperator>(correctConditions.size());
        final Iterator<ResponseCondition> iterator = correctConditions.iterator();
        while (iterator.hasNext()) {
            final ResponseCondition responseCondition = iterator.next();
            final ResponseCondition responseCondition2 = responseCondition;
            operators.add(responseCondition2.getResponseOperator());
        }
        Collections.sort(operators, ResponseRuleSetEvaluator.operatorComparator);
        final List<ImmutableResponseOperator> flattened = new ArrayList<ImmutableResponseOperator>();
        for (final ImmutableResponseOperator relOp : operators) {
            flattened.addAll(flattenOperators(relOp));
        }
        return flattened;
    }

    @Override
    public final List<List<ImmutableResponseOperator>> getAllCorrectResponseOperators(final pearson.response.ResponseModel response) {
        // Response-specific correct conditions take precedence; only when the response has none
        // are the general ones used.
        List<ResponseCondition> correctConditions = this.getCorrectConditions(response);
        if (correctConditions.isEmpty()) {
            correctConditions = this.getCorrectConditions();
        }
        final List<ImmutableResponseOperator> operators = new ArrayList<ImmutableResponseOperator>(correctConditions.size());
        final Iterator<ResponseCondition> iterator = correctConditions.iterator();
        while (iterator.hasNext()) {
            final ResponseCondition responseCondition = iterator.next();
            final ResponseCondition responseCondition2 = responseCondition;
            operators.add(responseCondition2.getResponseOperator());
        }
        Collections.sort(operators, ResponseRuleSetEvaluator.operatorComparator);
        final List<List<ImmutableResponseOperator>> flattened = new ArrayList<List<ImmutableResponseOperator>>();
        // Unlike the no-argument form, each ranked operator keeps its own flattened list, so two
        // correct conditions give two inner lists.
        for (final ImmutableResponseOperator relOp : operators) {
            final List<ImmutableResponseOperator> inner = new ArrayList<ImmutableResponseOperator>();
            inner.addAll(flattenOperators(relOp));
            flattened.add(inner);
        }
        return flattened;
    }

    @Override
    public final List<ResponseCondition> getConditions() {
        // A new list, so callers cannot add or remove conditions here; the condition objects
        // themselves are shared.
        return new ArrayList<ResponseCondition>(this.conditions);
    }

    @Override
    public final List<ResponseCondition> getCorrectConditions() {
        final List<ResponseCondition> correctConditions = new ArrayList<ResponseCondition>();
        for (final ResponseCondition rc : this.conditions) {
            // General correct conditions are those titled Correct with no response name.
            if (rc.isCorrectCondition() && rc.getRespIdent() == null) {
                correctConditions.add(rc);
            }
        }
        return correctConditions;
    }

    @Override
    public final List<ResponseCondition> getCorrectConditions(@NotNull final pearson.response.ResponseModel response) {
        Validator.requireNonNull("response", response);
        return this.conditionsForResponse(response.getName());
    }

    private List<ResponseCondition> conditionsForResponse(final String responseIdent) {
        Validator.requireNonNull("responseName", (Object)responseIdent);
        final List<ResponseCondition> correctConditions = new ArrayList<ResponseCondition>();
        for (final ResponseCondition rc : this.conditions) {
            // Matching on the response name is exact, whereas incorrectKeysForEqual compares names
            // ignoring case.
            if (responseIdent.equals(rc.getRespIdent()) && rc.isCorrectCondition()) {
                correctConditions.add(rc);
            }
        }
        return correctConditions;
    }

    @Override
    public final Set<String> getCorrectResponse(final pearson.response.ResponseModel response) {
        // Insertion order is kept and duplicates dropped: responses of general conditions come
        // first, then those of conditions tied to this response.
        final Set<String> responses = new LinkedHashSet<String>();
        final List<ResponseCondition> conditions = this.getCorrectConditions();
        for (final ResponseCondition responseCondition : conditions) {
            responses.addAll(responseCondition.getResponses(response));
        }
        final List<ResponseCondition> cc = this.getCorrectConditions(response);
        for (final ResponseCondition rc : cc) {
            responses.addAll(rc.getResponses(response));
        }
        return responses;
    }

    @Override
    public final Set<String> getItemCorrectResponse(final pearson.response.ResponseModel response) {
        // Only general conditions contribute here, unlike getCorrectResponse.
        final List<ResponseCondition> conditions = this.getCorrectConditions();
        final Set<String> responses = new LinkedHashSet<String>();
        for (final ResponseCondition responseCondition : conditions) {
            responses.addAll(responseCondition.getResponses(response));
        }
        return responses;
    }

    @Override
    public final Collection<ImmutableResponseOperator> getCorrectResponseOperators() {
        final List<ResponseCondition> correctConditions = this.getCorrectConditions();
        if (correctConditions.isEmpty()) {
            return Collections.<ImmutableResponseOperator>emptyList();
        }
        final List<ImmutableResponseOperator> operators = new ArrayList<ImmutableResponseOperator>(correctConditions.size());
        final Iterator<ResponseCondition> iterator = correctConditions.iterator();
        while (iterator.hasNext()) {
            final ResponseCondition responseCondition = iterator.next();
            final ResponseCondition responseCondition2 = responseCondition;
            operators.add(responseCondition2.getResponseOperator());
        }
        // After ranking, only the top operator is flattened and the other correct conditions are
        // not reported; the empty check above keeps get(0) valid.
        Collections.sort(operators, ResponseRuleSetEvaluator.operatorComparator);
        return flattenOperators(operators.get(0));
    }

    @Override
    public final Set<String> getIncorrectKey(final List<String> keys, final String responseName, final int min, final int max) {
        // Candidate conditions are the response's own correct conditions, or the general ones when
        // it has none; with neither the result is an empty set.
        final Set<ResponseCondition> correctConditions = new HashSet<ResponseCondition>();
        correctConditions.addAll(this.conditionsForResponse(responseName));
        if (correctConditions.isEmpty()) {
            correctConditions.addAll(this.getCorrectConditions());
        }
        if (correctConditions.isEmpty()) {
            return (Set<String>)new HashSet();
        }
        final List<ResponseCondition> responseConditions = new ArrayList<ResponseCondition>(correctConditions);
        final List<ImmutableResponseOperator> roList = new ArrayList<ImmutableResponseOperator>(responseConditions.size());
        final Iterator<ResponseCondition> iterator = responseConditions.iterator();
        while (iterator.hasNext()) {
            final ResponseCondition responseCondition = iterator.next();
            final ResponseCondition responseCondition2 = responseCondition;
            roList.add(responseCondition2.getResponseOperator());
        }
        Collections.sort(roList, ResponseRuleSetEvaluator.operatorComparator);
        // Each operator's incorrect combinations are limited to the candidate sets from powerSet
        // and pooled, so a combination counts if it fails the operator of any candidate condition.
        final Set<Set<String>> keySet = SetUtils.powerSet(new HashSet<String>(keys), min, max);
        final Set<Set<String>> incorrectKeys = new HashSet<Set<String>>();
        for (final ImmutableResponseOperator io : roList) {
            final Set<Set<String>> incorrectKeysForSinglePower = this.getIncorrectKeys(io, keys, responseName, min, max);
            // A fresh copy of the candidates per operator, since retainAll would otherwise shrink
            // keySet for the operators that follow.
            final Set<Set<String>> temp = new HashSet<Set<String>>(keySet);
            temp.retainAll(incorrectKeysForSinglePower);
            incorrectKeys.addAll(temp);
        }
        if (incorrectKeys.isEmpty()) {
            return new HashSet<String>();
        }
        // Only one combination is returned; which one depends on HashSet iteration order, not on
        // the sort above.
        return incorrectKeys.iterator().next();
    }

    @Override
    public final Set<Set<String>> getIncorrectKeys(final ImmutableResponseOperator io, final List<String> keys, final String responseName, final int min, final int max) {
        // A combination fails an OR only if it fails every alternative, so the subordinates'
        // results are intersected; e.g. failing sets [{a,b},{a}] and [{a},{c}] leave [{a}].
        if (io.getResponseOperatorType().equals(ResponseOperatorType.OR)) {
            final List<ImmutableResponseOperator> responseOperatorSubordinates = new ArrayList<ImmutableResponseOperator>(io.getSubordinates());
            final List<Set<Set<String>>> orList = new ArrayList<Set<Set<String>>>(responseOperatorSubordinates.size());
            for (final ImmutableResponseOperator ro : responseOperatorSubordinates) {
                orList.add(this.getIncorrectKeys(ro, keys, responseName, min, max));
            }
            final Set<Set<String>> retVal = new HashSet<Set<String>>(orList.get(0));
            for (int i = 1; i < orList.size(); ++i) {
                retVal.retainAll(orList.get(i));
            }
            return retVal;
        }
        if (io.getResponseOperatorType().equals(ResponseOperatorType.AND)) {
            return this.incorrectKeysForAnd(io, keys, responseName, min, max);
        }
        if (io.getResponseOperatorType().equals(ResponseOperatorType.NOT)) {
            return this.incorrectKeysForNot(io, keys, responseName, min, max);
        }
        if (io.getResponseOperatorType().equals(ResponseOperatorType.EQUAL)) {
            return incorrectKeysForEqual(io, keys, responseName, min, max);
        }
        // Other operator types mark no combination as incorrect.
        return new HashSet<Set<String>>();
    }

    /**
     * A combination fails an AND if it fails any part, so the subordinates' results are united.
     */
    private Set<Set<String>> incorrectKeysForAnd(final ImmutableResponseOperator io, final List<String> keys, final String responseName, final int min, final int max) {
        final List<ImmutableResponseOperator> responseOperatorSubordinates = new ArrayList<ImmutableResponseOperator>(io.getSubordinates());
        final Set<Set<String>> retVal = new HashSet<Set<String>>();
        for (final ImmutableResponseOperator ro : responseOperatorSubordinates) {
            retVal.addAll(this.getIncorrectKeys(ro, keys, responseName, min, max));
        }
        return retVal;
    }

    /**
     * Only an EQUAL on this response, compared ignoring case, marks anything: every candidate set
     * lacking its comparison target fails. E.g. target b with candidates {a}, {b}, {a,b} marks
     * only {a}. An EQUAL on another response returns an empty set.
     */
    private static Set<Set<String>> incorrectKeysForEqual(final ImmutableResponseOperator io, final List<String> keys, final String responseName, final int min, final int max) {
        final Set<Set<String>> incorrectKeys = new HashSet<Set<String>>();
        if (responseName.equalsIgnoreCase(io.getRespident())) {
            final String compartments = io.getComparisonTarget();
            final Set<Set<String>> keySet = SetUtils.powerSet(new HashSet<String>(keys), min, max);
            for (final Set<String> s : keySet) {
                if (!s.contains(compartments)) {
                    incorrectKeys.add(s);
                }
            }
        }
        return incorrectKeys;
    }

    /**
     * A combination fails a NOT exactly when the inner operators do not mark it: the candidates
     * minus everything the subordinates mark as incorrect. E.g. inner EQUAL b over {a}, {b}, {a,b}
     * marks {a}, leaving {b} and {a,b}.
     */
    private Set<Set<String>> incorrectKeysForNot(final ImmutableResponseOperator io, final List<String> keys, final String responseName, final int min, final int max) {
        final List<ImmutableResponseOperator> responseOperatorSubordinates = new ArrayList<ImmutableResponseOperator>(io.getSubordinates());
        final Set<Set<String>> incorrectKeys = new HashSet<Set<String>>();
        for (final ImmutableResponseOperator ro : responseOperatorSubordinates) {
            incorrectKeys.addAll(this.getIncorrectKeys(ro, keys, responseName, min, max));
        }
        final Set<Set<String>> keySet = new HashSet<Set<String>>(keys.size());
        keySet.addAll(SetUtils.powerSet(new HashSet<String>(keys), min, max));
        final Iterator<Set<String>> iterator = incorrectKeys.iterator();
        while (iterator.hasNext()) {
            final Set<String> set = iterator.next();
            final Set<String> x2 = set;
            keySet.remove(x2);
        }
        return keySet;
    }

    @Override
    public final List<Variable2> getInitialVariables() {
        // Each call returns a new list built by copyVariables.
        return this.copyVariables();
    }

    /**
     * Reduces an operator tree to the leaves that make one correct answer: an OR follows only its
     * top-ranked alternative, an AND collects the leaves of all its parts, a NOT contributes
     * nothing, and anything else is itself a leaf.
     */
    private static Collection<ImmutableResponseOperator> flattenOperators(final ImmutableResponseOperator roData) {
        if (roData.getResponseOperatorType().equals(ResponseOperatorType.OR)) {
            final List<ImmutableResponseOperator> subordinates = new ArrayList<ImmutableResponseOperator>(roData.getSubordinates());
            Collections.sort(subordinates, ResponseRuleSetEvaluator.operatorComparator);
            final ImmutableResponseOperator r = subordinates.get(0);
            return flattenOperators(r);
        }
        if (roData.getResponseOperatorType().equals(ResponseOperatorType.AND)) {
            final List<ImmutableResponseOperator> flattened = new ArrayList<ImmutableResponseOperator>();
            for (final ImmutableResponseOperator r2 : roData.getSubordinates()) {
                flattened.addAll(flattenOperators(r2));
            }
            return flattened;
        }
        if (roData.getResponseOperatorType().equals(ResponseOperatorType.NOT)) {
            return Collections.<ImmutableResponseOperator>emptyList();
        }
        return Arrays.asList(roData);
    }

    @Override
    public final boolean isResponseLevelOperatorAvailable(final pearson.response.ResponseModel response) {
        final List<ResponseCondition> loop = this.getCorrectConditions(response);
        // True when at least one correct condition names this response.
        return !loop.isEmpty();
    }

    @Override
    public final ConditionsResult correctConditionsMetForResponse(final String responseName) {
        final List<ResponseCondition> correctConditions = this.getCorrectConditions();
        // Not applicable only when there are no general correct conditions and none for this
        // response name.
        if (correctConditions.isEmpty() && (responseName == null || this.conditionsForResponse(responseName).isEmpty())) {
            return ConditionsResult.CORRECT_CONDITIONS_NA;
        }
        final EvaluationTrigger ep = EvaluationTrigger.getCurrent();
        ConditionsResult result = ConditionsResult.CORRECT_CONDITIONS_NOT_MET;
        final List<ResponseCondition> responseCorrectConditions = this.conditionsForResponse(responseName);
        // If the response has its own correct conditions they alone decide, met when any of them
        // is met at the current trigger; the general ones are consulted only otherwise.
        if (!responseCorrectConditions.isEmpty()) {
            for (final ResponseCondition rc : responseCorrectConditions) {
                if (rc.isMet(ep)) {
                    result = ConditionsResult.CORRECT_CONDITIONS_MET;
                    break;
                }
            }
            return result;
        }
        // Reached only with general correct conditions present; met if any is met at the current
        // trigger, otherwise NOT_MET.
        for (final ResponseCondition rc : correctConditions) {
            if (rc.getRespIdent() == null && rc.isMet(ep)) {
                result = ConditionsResult.CORRECT_CONDITIONS_MET;
                break;
            }
        }
        return result;
    }
}
