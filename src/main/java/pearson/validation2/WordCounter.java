package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vue.exam.core.resource.ResourceContainer;

/**
 * Provides the number of words entered by a candidate.
 */
public class WordCounter {

    private final Pattern pattern;

    /**
     * Constructs an instance of this class with the specified dependency
     * providers.
     * 
     * @param container the resource container for the exam.
     */
    public WordCounter(ResourceContainer container) {
        requireNonNull("container", container);

        try {
            // The word definition comes from exam resources; a missing or invalid expression makes
            // construction fail.
            this.pattern = Pattern.compile(container.getPropertyResource("System.UserInterface.Responses.EssayResponse",
                    "WordCountRegularExpression"));
        } catch (Throwable ex) {
            // Every failure, including Errors, is wrapped in an unchecked exception.
            throw new RuntimeException("Failed to create regular expression.",
                    ex);
        }
    }

    /**
     * Returns the number of matches of the configured word expression in the
     * specified {@code value}.
     * 
     * @param value the value entered by the candidate.
     * 
     * @return the number of words in the specified {@code value}; {@code 0} if
     *         {@code value} is {@code null}.
     */
    public int getWordCount(String value) {
        int count = 0;
        if (value != null) {
            final Matcher matcher = this.pattern.matcher(value);
            // Each non-overlapping match counts as one word; with the expression \S+, "a  b" gives
            // 2.
            while (matcher.find())
                count++;
        }
        return count;
    }
}
