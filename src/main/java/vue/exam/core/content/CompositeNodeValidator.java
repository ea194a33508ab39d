/*
 * Runs a node through a list of sub validators as if it were one validator, and merges what they
 * report. Each accept method asks the sub validators in the order they were given and concatenates
 * their faults into one array. For attributes, the composite first checks whether any sub
 * validator permits the key, and then asks only those that do. Permitted keys are the union of all
 * sub validators' keys, and two flags set at construction can force translate-on-load on or
 * traverse-on-load off.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An implementation of {@link ContentNodeValidator} that is itself, a collection of
 * {@code ContentNodeValidator} instances.  Use it when you need to validate a
 * {@code ContentNode} with more than one validator.
 */
public final class CompositeNodeValidator implements ContentNodeValidator {

    private final List<ContentNodeValidator> validators;
    private final boolean translateOnLoadOverride;
    private final boolean traverseOnLoadEnabled;

    /**
     * Creates a new {@code CompositeNodeValidator}.
     *
     * @param nodeValidators the {@link ContentNodeValidator} instances to
     *                       be used on a single {@code ContentNode}
     */
    public CompositeNodeValidator(final ContentNodeValidator... nodeValidators) {
        // Defaults: translate-on-load follows the sub validators, and traverse-on-load is allowed.
        this(false, true, nodeValidators);
    }

    /**
     * Creates a new {@code CompositeNodeValidator}.
     *
     * @param translateOnLoadOverride if {@code true}, {@link #translateOnLoad()}
     *                                always returns {@code true}
     * @param traverseOnLoadEnabled   if {@code false}, {@link #traverseOnLoad()}
     *                                always returns {@code false}
     * @param nodeValidators the {@link ContentNodeValidator} instances to
     *                       be used on a single {@code ContentNode}
     */
    public CompositeNodeValidator(final boolean translateOnLoadOverride,
                                  final boolean traverseOnLoadEnabled, final ContentNodeValidator... nodeValidators) {
        this.translateOnLoadOverride = translateOnLoadOverride;
        this.traverseOnLoadEnabled = traverseOnLoadEnabled;
        // Arrays.asList wraps the varargs array without copying, so the list keeps the caller's
        // order and has a fixed size.
        this.validators = Arrays.asList(nodeValidators);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptAttribute(final ContentNode node,
                                                    final AttributeKey key, final Object value) {
        Validator.requireNonNull("key", key);
        Validator.requireNonNull("validators", (Object) validators);

        final List<ValidationResult> faultList = new ArrayList<ValidationResult>();

        // The key must be permitted by at least one sub validator. If it is, only the validators
        // that permit it are asked, so one that does not know the key cannot reject it. For
        // example, if A permits the key and B does not, only A's faults are returned.
        if (isAttributeAllowed(key)) {
            for (final ContentNodeValidator validator : validators) {
                if (validator.isAttributeAllowed(key)) {
                    final ValidationResult[] faults =
                            validator.acceptAttribute(node, key, value);
                    if (faults.length > 0) {
                        faultList.addAll(Arrays.asList(faults));
                    }
                }
            }
        } else {
            // No sub validator permits the key, so this single fault is the whole result.
            faultList.add(new ValidationResult(true,
                    "Attribute named \"" + key + "\" is not allowed on " +
                            "this content node."));
        }

        // Faults come back in the order of the sub validators, each validator's faults kept
        // together.
        return faultList.toArray(EMPTY_FAULT_LIST);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptChild(final ContentNode parent,
                                                final ContentNode child, final ContentDictionary dictionary) {
        Validator.requireNonNull("parent", parent);
        Validator.requireNonNull("child", child);
        Validator.requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faultList = new ArrayList<ValidationResult>();

        // Unlike acceptAttribute, every sub validator is asked about the child, with no filtering.
        for (final ContentNodeValidator validator : validators) {
            final ValidationResult[] faults =
                    validator.acceptChild(parent, child, dictionary);
            if (faults.length > 0) {
                faultList.addAll(Arrays.asList(faults));
            }
        }

        return faultList.toArray(EMPTY_FAULT_LIST);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node,
                                                  final ContentDictionary dictionary) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faultList = new ArrayList<ValidationResult>();

        for (final ContentNodeValidator validator : validators) {
            final ValidationResult[] faults =
                    validator.acceptContent(node, dictionary);
            if (faults.length > 0) {
                faultList.addAll(Arrays.asList(faults));
            }
        }

        return faultList.toArray(EMPTY_FAULT_LIST);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        Validator.requireNonNull("node", node);

        final List<ValidationResult> faultList = new ArrayList<ValidationResult>();

        for (final ContentNodeValidator validator : validators) {
            final ValidationResult[] faults = validator.acceptNode(node);
            if (faults.length > 0) {
                faultList.addAll(Arrays.asList(faults));
            }
        }

        return faultList.toArray(EMPTY_FAULT_LIST);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final AttributeScope getDispatcher() {
        // Always the shared default dispatcher; none of the sub validators' dispatchers is used.
        return BaseValidator.getDefaultDispatcher();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Set<AttributeKey> getPermittedKeys() {
        // Keys permitted by several sub validators appear once, because a set merges them. The
        // small initial capacity only affects growth.
        final Set<AttributeKey> allKeys = new HashSet<AttributeKey>(1);

        for (final ContentNodeValidator validator : validators) {
            allKeys.addAll(validator.getPermittedKeys());
        }

        return allKeys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isAttributeAllowed(final AttributeKey key) {
        // Stops at the first sub validator that permits the key. With no sub validators, nothing
        // is permitted.
        for (final ContentNodeValidator validator : validators) {
            if (validator.isAttributeAllowed(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // Produces text such as CompositeNodeValidator{validators=A;B;}, with a ';' after every
        // entry.
        final StringBuilder b = new StringBuilder(getClass().getSimpleName());

        b.append("{validators=");

        for (final ContentNodeValidator validator : validators) {
            b.append(validator);
            b.append(';');
        }
        b.append('}');

        return b.toString();
    }


    /**
     * True if the override flag is set or any sub validator translates on load. With no sub
     * validators and no override, the result is false.
     */
    @Override
    public final boolean translateOnLoad() {
        if (translateOnLoadOverride) return true;

        for (final ContentNodeValidator validator : validators) {
            if (validator.translateOnLoad()) return true;
        }
        return false;
    }


    /**
     * Returns {@code false} when traversal is disabled; otherwise {@code true}
     * only if every sub validator traverses on load.
     */
    @Override
    public final boolean traverseOnLoad() {
        // With traversal enabled and no sub validators, the loop never runs and the result is
        // true.
        if (!traverseOnLoadEnabled) return false;
        for (final ContentNodeValidator validator : validators) {
            if (!validator.traverseOnLoad()) return false;
        }
        return true;
    }

}
