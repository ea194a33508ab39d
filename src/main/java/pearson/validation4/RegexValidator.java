package pearson.validation4;

import com.dorlera.util.Validator;
import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Fault;
import pearson.model2.FaultDetails;
import pearson.model2.Node2;
import pearson.model2.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks that the text of each permitted attribute fully matches one pattern, after removing
 * ignored substrings.
 */
public final
class RegexValidator extends pearson.model2.NodeValidator {

    private static final String faultId = RegexValidator.class.getSimpleName() + ".fault";
    /**
     * The listed keys match the detail names "pattern" and "value" that acceptContent puts into
     * each fault.
     */
    private static final FaultMessage patternFault = new FaultMessage(faultId, Arrays.asList("pattern", "value"));
    private static final List<String> noKeys = Collections.emptyList();

    private final Pattern pattern;
    private final Collection<String> ignoreStrings;

    /**
     * Constructs a regular expression pattern validator for the provided Attribute keys.
     *
     * @param regex A regular expression.
     * @param ignoreStrings the strings that should not be considered in the input
     * @param keys The validated Attribute keys.
     *
     * @throws NullPointerException if the specified regex is null.
     * @throws IllegalArgumentException if the specified keys collection is empty.
     */
    public
    RegexValidator(final String regex, final Collection<String> ignoreStrings, final Attribute... keys) {
        super(keys);
        // The super call runs first, so an empty key array reaches the superclass before this
        // check rejects it.
        Validator.requireNotEmpty("keys", keys);
        Validator.requireNonNull("ignoreStrings", ignoreStrings);

        // Compiling here makes a malformed regex fail at construction rather than on the first
        // validation.
        this.pattern = Pattern.compile(regex);
        this.ignoreStrings = ignoreStrings;
    }

    /**
     * Checks the value of each of the validated attribute keys against the regular expression pattern.
     *
     * @param node The source node containing the data to be tested.
     *
     * @return non-null collection of error messages or empty collection.
     */
    @Override
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    public final
    Collection<Diagnostic> acceptContent(final Node2 node) {
        Validator.requireNonNull("node", node);

        final Collection<Attribute> keys = getPermittedKeys();
        final Collection<Diagnostic> diagnostics = new ArrayList<>(keys.size());

        for (final Attribute key : keys) {
            String value = node.getAttribute(key);

            // Null, empty or whitespace-only values are skipped, so this validator never requires
            // a value; pair it with a required validator for that.
            if ((value != null) && (value.trim().length() > 0)) {
                // Every occurrence of each ignored string is removed in iteration order. For
                // example, ignoring "-" turns "12-34" into "1234" before matching.
                for (String string : this.ignoreStrings) {
                    value = value.replace(string, "");
                }

                // matches() needs the whole stripped value to match, not just a part of it.
                final Matcher matcher = this.pattern.matcher(value);

                if (!matcher.matches()) {
                    final StringBuilder buffer = new StringBuilder("Text must match the following pattern ");
                    buffer.append('"').append(matcher.pattern().pattern()).append("\".");
                    final FaultDetails details = new FaultDetails(faultId,
                                                                  buffer.toString(),
                                                                  "key",
                                                                  key,
                                                                  "pattern",
                                                                  matcher.pattern().pattern(),
                                                                  "value",
                                                                  value);
                    diagnostics.add(new Fault(Severity.ERROR, details, key));
                }
            }
        }

        return diagnostics;
    }

    @Override
    public final
    Collection<ValidationDescription> getValidationDescriptions() {
        return Arrays.asList(
            new ValidationDescription("Regular Expression Matching Failed", Arrays.asList(patternFault),
                                      getPermittedKeys()));
    }
}
