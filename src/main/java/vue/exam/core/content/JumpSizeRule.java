/*
 * Checks the jump size and the number of scored items used for it on a single node, mixing hard
 * faults with advisory entries in one array. Both attributes are optional; each is examined only
 * when present locally on the node, and the dictionary plays no part.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * This content rule describes what is permitted for the jump size attribute
 * and the number of scored items used for the jump size.
 */
public final class JumpSizeRule extends BaseValidator {

    public JumpSizeRule() {
        // The comparator name is listed as permitted, but no check below reads it.
        super(AttributeKey.COMPARATOR_NAME, AttributeKey.JUMP_SIZE, AttributeKey.NUM_SCORED_ITEMS_FOR_JUMPSIZE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
        return acceptNode(node);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        List<ValidationResult> validationFaults = new ArrayList<ValidationResult>();

        // Validate JUMP_SIZE
        if (node.getLocalAttribute(AttributeKey.JUMP_SIZE) != null) {
            // The local value is expected to be a Double; another type fails the cast.
            double jump_size = (Double) node.getLocalAttribute(AttributeKey.JUMP_SIZE);
            // Zero or negative sizes are hard faults, built with true as the first flag.
            if (jump_size <= 0) {
                StringBuilder jump_size_error = new StringBuilder();
                jump_size_error.append("The ").append(AttributeKey.JUMP_SIZE).append(" attribute must be greater than 0");
                jump_size_error.append(" and the current value is ").append(jump_size);
                ValidationResult faultfail = new ValidationResult(true, true, jump_size_error.toString());
                validationFaults.add(faultfail);
            }
            // Runs independently of the check above, so 0 adds both entries, 0.05 only this one,
            // and the bounds 0.1 and 0.3 themselves pass.
            if ((jump_size < 0.1) || (jump_size > 0.3)) {

                StringBuilder jump_size_warning = new StringBuilder();
                jump_size_warning.append("The ").append(AttributeKey.JUMP_SIZE)
                        .append(" attribute should be within 0.1 to 0.3 interval");
                jump_size_warning.append(" and the current value is ").append(jump_size);
                // Built with false as its first flag, unlike the fault above.
                ValidationResult faultwarning = new ValidationResult(false, true, jump_size_warning.toString());
                validationFaults.add(faultwarning);

            }
        }

        // Validate NUM_SCORED_ITEMS_FOR_JUMPSIZE
        boolean hasNumSocredItems = false;
        if (node.getLocalAttribute(AttributeKey.NUM_SCORED_ITEMS_FOR_JUMPSIZE) != null) {
            hasNumSocredItems = true;
        }
        if (hasNumSocredItems) {
            // Expected to be an Integer once present.
            int numScoredItmes = (Integer) node.getLocalAttribute(AttributeKey.NUM_SCORED_ITEMS_FOR_JUMPSIZE);
            if (numScoredItmes <= 0) {
                StringBuilder num_scoredItems_error = new StringBuilder();
                num_scoredItems_error.append("The ").append(AttributeKey.NUM_SCORED_ITEMS_FOR_JUMPSIZE)
                        .append(" attribute must be greater than 0");
                num_scoredItems_error.append(" and the current value is ").append(numScoredItmes);
                ValidationResult faultfail = new ValidationResult(true, true, num_scoredItems_error.toString());
                validationFaults.add(faultfail);
            }

            // The two checks exclude each other: 0 or below gives only the fault, exactly 1 gives
            // only the advisory entry, and 2 and up give nothing.
            if (numScoredItmes == 1) {
                StringBuilder num_scoredItems_warning = new StringBuilder();
                num_scoredItems_warning.append("The ").append(AttributeKey.NUM_SCORED_ITEMS_FOR_JUMPSIZE)
                        .append(" attribute is 1. ");
                num_scoredItems_warning.append(
                        "We recommend for this value to be greater than 1, otherwise the jump size selection is not exercised");
                ValidationResult faultwarning = new ValidationResult(false, true, num_scoredItems_warning.toString());
                validationFaults.add(faultwarning);
            }
        }
        // An empty array when neither attribute is present or both are in range.
        return validationFaults.toArray(new ValidationResult[validationFaults.size()]);
    }
}
