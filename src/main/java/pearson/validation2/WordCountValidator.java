/*
 * Counts the words of the input with the injected WordCounter and compares that count with a
 * configured LENGTH through a relational operator, with the count on the left. configure must run
 * first and requires the LENGTH attribute. Only LT and LTE are enforced on intermediate input,
 * since more words can only raise the count, and final input is checked under every operator.
 */
package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;
import static pearson.validation2.RelationalOperator.LT;
import static pearson.validation2.RelationalOperator.LTE;
import static pearson.validation2.ValidationMode.FINAL;
import static pearson.validation2.ValidationMode.INTERMEDIATE;
import static vue.exam.core.content.AttributeKey.LENGTH;
import static vue.exam.core.content.AttributeKey.RELATIONAL_OPERATOR;

import java.util.Collection;
import java.util.EnumSet;

import vue.exam.core.content.ContentNode;

/**
 * An implementation of {@link ResponseValidator} for Essay Response question
 * types.
 */
public class WordCountValidator implements ResponseValidator {
    private static final Collection<RelationalOperator> rangeOperators = EnumSet
            .of(LT, LTE);
    private static final Collection<ValidationMode> validModes = EnumSet.of(
            FINAL, INTERMEDIATE);

    private boolean configured;
    private RelationalOperator operator;
    private int length;
    /**
     * Supplies the word-matching pattern, so what counts as a word is decided by the exam's
     * resource property.
     */
    private final WordCounter counter;

    /**
     * Constructs an instance of this class with the specified word count
     * provider.
     * 
     * @param provider counts the words of the input value.
     */
    public WordCountValidator(WordCounter provider) {
        requireNonNull("provider", provider);
        this.counter = provider;
    }

    @Override
    public void configure(ContentNode node) {
        requireNonNull("node", node);
        final Integer length = (Integer) node.getAttribute(LENGTH);
        requireNonNull("AttributeKey.LENGTH", length);
        this.length = length;
        this.operator = RelationalOperator
                .fromString((String) node.getAttribute(RELATIONAL_OPERATOR));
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

        // Replaces each literal "&nbsp;" entity with a space before counting, so the pattern sees
        // an ordinary space there; the regex has no special characters, so it matches the text
        // exactly.
        final String processed = value.replaceAll("&nbsp;", " ");
        // value is never null here because of the check above, so the counter's zero-for-null case
        // does not apply.
        final int count = this.counter.getWordCount(processed);

        if (ValidationMode.INTERMEDIATE.equals(mode)) {
            // With LT and length 250, an input of 250 words fails in both modes because 250 < 250
            // is false, while with GTE any intermediate count passes.
            return !rangeOperators.contains(this.operator)
                    || this.operator.evaluate(count, this.length);
        }

        if (ValidationMode.FINAL.equals(mode))
            return this.operator.evaluate(count, this.length);
        return false;
    }
}
