package pearson.validation4;

import com.dorlera.util.TypeUtils;
import com.dorlera.util.Validator;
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
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * A <code>CompositeNodeValidator</code> class allows a collection of <code>NodeValidator</code> instances to be
 * executed by ContentNode instances.
 *
 */
public final
class CompositeNodeValidator implements NodeValidator {

    private static final String invalidKeyFault = CompositeNodeValidator.class.getSimpleName() + ".invalidKey";
    private static final String invalidValueTypeFault = CompositeNodeValidator.class.getSimpleName() + ".invalidValueType";
    private static final String invalidChildFault = CompositeNodeValidator.class.getSimpleName() + ".invalidChild";

    /**
     * Nothing in this class adds to this set, so isChildAllowed returns false until entries are
     * put there.
     */
    private final Collection<NodeType2> permittedChildren = new HashSet<>();

    private final Collection<NodeValidator> validators;

    public
    CompositeNodeValidator(final NodeValidator... validators) {
        Validator.requireNonNull("validators", validators);
        // The array is copied into a growable list so that restrictAttributeTypes can add
        // validators later.
        this.validators = new ArrayList<>(Arrays.asList(validators));
    }

    /**
     * Validates the attribute value assigned to the <code>ContentNode</code>.
     *
     * @param node The <code>ContentNode</code> assigned to the attribute.
     * @param key The <code>Attribute</code> being assigned.
     * @param value The value being assigned
     *
     * @return <code>non-null</code> collection of <code>Fault</code> instances or empty set.
     */
    @Override
    public final
    Collection<Diagnostic> acceptAttribute(final Node2 node, final Attribute key, final Object value) {
        Validator.requireNonNull("key", key);
        Validator.requireNonNull("validators", this.validators);

        final Collection<Diagnostic> diagnostics = new ArrayList<>();

        // A key no validator allows gives one invalid-key fault and no further checks.
        if (isAttributeAllowed(key)) {
            for (final NodeValidator validator : this.validators) {
                if (validator.isAttributeAllowed(key)) {
                    //The validator handles this attribute, so check the value type first
                    Class<?> type = key.getValueType();

                    // Primitive types are boxed because a value arrives as an object, for example
                    // an int as an Integer.
                    if (type.isPrimitive()) {
                        type = TypeUtils.wrapperOf(type);
                    }

                    // The type must match exactly, so a subclass instance is reported as the wrong
                    // type. A null value always goes on to the validator.
                    if ((value == null) || type.equals(value.getClass())) {
                        final Collection<Diagnostic> accepted = validator.acceptAttribute(node, key, value);
                        diagnostics.addAll(accepted);
                    } else {
                        final StringBuilder buffer = new StringBuilder("Attribute named ");
                        buffer.append('"').append(key).append("\"");
                        buffer.append(" requires a type of ").append(type).append(" found ");
                        buffer.append(value.getClass());
                        // A type mismatch is reported once for each validator that allows the key,
                        // so a key with two validators gives two faults.
                        final FaultDetails details = new FaultDetails(invalidValueTypeFault,
                                                                      buffer.toString(), "key", key, "value", value);

                        diagnostics.add(new Fault(Severity.ERROR, details, key));
                    }
                }
            }
        } else {
            final StringBuilder buffer = new StringBuilder("Attribute named ");
            buffer.append('"').append(key).append("\" is not allowed on this content node ").append(node.getNodeType());
            final FaultDetails details = new FaultDetails(invalidKeyFault, buffer.toString(), "key", key);

            diagnostics.add(new Fault(Severity.ERROR, details, key));
        }

        return diagnostics;
    }

    /**
     * Performs a check on a child <code>ContentNode</code> being assigned to a parent <code>ContentNode</code>.
     *
     * @param parent The parent <code>ContentNode</code>
     * @param child The child <code>ContentNode</code> being added to the parent
     *
     * @return <code>non-null</code> collection of <code>Fault</code> instances or empty set.
     */
    @Override
    public final
    Collection<Diagnostic> acceptChild(final Node2 parent, final Node2 child) {
        Validator.requireNonNull("parent", parent);
        Validator.requireNonNull("child", child);

        final Collection<Diagnostic> diagnostics = new ArrayList<>();

        // A child is allowed only when its type is in permittedChildren and at least one validator
        // also accepts it.
        if (!isChildAllowed(parent, child)) {
            final StringBuilder buffer = new StringBuilder("Nodes of type ").append(child.getNodeType());
            buffer.append(" are not allowed as children of ").append(parent.getNodeType());
            final FaultDetails details = new FaultDetails(invalidChildFault, buffer.toString(), "child", child,
                                                          "parent", parent);
            diagnostics.add(new Fault(Severity.ERROR, details, child));
        }

        return diagnostics;
    }

    @Override
    public final
    Collection<Diagnostic> acceptContent(final Node2 node) {
        Validator.requireNonNull("node", node);

        final Collection<Diagnostic> diagnostics = new ArrayList<>();

        // Diagnostics from all validators are gathered in the order they were added, with no early
        // stop.
        for (final NodeValidator validator : this.validators) {
            diagnostics.addAll(validator.acceptContent(node));
        }

        return diagnostics;
    }

    /**
     * Adds a <code>NodeTypeValidator</code> to this validator to restrict the values of an <code>Attribute</code>
     * designated as a <code>ContentNode</code> container (child node). A check is made to ensure the
     * attribute value is of the proper type and throws an IllegalArgumentException if not.
     *
     * @param key an Attribute designated as a node container.
     * @param types One or more <code>NodeType2</code> instances to be allowed.
     */
    public final
    void restrictAttributeTypes(final Attribute key, final NodeType2... types) {
        Validator.requireNonNull("key", key);
        Validator.requireNotEmpty("types", types);

        final NodeValidator[] nodeValidators = {new NodeTypeValidator(key, types)};
        Validator.requireNotEmpty("validators", nodeValidators);
        this.validators.addAll(Arrays.asList(nodeValidators));
    }

    /**
     * Returns a <code>non-null</code> copy of the <code>NodeType2</code> instances which can be added as child nodes.
     *
     * @return a <code>non-null</code> collection containing <code>NodeType2</code> instances.
     */
    public final
    Collection<NodeType2> getPermittedChildren() {
        return Collections.unmodifiableCollection(this.permittedChildren);
    }

    @Override
    public final
    Collection<ValidationDescription> getValidationDescriptions() {
        Collection<ValidationDescription> descriptions = new ArrayList<>();

        for (final NodeValidator nodeValidator : this.validators) {
            descriptions.addAll(nodeValidator.getValidationDescriptions());
        }

        return descriptions;
    }

    @Override
    public final
    Collection<?> getValueRestrictions(final Attribute key) {
        // A LinkedHashSet removes duplicates across validators and keeps the order of first
        // appearance.
        final Collection<Object> restrictions = new LinkedHashSet<>();

        for (final NodeValidator nodeValidator : this.validators) {
            restrictions.addAll(nodeValidator.getValueRestrictions(key));
        }

        // Enum constants are offered only when no validator has restricted the key.
        if (restrictions.isEmpty() && Enum.class.isAssignableFrom(key.getValueType())) {
            final Object[] values = key.getValueType().getEnumConstants();
            restrictions.addAll(Arrays.asList(values));
        }

        return restrictions;
    }

    /**
     * Returns true if the specified attribute key is allowed for this node validator.
     *
     * @param key The attribute key to test.
     *
     * @return True if it is alowed, false otherwise.
     */
    @Override
    public final
    boolean isAttributeAllowed(final Attribute key) {
        // True as soon as any one validator allows the key, so the result depends on registration
        // order only for speed.
        for (final NodeValidator validator : this.validators) {
            if (validator.isAttributeAllowed(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if the specified child is allowed on the Parent node.
     *
     * @param parent The parent node
     * @param child The potential child node.
     *
     * @return True if it is allowed, false otherwise.
     */
    @Override
    public final
    boolean isChildAllowed(final Node2 parent, final Node2 child) {
        if (this.permittedChildren.contains(child.getNodeType())) {
            for (final NodeValidator nodeValidator : this.validators) {
                if (nodeValidator.isChildAllowed(parent, child)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns a non-empty string representation of this instance. This method is safe to use but is provided for
     * debugging purposes and not intended for use by presentation.
     *
     * @return a representative string value of this instance.
     */
    @Override
    public final
    String toString() {
        final StringBuilder buffer = new StringBuilder("CompositeNodeValidator");
        buffer.append("{validators=").append(this.validators);
        buffer.append(", permittedChildren=").append(this.permittedChildren);
        buffer.append('}');
        return buffer.toString();
    }
}
