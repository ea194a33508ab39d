package vue.exam.core.content;

/**
 * Validator for source and target wells: a well of zero height or width, which cannot show
 * tokens, is reported as a warning.
 */
public final class WellValidator extends BaseValidator
{
    public WellValidator()
    {
        super();
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        final Integer height = (Integer) node.getAttribute(AttributeKey.HEIGHT);
        final Integer width = (Integer) node.getAttribute(AttributeKey.WIDTH);

        // Only zero is reported: negative sizes and missing attributes pass. One warning covers
        // both sizes being zero.
        if ((height != null && height == 0) || (width != null && width == 0))
        {
            return new ValidationResult[] {
                new ValidationResult(false, "The height and width of " + node.getName() + " must be greater than 0")
            };
        }

        return EMPTY_FAULT_LIST;
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
