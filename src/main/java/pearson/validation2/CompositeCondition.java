package pearson.validation2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Boolean condition that combines a collection of {@code Condition}s with a
 * logical operator.
 * <p>
 * Only the contained conditions that can currently be evaluated take part in
 * the evaluation. {@link #canEvaluate()} should be checked before
 * {@link #evaluate()} is invoked.
 * </p>
 */
public class CompositeCondition implements Condition {

    private final Collection<Condition> conditions;
    private final LogicalOperator operator;

    /**
     * Constructs an instance of this class with the specified operator and
     * collection of evaluators.
     * 
     * @param operator the logical operator which is used to evaluate this condition.
     * @param evaluators the evaluators used by this condition; must not be {@code null}.
     */
    public CompositeCondition(LogicalOperator operator, Collection<Condition> evaluators) {
        this.operator = operator;
        // The conditions are copied, so later changes to the caller's collection do not affect
        // this condition.
        this.conditions = new ArrayList<Condition>(evaluators);
    }

    @Override
    public boolean canEvaluate() {
        final Condition[] evaluable = getEvaluableConditions();

        // Based upon the rules of the Or condition, if one of the available
        // operands evaluates to true, the operation can complete. Check the
        // entire set to see if it is safe to complete.
        if (LogicalOperator.OR.equals(this.operator)) {
            // OR can finish as soon as any evaluable condition is true.
            for (Condition ev : evaluable) {
                if (ev.evaluate())
                    return true;
            }
            // Under OR, if no evaluable condition is true and some cannot be evaluated yet, an
            // unevaluated one might still turn the result true.
            if (evaluable.length != this.conditions.size())
                return false;
        }

        // Based upon the rules of the And Condition, if one of the
        // available operands evaluates to false, the operation can complete.
        // Check the entire set to see if it is safe to complete.
        if (LogicalOperator.AND.equals(this.operator)) {
            // AND can finish as soon as any evaluable condition is false.
            for (Condition ev : evaluable) {
                if (!ev.evaluate())
                    return true;
            }
            // Under AND, if all evaluable conditions are true and some cannot be evaluated yet, a
            // later one might still be false.
            if (evaluable.length != this.conditions.size())
                return false;
        }

        // Otherwise the condition can be evaluated once at least one contained condition can be
        // evaluated; with none, it cannot.
        if (evaluable.length > 0)
            return true;

        return false;
    }

    @Override
    public boolean evaluate() {
        if (!canEvaluate())
            throw new IllegalStateException("evaluate called when canEvaluate returns false");
        final Condition[] evaluable = getEvaluableConditions();
        if (evaluable.length == 0)
            throw new IllegalStateException("There are no usable evaluators");
        // Only evaluable conditions are passed on, so a short-circuit found in canEvaluate gives
        // the same result here.
        return this.operator.evaluate(evaluable);
    }

    private Condition[] getEvaluableConditions() {
        final Collection<Condition> evaluable = new ArrayList<Condition>(this.conditions.size());
        for (Condition condition : this.conditions) {
            if (condition.canEvaluate())
                evaluable.add(condition);
        }
        return evaluable.toArray(new Condition[evaluable.size()]);
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder();
        text.append('\n');

        text.append("Logical Operator [").append(this.operator).append("]\n");

        for (Condition condition : this.conditions) {
            // Each nested condition's text is indented one tab per line, so nested composites show
            // their depth.
            final BufferedReader reader = new BufferedReader(new StringReader(condition.toString()));
            try {
                String line = reader.readLine();
                while (line != null) {
                    text.append('\t').append(line).append('\n');
                    line = reader.readLine();
                }
            } catch (IOException ex) {
                // This will not happen...
            }
        }
        text.append('\t').append("Can Evaluate [").append(canEvaluate()).append("]\n");
        // Calling evaluate only after canEvaluate keeps toString from throwing
        // IllegalStateException.
        if (canEvaluate())
            text.append('\t').append("Evaluate [").append(evaluate()).append("]\n");
        return text.toString();
    }
}
