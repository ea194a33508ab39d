package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * A validator that accepts every node without reporting any faults.
 */
public final class EmptyNodeValidator extends BaseValidator {

    /**
     * Instantiates a new {@code EmptyNodeValidator} instance.
     */
    public EmptyNodeValidator() {
        super();
    }


    /**
     * {@inheritDoc}
     *
     * <p class='note'><b>Note:</b>
     *      This implementation always returns {@link #EMPTY_FAULT_LIST}.
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node,
                                                  final ContentDictionary dict) {

        Validator.requireNonNull( "node", node);
        // The dictionary must be non-null even though it is unused, which keeps the contract of
        // the other validators.
        Validator.requireNonNull( "dictionary", dict);

        return EMPTY_FAULT_LIST;
    }

    /**
     * {@inheritDoc}
     *
     * <p class='note'><b>Note:</b>
     *      This implementation always returns {@link #EMPTY_FAULT_LIST}.
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        // No null check here, unlike acceptContent, so a null node is accepted.
        return EMPTY_FAULT_LIST;
    }
}
