/*
 * Combines several child validators under one logical operator read from the content node.
 * configure creates each child from its own node through the factory and configures it, and it
 * rejects an empty child array. validate wraps each child in a ValidationCondition that carries
 * this validator, the mode and the value, then lets the operator evaluate those conditions. With
 * NOT, the operator accepts exactly one child.
 */
package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;
import static com.dorlera.util.Validator.requireNotEmpty;
import static pearson.validation2.ValidationMode.FINAL;
import static pearson.validation2.ValidationMode.INTERMEDIATE;
import static vue.exam.core.content.AttributeKey.INPUT_VALIDATORS;
import static vue.exam.core.content.AttributeKey.LOGICAL_OPERATOR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import vue.exam.core.content.ContentNode;
import com.dorlera.exam.core.factory.ContentBeanFactory;

/**
 * An implementation of {@link ResponseValidator} for short-answer response
 * question types that evaluates one or more of multiple validation conditions.
 */
public class CompositeValidator implements ResponseValidator {
    private static final Collection<ValidationMode> validModes = EnumSet.of(
            FINAL, INTERMEDIATE);

    private final ContentBeanFactory inputValidatorFactory;
    private boolean configured;
    /**
     * Filled only by configure, so calling configure a second time appends another set of children
     * to the ones already held.
     */
    private final Collection<ResponseValidator> validators = new ArrayList<ResponseValidator>(
            1);
    private LogicalOperator operator;

    /**
     * Constructs an instance of this class with the specified input validator factory.
     * 
     * @param inputValidatorFactory the input validator factory; must not be {@code null}.
     */
    public CompositeValidator(ContentBeanFactory inputValidatorFactory) {
        requireNonNull("inputValidatorFactory", inputValidatorFactory);
        this.inputValidatorFactory = inputValidatorFactory;
    }

    @Override
    public void configure(ContentNode node) {
        requireNonNull("node", node);
        this.operator = LogicalOperator
                .fromString((String) node.getAttribute(LOGICAL_OPERATOR));
        final ContentNode[] child = (ContentNode[]) node.getAttribute(INPUT_VALIDATORS);
        // With no children, the operator would have no operands to evaluate.
        requireNotEmpty("validatorNodes", child);
        for (ContentNode item : child) {
            // The factory picks each child's type from its node, and the child is configured at
            // once so that every child is ready before validate runs.
            final ResponseValidator validator = (ResponseValidator) this.inputValidatorFactory.create(item);
            validator.configure(item);
            this.validators.add(validator);
        }
        this.configured = true;
    }

    @Override
    public boolean validate(ValidationMode mode, String value) {
        if (!configured)
            throw new IllegalStateException("Not Configured");
        requireNonNull("mode", mode);
        requireNonNull("value", value);

        if (!validModes.contains(mode))
            throw new IllegalArgumentException("Unsupported ValidationMode: " + mode);

        // Under NOT, any intermediate value passes, because negating a child that accepts partial
        // input would block typing that may still become valid.
        if (ValidationMode.INTERMEDIATE.equals(mode)
                && LogicalOperator.NOT.equals(this.operator))
            return true;

        final List<Condition> operands = new ArrayList<Condition>(this.validators.size());

        for (ResponseValidator validator : this.validators)
            operands.add(new ValidationCondition(this, validator, mode, value));

        final Condition[] operatorInput = operands.toArray(new Condition[operands.size()]);
        // AND stops at the first false condition and OR at the first true one, so later children
        // may not run; NOT throws IllegalArgumentException when more than one child is configured.
        return this.operator.evaluate(operatorInput);
    }
}
