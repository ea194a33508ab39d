/*
 * Base class for condition providers that turns a tree of operator content nodes into a validation
 * Condition and evaluates it as a three-valued result. createCondition recurses through
 * logical-operator nodes and builds a CompositeCondition from their operands. It maps the three
 * comparison node types onto response, item-state and variable conditions, whose finders come from
 * the factory methods here, each given this strategy. configure may run only once and sets the
 * flag that subclasses check through ensureConfigured. evaluateCondition turns an
 * IllegalStateException raised during evaluation into UNDETERMINED instead of letting it escape.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.validation2.CompositeCondition;
import pearson.validation2.Condition;
import pearson.validation2.LogicalOperator;
import pearson.validation2.RelationalOperator;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableItem;
import vue.exam.core.script.api.ImmutableResponse;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.ImmutableVariable;

public abstract class BaseEvaluatorStrategy implements ConditionProvider {
    private static final Category log = Logger.getLogger(BaseEvaluatorStrategy.class);

    private final ImmutableSystem immutableSystem;
    /**
     * Set by the first configure call; ensureConfigured rejects use while this is false, and a
     * second configure throws.
     */
    private boolean configured;

    protected BaseEvaluatorStrategy(ImmutableSystem immutableSystem) {
        Validator.requireNonNull("immutableSystem", immutableSystem);
        this.immutableSystem = immutableSystem;
    }

    /**
     * Builds a Condition for one operator node, recursing for logical operators. Example: an AND
     * node whose operands are two ITEM_STATE_OPERATOR nodes yields a CompositeCondition holding
     * two ItemStateConditions. Any node type outside the four handled here throws
     * IllegalStateException.
     */
    protected final Condition createCondition(ContentNode operator) {
        Condition condition;
        if (NodeType.LOGICAL_OPERATOR.equals(operator.getType())) {
            BooleanOperation oper = (BooleanOperation) operator.getAttribute(AttributeKey.BOOLEAN_OPERATION);
            // The operation's string form is matched by name to the validation library's
            // LogicalOperator.
            LogicalOperator booleanOperator = LogicalOperator.fromString(oper.toString());
            // Operands come from the OPERATORS attribute, not from the node's children. They are
            // converted in array order, so the composite keeps that order.
            ContentNode[] operations = (ContentNode[]) operator.getAttribute(AttributeKey.OPERATORS);
            Collection compositeConditions = new ArrayList(operations.length);
            ContentNode[] children = operations;
            int count = operations.length;

            for (int i = 0; i < count; ++i) {
                ContentNode child = children[i];
                compositeConditions.add(this.createCondition(child));
            }

            condition = new CompositeCondition(booleanOperator, compositeConditions);
        } else {
            String value;
            RelationalOperator relationalOperator;
            if (NodeType.RESPONSE_COMPARISON_OPERATOR.equals(operator.getType())) {
                value = (String) operator.getAttribute(AttributeKey.VALUE);
                String referenceId = (String) operator.getAttribute(AttributeKey.LINKED_REFERENCE_ID);
                String whitespaceMode = (String) operator.getAttribute(AttributeKey.WHITESPACE);
                Boolean caseSensitive = (Boolean) operator.getAttribute(AttributeKey.CASE_SENSITIVE);
                relationalOperator = RelationalOperator.fromString((String) operator.getAttribute(AttributeKey.RELATIONAL_OPERATOR));
                Finder responseFinder = this.createResponseFinder(referenceId);
                // The whitespace mode string is turned into a selector by WhitespaceMode, and the
                // case-sensitivity flag is passed through as a boxed Boolean.
                condition = new ResponseCondition(relationalOperator, responseFinder, referenceId, value, vue.exam.driver.control.evaluators.WhitespaceMode.selectorFromString(whitespaceMode), caseSensitive);
            } else if (NodeType.ITEM_STATE_OPERATOR.equals(operator.getType())) {
                value = (String) operator.getAttribute(AttributeKey.VALUE);
                String referenceId = (String) operator.getAttribute(AttributeKey.LINKED_REFERENCE_ID);
                relationalOperator = RelationalOperator.fromString((String) operator.getAttribute(AttributeKey.RELATIONAL_OPERATOR));
                Finder itemFinder = this.createItemFinder(referenceId);
                condition = new ItemStateCondition(relationalOperator, itemFinder, value);
            } else {
                // Every other node type is rejected here, so the branch below handles only
                // VARIABLE_COMPARISON_OPERATOR.
                if (!NodeType.VARIABLE_COMPARISON_OPERATOR.equals(operator.getType())) {
                    throw new IllegalStateException((new StringBuilder()).append("Unsupported node type of ").append(operator.getType()).append(" found in condition").toString());
                }

                value = (String) operator.getAttribute(AttributeKey.VALUE);
                String variableName = (String) operator.getAttribute(AttributeKey.VARIABLE_NAME);
                String referenceId = (String) operator.getAttribute(AttributeKey.LINKED_REFERENCE_ID);
                relationalOperator = RelationalOperator.fromString((String) operator.getAttribute(AttributeKey.RELATIONAL_OPERATOR));
                // The variable finder is keyed by both the linked reference id and the variable
                // name, and createVariableFinder checks both with Validator.
                Finder variableFinder = this.createVariableFinder(referenceId, variableName);
                condition = new VariableCondition(variableFinder, variableName, value, relationalOperator);
            }
        }

        return condition;
    }

    protected final void ensureConfigured() {
        if (!this.configured) {
            throw new IllegalStateException("Strategy must be configured prior to use.");
        }
    }

    @Override
    public void configure(ContentNode operator) {
        if (this.configured) {
            throw new IllegalStateException("Strategy was already configured.");
        } else {
            this.configured = true;
        }
    }

    /**
     * Each factory method checks its identifier with Validator and passes this strategy into the
     * finder it creates.
     */
    public Finder<Finder<ImmutableVariable>> createVariableFinder(String ident, String variableName) {
        Validator.requireNonNull("ident", (Object) ident);
        Validator.requireNonNull("variableName", (Object) variableName);
        return new VariableFinder(this, ident, variableName);
    }

    public Finder<ImmutableItem> createItemFinder(String ident) {
        Validator.requireNonNull("ident", (Object) ident);
        return new ItemProvider(this, ident);
    }

    public Finder<ImmutableResponse> createResponseFinder(String responseName) {
        Validator.requireNonNull("responseName", (Object) responseName);
        return new ResponseProvider(this, responseName);
    }

    public ImmutableSystem getImmutableSystem() {
        return this.immutableSystem;
    }

    /**
     * Maps the condition's boolean result to TRUE or FALSE. An IllegalStateException, such as the
     * one ItemStateCondition.evaluate throws when it cannot evaluate, is logged at debug level and
     * reported as UNDETERMINED. Other exceptions propagate.
     */
    protected final TriState evaluateCondition(Condition condition) {
        try {
            return condition.evaluate() ? TriState.TRUE : TriState.FALSE;
        } catch (IllegalStateException e) {
            log.debug("Undetermined result in BaseEvaluatorStrategy. ", e);
            return TriState.UNDETERMINED;
        }
    }
}
