package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;
import static pearson.validation2.ValidationMode.FINAL;
import static pearson.validation2.ValidationMode.INTERMEDIATE;
import static vue.exam.core.content.AttributeKey.INPUT_FORMAT;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.EnumSet;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;

/**
 * An input validator that checks that the value provided by the candidate can be successfully parsed by a formatter.
 */
public class DateValidator implements ResponseValidator {
    /**
     * Only these two modes are accepted; any other mode makes validate throw rather than return
     * false.
     */
    private static final Collection<ValidationMode> validModes = EnumSet.of(FINAL, INTERMEDIATE);
    private final ResourceContainer resourceContainer;
    private boolean configured;
    private SimpleDateFormat dateFormat;

    /**
     * Constructs an instance of this class with the specified dependency
     * providers.
     *
     * @param container provides the default date format used when the node
     *            has no {@code INPUT_FORMAT} attribute.
     */
    public DateValidator(ResourceContainer container) {
        requireNonNull("resourceContainer", container);
        this.resourceContainer = container;
    }

    @Override
    public final void configure(ContentNode node) {
        requireNonNull("node", node);
        final String attribute = (String) node.getAttribute(INPUT_FORMAT);
        final String format = attribute == null
                ? resourceContainer.getPropertyResource("System.UserInterface.Responses.ShortResponse", "DateFormat")
                : attribute;
        // A node without INPUT_FORMAT falls back to the shared short-response date format, so all
        // such nodes use one format.
        this.dateFormat = new SimpleDateFormat(format);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year.
        dateFormat.setLenient(false);
        this.configured = true;
    }

    @Override
    public boolean validate(ValidationMode mode, String value) {
        if (!configured) throw new IllegalStateException("Not Configured");
        requireNonNull("mode", mode);
        requireNonNull("value", value);

        if (!validModes.contains(mode))
            throw new IllegalArgumentException("Unsupported ValidationMode: " + mode);

        // A partly typed date is not yet parseable, so intermediate input is always accepted and
        // only the final value is checked.
        if (INTERMEDIATE.equals(mode)) return true;

        if (FINAL.equals(mode)) {
            try {
                // Only the parse outcome matters and the resulting Date is discarded.
                this.dateFormat.parse(value);
                return true;
            } catch (ParseException ex) {
                return false;
            }
        }

        return false;
    }

}
