package vue.exam.core.content;

/**
 * Validator for responses; their attributes are checked by the other rules of the node type, so this
 * validator adds no faults of its own.
 */
public final class ResponseNodeValidator extends BaseValidator
{
    public ResponseNodeValidator()
    {
        super();
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        // Node and dictionary are not read, so any input gives the shared empty result.
        return EMPTY_FAULT_LIST;
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
