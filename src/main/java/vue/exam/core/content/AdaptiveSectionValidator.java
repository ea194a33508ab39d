package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Validator for the ACT adaptive section evaluation: all of its theta bounds, thetas and
 * conversion maps are required, each lower bound must not exceed its upper bound, the scaled
 * conversion map must not be empty and the theta conversion map needs at least two entries.
 */
public final class AdaptiveSectionValidator extends BaseValidator
{
    public AdaptiveSectionValidator()
    {
        super(AttributeKey.MAX_INITIAL_THETA,
              AttributeKey.MAX_SECTION_THETA,
              AttributeKey.MIN_INITIAL_THETA,
              AttributeKey.MIN_SECTION_THETA,
              AttributeKey.THETAS,
              AttributeKey.SCALED_CONVERSION_MAP,
              AttributeKey.THETA_CONVERSION_MAP);
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();

        // Every permitted key is required here, and each missing one gets its own fault.
        for (final AttributeKey key : getPermittedKeys())
        {
            if (node.getAttribute(key) == null)
            {
                faults.add(new ValidationResult(true, "Missing required attribute: " + key));
            }
        }

        // The checks below cast and read the attributes, so they run only when none is missing.
        if (faults.isEmpty())
        {
            faults.addAll(checkBounds(node, AttributeKey.MIN_INITIAL_THETA, AttributeKey.MAX_INITIAL_THETA));
            faults.addAll(checkBounds(node, AttributeKey.MIN_SECTION_THETA, AttributeKey.MAX_SECTION_THETA));

            if (((Map<?, ?>) node.getAttribute(AttributeKey.SCALED_CONVERSION_MAP)).isEmpty())
            {
                faults.add(new ValidationResult(true, "Empty scaled conversion map"));
            }

            // Exactly two entries is enough; zero or one is a fault.
            if (((Map<?, ?>) node.getAttribute(AttributeKey.THETA_CONVERSION_MAP)).size() < 2)
            {
                faults.add(new ValidationResult(true, "Theta conversion map has fewer than 2 entries"));
            }
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        // There are no per-node checks; all rules apply to the whole content.
        return EMPTY_FAULT_LIST;
    }

    private static Collection<ValidationResult> checkBounds(final ContentNode node, final AttributeKey min, final AttributeKey max)
    {
        final Collection<ValidationResult> faults = new ArrayList<ValidationResult>();

        // Compared as doubles, so integer and decimal values mix: a minimum of 3 with a maximum of
        // 2.5 is a fault, while equal bounds pass.
        if (((Number) node.getAttribute(min)).doubleValue() > ((Number) node.getAttribute(max)).doubleValue())
        {
            faults.add(new ValidationResult(true, "The value of " + min + " must not be greater than the value of " + max));
        }

        return faults;
    }
}
