/*
 * Reads a RESPONSE_RULE_SET content node and keeps the names of its variables, so that callers
 * such as Item can ask whether a given variable is declared.
 */
package pearson.visitor;

import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.util.BoundedSet;

public class RuleSet
{

    private final List<String> variableNames = new BoundedSet();

    public RuleSet(ContentNode src)
    {
        if(src == null)
            throw new IllegalArgumentException("Null:src");
        if(src.getType() != NodeType.RESPONSE_RULE_SET)
        {
            throw new IllegalArgumentException("src must be a node of type RESPONSE_RULE_SET, not " + src.getType());
        } else
        {
            // A node with no VARIABLES attribute yields a rule set with no names; each variable's
            // VARIABLE_NAME is added as it is, in source order.
            ContentNode variables[] = (ContentNode[])src.getAttribute(AttributeKey.VARIABLES);
            if(variables != null)
            {
                ContentNode variableNodes[] = variables;
                int count = variableNodes.length;
                for(int index = 0; index < count; index++)
                {
                    ContentNode v = variableNodes[index];
                    String name = (String)v.getAttribute(AttributeKey.VARIABLE_NAME);
                    variableNames.add(name);
                }

            }
            return;
        }
    }

    public String[] getVariableNames()
    {
        return variableNames.toArray(new String[variableNames.size()]);
    }

    public boolean hasVariable(String variableName)
    {
        // The lookup is an exact, case-sensitive match through contains, so SCORE and Score count
        // as different names.
        return variableNames.contains(variableName);
    }
}
