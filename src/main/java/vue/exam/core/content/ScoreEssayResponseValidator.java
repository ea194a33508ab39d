/*
 * Checks an essay-scoring node. It must define at least one dimension, a prompt code and a
 * response name through local attribute lookups, and each missing item adds its own fault. The
 * constructor is package-private, so only code in this package creates it.
 */
package vue.exam.core.content;

import com.dorlera.util.NullArgumentException;

import java.util.ArrayList;
import java.util.List;

public final class ScoreEssayResponseValidator extends BaseValidator
{
    ScoreEssayResponseValidator()
    {
        // The variable name is permitted but, unlike the other three keys, acceptContent never
        // requires it.
        super (
            AttributeKey.DIMENSIONS,
            AttributeKey.PROMPT_CODE,
            AttributeKey.RESPONSE_NAME,
            AttributeKey.VARIABLE_NAME
        );
    }

    @Override
    public final ValidationResult[] acceptContent(
            ContentNode node,
            ContentDictionary dictionary)
    {
        if (node == null)
        {
            throw new NullArgumentException("ContentNode");
        }

        // Faults accumulate so that one pass reports every missing attribute; the dictionary
        // argument is not used.
        List<ValidationResult> faultList = new ArrayList<>();

        ContentNode[] dimensions =
                (ContentNode[]) node.getLocalAttribute(AttributeKey.DIMENSIONS);
        // A present but empty array counts the same as having no dimensions at all.
        if (dimensions == null || dimensions.length == 0)
        {
            // require at least one dimension to be defined.
            faultList.add(
                new ValidationResult(true, true, "No dimensions have been defined for vantage:scoreEssayResponse.  If dimensional scores are received from Vantage, delivery of the exam will be terminated."));
        }

        if (node.getLocalAttribute(AttributeKey.PROMPT_CODE) == null)
        {
            // promptCode not found in attribute set.
            String msg =
                "No promptCode attribute has been defined for vantage:scoreEssayResponse.";
            faultList.add(
                new ValidationResult(true, true, msg));
        }

        if (node.getLocalAttribute(AttributeKey.RESPONSE_NAME) == null)
        {
            // respident not found in attribute set.
            String msg =
                "No respident attribute has been defined for vantage:scoreEssayResponse.";
            faultList.add(
                new ValidationResult(true, true, msg));
        }

        return faultList.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        // Null is rejected here as in acceptContent, but any non-null node yields no faults.
        if (node == null)
        {
            throw new NullArgumentException("ContentNode");
        }

        return EMPTY_FAULT_LIST;
    }
}
