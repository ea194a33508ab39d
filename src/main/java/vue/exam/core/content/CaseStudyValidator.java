/*
 * Checks a case-study node. It must list case study types, each type's key must be unique, and the
 * sum of the types' minimums must not exceed the node's select count when one is set.
 * acceptContent just delegates to acceptNode, so both entry points report the same faults and the
 * dictionary is not consulted.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class CaseStudyValidator extends BaseValidator
{

    public CaseStudyValidator() 
    {
        // Only these five keys pass the inherited attribute check; any other key on this node is
        // reported as an illegal option.
        super
        (
            AttributeKey.CASE_STUDY_TYPES,
            AttributeKey.METADATA_KEY,
            AttributeKey.CASE_STUDY_MIN_POSITION,
            AttributeKey.CASE_STUDY_MAX_POSITION,
            AttributeKey.CASE_STUDY_SELECT_COUNT
        );
    }

    @Override
    public final ValidationResult[] acceptContent(
            ContentNode node,
            ContentDictionary dictionary)
    {
        return acceptNode(node);
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        List<ValidationResult> results = new ArrayList<ValidationResult>(getPermittedKeys().size());

        // Verify that case study types are defined.

        ContentNode[] nodes = (ContentNode[]) node.getAttribute(AttributeKey.CASE_STUDY_TYPES);

        if (nodes == null)
        {
            results.add(new ValidationResult(true, "There must be at least one case study type defined."));
        }
        else
        {
            // Verify that the key attribute of each case study type is unique.
            int cst_min_sum = 0;

            // Holds the keys already met. A key found again adds one fault per repeat, so three
            // types keyed "A" give two faults.
            Collection<String> seen = new HashSet<String>(nodes.length);

            for (ContentNode cst : nodes)
            {
                String key = (String) cst.getAttribute(AttributeKey.CASE_STUDY_TYPE_KEY);
                // Build a sum of case study min's to verify parent max_select_count is not too small.
                cst_min_sum += (Integer) cst.getAttribute(AttributeKey.CASE_STUDY_TYPE_MIN);

                if (seen.contains(key))
                {
                    results.add(new ValidationResult(true, "Each " + cst.getType() + " must have a unique key.  Found duplicate: " + key));
                }
                else
                {
                    seen.add(key);
                }
            }

            Integer msc_int = (Integer) node.getAttribute(AttributeKey.CASE_STUDY_SELECT_COUNT);

            if (msc_int != null)
            {
                // Example: types with minimums 2 and 3 give a sum of 5. A select count of 4 fails
                // and the message asks for at least 5, while 5 or more passes.
                if (cst_min_sum > msc_int)
                {
                    // at least one case study type's min will never be reached.
                    results.add(new ValidationResult(true, "The min for each case_study_type can not be reached because max_select_count is too low.  It must be at least " + cst_min_sum + "."));
                }
            }

        }

        return results.toArray(EMPTY_FAULT_LIST);
    }
}
