/*
 * Checks a candidate's final answer by converting its text to the runtime type of a configured
 * comparable operand, then applying a relational operator with the answer on the left and the
 * operand on the right. configure must run before validate: it reads the operator and operand from
 * the content node and, for either date type, builds a strict date format from the node's input
 * format or the exam's default format. validate accepts every intermediate value, and for final
 * values it returns false whenever the conversion fails.
 */
package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;
import static pearson.validation2.ValidationMode.FINAL;
import static pearson.validation2.ValidationMode.INTERMEDIATE;
import static vue.exam.core.content.AttributeKey.INPUT_FORMAT;
import static vue.exam.core.content.AttributeKey.OPERAND;
import static vue.exam.core.content.AttributeKey.RELATIONAL_OPERATOR;

import com.dorlera.util.TypeUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.UnknownTypeWrapper;
import vue.exam.core.resource.ResourceContainer;

/**
 * An implementation of {@link ResponseValidator} for short-answer response
 * question types that validates that the candidate's response is less-than,
 * equal-to, or greater-than the configured operand value and also supports
 * not-equal-to.
 */
public class ComparableValidator implements ResponseValidator {
    /**
     * Modes that validate accepts; any other mode is rejected with IllegalArgumentException before
     * any comparison.
     */
    private static final Collection<ValidationMode> validModes = EnumSet.of(
            FINAL, INTERMEDIATE);
    private final ResourceContainer resourceContainer;
    private boolean configured;
    private RelationalOperator operator;
    private UnknownTypeWrapper<Comparable<?>> operand;
    private SimpleDateFormat dateFormat;

    /**
     * Constructs an instance of this class with the specified resource container.
     * 
     * @param container the resource container for the exam.
     */
    public ComparableValidator(ResourceContainer container) {
        requireNonNull("resourceContainer", container);
        this.resourceContainer = container;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void configure(ContentNode node) {
        requireNonNull("node", node);
        this.operator = RelationalOperator
                .fromString((String) node.getAttribute(RELATIONAL_OPERATOR));
        this.operand = (UnknownTypeWrapper<Comparable<?>>) node.getAttribute(OPERAND);
        // The operand must be Comparable because validate hands it to a relational operator, whose
        // relations call compareTo on the pair.
        if (!Comparable.class.isAssignableFrom(this.operand.getValue().getClass()))
            throw new IllegalStateException("The operand value must be comparable.");
        // Only date operands get a parser, so dateFormat stays null for every other type and is
        // read only on the date branches of validate.
        if (Date.class.isAssignableFrom(this.operand.getValue().getClass())
                || com.dorlera.util.Date.class.isAssignableFrom(this.operand.getValue().getClass())) {
            final String attribute = (String) node.getAttribute(INPUT_FORMAT);
            final String format = attribute == null
                    ? this.resourceContainer.getPropertyResource("System.UserInterface.Responses.ShortResponse", "DateFormat")
                    : attribute;
            this.dateFormat = new SimpleDateFormat(format);
            // Strict parsing makes an out-of-range field such as month 13 a parse failure instead
            // of rolling it into a later date.
            this.dateFormat.setLenient(false);
        }
        this.configured = true;
    }

    @Override
    public boolean validate(ValidationMode mode, String value) {
        // configure is a precondition, since operator and operand are null until it runs.
        if (!configured)
            throw new IllegalStateException("Not Configured");
        requireNonNull("mode", mode);
        requireNonNull("value", value);

        if (!validModes.contains(mode))
            throw new IllegalArgumentException("Unsupported ValidationMode: " + mode);

        // Partial input is never rejected here, so the answer is judged only once it is complete.
        if (INTERMEDIATE.equals(mode))
            return true;

        if (FINAL.equals(mode)) {
            // Removes every plus sign, so both "+42" and "4+2" become "42" before conversion.
            final String adjusted = value.replace("+", "");
            Comparable<?> coerced;
            try {
                final Class<?> type = this.operand.getValue().getClass();
                if (Date.class.isAssignableFrom(type))
                    coerced = this.dateFormat.parse(adjusted);
                else if (com.dorlera.util.Date.class.isAssignableFrom(type))
                    coerced = new com.dorlera.util.Date(this.dateFormat.parse(adjusted).getTime());
                else
                    coerced = (Comparable<?>) TypeUtils.newInstanceFromString(type, adjusted);
            } catch (Exception ex) {
                // Any conversion failure, including text that does not match the strict date
                // format, counts as an invalid answer instead of propagating an exception.
                return false;
            }
            // The answer is the left operand: with GT and operand 10, the input "12" gives
            // 12.compareTo(10) > 0, so the result is true.
            return this.operator.evaluate(coerced, this.operand.getValue());
        }

        return false;
    }

}
