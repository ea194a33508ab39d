/*
 * Base validator that accepts a fixed set of attribute keys given at construction and checks
 * values and children against it. acceptAttribute and acceptChild return a list of ERROR Fault
 * objects, empty when nothing is wrong. Their FaultDetails codes are built from the constants
 * below. Subclasses narrow the behavior through isChildAllowed and getValueRestrictions.
 */
package pearson.model2;

import com.dorlera.util.TypeUtils;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This is a utility class that is used for adding validation logic to nodes and
 * values.
 * Implementors should override the acceptChild, acceptAttribute, isAttributeAllowed
 * and getValueRestrictions methods.
 */
public abstract class NodeValidator implements pearson.validation4.NodeValidator {

    /**
     * Each fault code is the class's simple name plus a suffix, e.g. "NodeValidator.incompatible".
     */
    private static final String INCOMPATIBLE_KEY =
            NodeValidator.class.getSimpleName() + ".incompatible";
    private static final String INVALID_KEY = NodeValidator.class.getSimpleName() +
            ".invalidKey";
    private static final String INVALID_NAME_MATCH =
            NodeValidator.class.getSimpleName() + ".invalidNameMatch";
    private static final String INVALID_CHILD =
            NodeValidator.class.getSimpleName() + ".invalidChild";
    private final Set<Attribute> permittedKeys = new HashSet<>();

    /**
     * Null keys are checked with Validator, and a key listed twice throws
     * IllegalArgumentException, so the set holds each key once.
     */
    protected NodeValidator(Attribute... attributes) {

        Validator.requireNonNull("permitted", attributes);
        for (Attribute key : attributes) {
            Validator.requireNonNull("key", key);
            if (!this.permittedKeys.add(key)) {
                throw new IllegalArgumentException(
                        "Duplicate permitted key: " + key);
            }
        }

    }

    @Override
    public Collection<Diagnostic> acceptAttribute(Node2 node, Attribute key,
            Object value) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("key", key);
        Validator.requireNonNull("value", value);

        // Capacity one, since each call appends at most one fault.
        Collection<Diagnostic> faults = new ArrayList<>(1);
        // Permitted keys are type-checked; any other key yields one illegal-option fault and no
        // type check.
        if (this.permittedKeys.contains(key)) {
            // The value must be an instance of the class TypeUtils.wrapperOf returns for the key's
            // value type.
            Class<?> expectedType = TypeUtils.wrapperOf(key.getValueType());
            if (!expectedType.isInstance(value)) {
                String message = "Incompatible type for option \"" + key +
                        "\": Expected " + expectedType.getName() + "; found " +
                        value.getClass().getName() + '.';
                FaultDetails faultDetails = new FaultDetails(INCOMPATIBLE_KEY,
                                                             message,
                                                             "key", key, "type",
                                                             expectedType);
                // The fault carries the key and the expected type as named info, and targets the
                // key.
                faults.add(new Fault(Severity.ERROR, faultDetails, key));
            }
        } else {
            String message = "Illegal option: \"" + key + "\".";
            FaultDetails faultDetails = new FaultDetails(INVALID_KEY, message,
                                                         "key", key);
            faults.add(new Fault(Severity.ERROR, faultDetails, key));
        }
        return faults;
    }

    @Override
    public Collection<Diagnostic> acceptChild(final Node2 parentNode,
            final Node2 childNode) {
        Validator.requireNonNull("parent", parentNode);
        Validator.requireNonNull("child", childNode);
        Collection<Diagnostic> faults = new ArrayList<>(1);

        // The name clash is tested only when both names are non-null, and the names are compared
        // case-sensitively.
        if (parentNode.getName() != null && childNode.getName() != null &&
                parentNode.getName().equals(childNode.getName())) {
            String message = "The ident for child element " +
                    "\"" + childNode.getName() + "\" cannot be the " +
                    "same as it's parent.";
            FaultDetails info = new FaultDetails(INVALID_NAME_MATCH, message,
                                                 "child", childNode, "parent",
                                                 parentNode);
            faults.add(new Fault(Severity.ERROR, info, childNode));
        }

        // Runs independently of the name check, so one call can return two faults.
        if (!isChildAllowed(parentNode, childNode)) {
            String message = "The nodes of type \"" + parentNode.getNodeType() +
                    "\" do not allow child nodes of type \"" +
                    childNode.getNodeType() + "\".";
            FaultDetails info = new FaultDetails(INVALID_CHILD, message,
                                                 "child", childNode, "parent",
                                                 parentNode);
            faults.add(new Fault(Severity.ERROR, info, childNode));
        }

        return faults;
    }

    /**
     * Get an unmodifiable view of the keys that this element accepts.
     */
    public final Set<Attribute> getPermittedKeys() {
        return Collections.unmodifiableSet(this.permittedKeys);
    }

    @Override
    public Collection<?> getValueRestrictions(Attribute key) {
        // Empty by default. Schema2.validateNodeTypes throws for any allowed Node2 or Node2[] key
        // while this stays empty.
        return new ArrayList<>();
    }

    /**
     * The base implementation allows exactly the permitted keys, derived classes
     * implementation should provide validation logic if required.
     */
    @Override
    public boolean isAttributeAllowed(Attribute key) {
        // Same set test as the permitted-key branch of acceptAttribute.
        return this.permittedKeys.contains(key);
    }

    /**
     * The base implementation always returns true, derived classes implementation
     * should provide validation logic if required.
     */
    @Override
    public boolean isChildAllowed(Node2 parent, Node2 child) {
        // With this default, acceptChild reports only name clashes.
        return true;
    }

    /**
     * Same type test as acceptAttribute, without the permitted-key check; a null value gives
     * false, since Class.isInstance(null) is false.
     */
    public static boolean isValidValue(Attribute attribute, Object value) {
        Class<?> expectedType = TypeUtils.wrapperOf(attribute.getValueType());
        return expectedType.isInstance(value);
    }
}
