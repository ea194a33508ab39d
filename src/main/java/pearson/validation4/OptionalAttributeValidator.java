package pearson.validation4;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Does not perform any tests for optional attributes. Since no validation is performed, it is recommended that you
 * do not use this class in your {@link CompositeNodeValidator} construction. Always returns an empty collection of
 * errors.
 *
 */
public final
class OptionalAttributeValidator extends pearson.model2.NodeValidator {

    /**
     * Allows the listed attributes on a node without checking their values.
     */
    private static final Logger logger = Logger.getLogger(OptionalAttributeValidator.class);
    private static final List<FaultMessage> noFaults = Collections.emptyList();

    public
    OptionalAttributeValidator(final Attribute... optional) {
        super(optional);
    }

    @Override
    public final
    Collection<Diagnostic> acceptContent(final Node2 node) {
        // Content is never checked, so this validator only adds the keys to the set a composite
        // allows.
        return Collections.emptyList();
    }

    @Override
    public final
    Collection<ValidationDescription> getValidationDescriptions() {
        return Arrays.asList(
            new ValidationDescription("Attribute is Optional", noFaults, this.getPermittedKeys()));
    }
}
