package pearson.validation4;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Fault;
import pearson.model2.FaultDetails;
import pearson.model2.Node2;
import pearson.model2.NodeType2;
import pearson.model2.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Ensures Attributes of a content node are of a specific type. Having an attribute that represents a child node requires
 * special scrutiny as the presentation may need to know what types of nodes can be assigned as children on a content
 * node.
 *
 */
public
class NodeTypeValidator extends pearson.model2.NodeValidator {

    /**
     * Restricts which node types may be stored in a node-valued or node-array attribute.
     */
    private static final String faultId = NodeTypeValidator.class.getSimpleName() + ".fault";
    private static final FaultMessage invalidTypeFault = new FaultMessage(faultId,
                                                                      Arrays.asList("allowableTypes", "type", "key"));
    private final Collection<Class<?>> allowedValueTypes = Arrays.asList(Node2.class, Node2[].class);
    private final Collection<NodeType2> allowableTypes;
    private final Attribute key;

    /**
     * Constructs a validator to restrict an attribute with the allowable node types.
     *
     * @param attribute the attribute
     * @param allowableTypes the allowable node types that can be assigned to the attribute
     */
    public
    NodeTypeValidator(Attribute attribute, NodeType2... allowableTypes) {
        super(attribute);

        this.key = attribute;
        this.allowableTypes = Arrays.asList(allowableTypes);

        // Only the exact types Node2 and Node2[] are accepted, and the check is made after
        // super(attribute) has run.
        if (!this.allowedValueTypes.contains(attribute.getValueType())) {
            throw new IllegalArgumentException("Attribute key " + attribute + " must be of content node value type");
        }
    }

    @Override
    public
    Collection<Diagnostic> acceptAttribute(Node2 node, Attribute key, Object value) {
        List<Diagnostic> diagnostics = new ArrayList<>(super.acceptAttribute(node, key, value));

        // Only a single Node2 value is checked on assignment. An assigned Node2[] is checked only by
        // acceptContent.
        if (value instanceof Node2) {
            checkChildType(node, (Node2) value, diagnostics);
        }

        return diagnostics;
    }

    @Override
    public
    Collection<Diagnostic> acceptContent(final Node2 node) {
        List<Diagnostic> diagnostics = new ArrayList<>();

        // A single-node attribute is read directly, and a null child is then ignored by
        // checkChildType.
        if (this.key.getValueType() == Node2.class) {
            final Node2 child = node.getAttribute(this.key);
            checkChildType(node, child, diagnostics);
        }

        if (this.key.getValueType() == Node2[].class) {
            final Node2[] children = node.getAttribute(this.key);

            // A null array is treated as having no children, and null elements are skipped one by
            // one.
            if (children != null) {
                for (final Node2 child : children) {
                    checkChildType(node, child, diagnostics);
                }
            }
        }

        return diagnostics;
    }

    /**
     * Reports an error when the specified child node has been assigned to parent node content.
     *
     * @param allowableTypes The node types allowed for the attribute.
     * @param key The attribute holding the child node.
     * @param parent The parent node.
     * @param child The child node.
     * @param diagnostics The cumulative list of error messages.
     */
    public static
    void reportInvalidChildType(final Collection<NodeType2> allowableTypes, final Attribute key,
                                Node2 parent, Node2 child, final Collection<Diagnostic> diagnostics) {

        final StringBuilder buffer = new StringBuilder("Invalid node type of ");
        buffer.append(child.getNodeType()).append(" for attribute ").append(key).append(" on node of type ");
        buffer.append(parent.getNodeType());

        final FaultDetails details = new FaultDetails(faultId,
                                                      buffer.toString(),
                                                      "allowableTypes",
                                                      allowableTypes,
                                                      "type",
                                                      child.getNodeType(),
                                                      "key",
                                                      key);

        // The fault names both the attribute and the offending child so either one can be
        // highlighted.
        diagnostics.add(new Fault(Severity.ERROR, details, Arrays.asList(key), Arrays.asList(child)));
    }

    /**
     * Gets a non-null collection of {@link ValidationDescription} instances.
     *
     * @return a non-null collection of {@link ValidationDescription} instances.
     */
    @Override
    public
    Collection<ValidationDescription> getValidationDescriptions() {
        final StringBuilder message = new StringBuilder("Only Node Types of ");
        message.append(this.allowableTypes).append(" are allowed");

        return Arrays.asList(new ValidationDescription(message.toString(), Arrays.asList(invalidTypeFault), this.key));
    }

    @Override
    public
    Collection<?> getValueRestrictions(Attribute key) {
        if (this.key.equals(key)) {
            return Collections.unmodifiableCollection(this.allowableTypes);
        }

        return Collections.emptyList();
    }

    /**
     * Verifies the child node passed in is of the proper type.
     *
     * @param node The parent node.
     * @param child The child node to validate.
     * @param diagnostics The cumulative list of validation errors.
     */
    private void checkChildType(final Node2 node, final Node2 child, final List<Diagnostic> diagnostics) {
        // A missing child is not an error here; requiring it is up to another validator.
        if (child == null) {
            return;
        }

        if (!this.allowableTypes.contains(child.getNodeType())) {
            reportInvalidChildType(this.allowableTypes, this.key, node, child, diagnostics);
        }
    }
}
