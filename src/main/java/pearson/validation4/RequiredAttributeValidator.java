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
import java.util.HashMap;
import java.util.Map;

/**
 * Checks to ensure each of the validated attribute keys have non-null values. In the case of required attributes, this
 * validator checks over a set of values ensuring none of the entries map to null.
 *
 */
public final
class RequiredAttributeValidator extends pearson.model2.NodeValidator {

    /**
     * Public so that other code can recognise faults from this validator by their id.
     */
    public static final String faultId = RequiredAttributeValidator.class.getSimpleName() + ".fault";
    private static final FaultMessage requiredFault = new FaultMessage(faultId,
                                                                       Arrays.asList("required", "missing"));
    private final Severity severity;

    /**
     * The basic constructor. Calls the two-arg constructor with the error severity level.
     *
     * @param required a non-empty Collection of required keys.
     */
    public
    RequiredAttributeValidator(final Attribute... required) {
        this(Severity.ERROR, required);
    }

    /**
     * Constructs a required attribute validator with the specified severity level for validator failures.
     *
     * @param severity The severity level for failures.
     * @param required The required Attribute keys.
     */
    public
    RequiredAttributeValidator(final Severity severity, final Attribute... required) {
        super(required);
        Validator.requireNotEmpty("required", required);
        this.severity = severity;
    }

    /**
     * Checks the value of each of the validated attribute keys to ensure the values are not null. This method will not
     * perform any validation on attributes that are not registered with this validator.
     *
     * @param node the source node containing the data to be tested.
     *
     * @return non-null collection of faults or empty collection.
     */
    @Override
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    public final
    Collection<Diagnostic> acceptContent(final Node2 node) {
        Validator.requireNonNull("node", node);

        // Nothing writes to this map, so the default message is always the one used.
        final Map<Attribute, String> messageMap = new HashMap<>();
        final Collection<Attribute> required = getPermittedKeys();
        final Collection<Diagnostic> diagnostics = new ArrayList<>(required.size());

        Object value;
        String message;

        for (final Attribute key : required) {
            value = node.getAttribute(key);

            // Only a null value counts as missing. An empty string or an empty array passes.
            if (value == null) {
                message = "Content Nodes of type \"" + node.getNodeType() + "\" require an attribute named " +
                          "\"" + key + "\".";

                if (messageMap.containsKey(key)) {
                    message = messageMap.get(key);
                }

                FaultDetails details = new FaultDetails(faultId,
                                                        message,
                                                        "required",
                                                        required,
                                                        "missing",
                                                        key);
                diagnostics.add(new Fault(this.severity, details, key));
            }
        }

        return diagnostics;
    }

    @Override
    public final
    Collection<ValidationDescription> getValidationDescriptions() {
        return Arrays.asList(
            new ValidationDescription("Attribute is Required", Arrays.asList(requiredFault), getPermittedKeys()));
    }
}
