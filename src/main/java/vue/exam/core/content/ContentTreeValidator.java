package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
    This class provides services for nodes that must have children of
    specified types.
*/
public final class ContentTreeValidator
{
    /**
     * Private so the class is used only through its static method.
     */
    private ContentTreeValidator()
    {
        // prevent instantiation
    }

    /**
        Validate the input node as having one or more children of a type
        specified in the input array.
        @param node The node to evaluate.
        @param msg Error message to return if validation fails;
        @param requiredNodeTypes One or more allowed <code>NodeType</code>
            values.
        @return Zero or more <code>ValidationResult</code> objects reporting
            faults.
    */
    public static Collection<ValidationResult> validateContentTree(
        ContentNode node, String msg, NodeType... requiredNodeTypes)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("errorMsg", (Object)msg);
        Validator.requireNotEmpty("requiredNodeTypes", requiredNodeTypes);

        Collection list = new ArrayList();

        // A node with no children fails, since at least one child must match.
        if (node.childCount() != 0)
        {
            Collection testSet = Arrays.asList(requiredNodeTypes);
            // Stays true unless some child's content type is in requiredNodeTypes; the first match
            // ends the scan.
            boolean failed = true;

            for (ContentNode child: (Iterable<ContentNode>)node.getChildren())
            {
                if (testSet.contains(child.getContentType()))
                {
                    failed = false;
                    break;
                }
            }

            if (failed)
            {
                // Both failure paths add the same single fault, so the returned collection is
                // either empty or holds exactly one result.
                list.add(new ValidationResult(true, msg));
            }
        }
        else
        {
            list.add(new ValidationResult(true, msg));
        }

        return list;
    }
}
