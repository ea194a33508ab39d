package pearson.assessment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * The evaluation data class.
 */
public class Evaluation {
    /**
     * The evaluator's name
     */
    private final String name;
    /**
     * The parameter map for the evaluation
     */
    private final Map parameters = new HashMap();
    /**
     * The outcome variable names for the evaluation.
     */
    private final List outcomeVariables = new ArrayList();

    /**
     * Creates a new instance of this evaluation.
     *
     * @param src the content container data for the evaluation.
     */
    public Evaluation(ContentNode src) {
        super();
        if (src == null) {
            throw new IllegalArgumentException("null:src");
        } else if (src.getType() != NodeType.EVALUATION) {
            throw new IllegalArgumentException("src must be a node of type EVALUATION, not " + src.getType());
        } else {
            // load the evaluation name
            name = src.getAttribute(AttributeKey.EVALUATION_ENGINE).toString();
            // load the parameters
            ContentNode parametersNode;
            if ((parametersNode = (ContentNode) src.getAttribute(AttributeKey.EVALUATION_PARAMETERS)) != null) {
                // Copies the parameter attributes with their keys as strings. If two keys have the
                // same string form, the one copied last replaces the other.
                for (Iterator i = parametersNode.getAttributeMap().entrySet().iterator(); i.hasNext();) {
                    Map.Entry entry;
                    parameters.put((entry = (Map.Entry) i.next()).getKey().toString(), entry.getValue());
                }
            }
            // load the outcome variable names
            ContentNode[] outcomeNodes;
            if ((outcomeNodes = (ContentNode[]) src.getAttribute(AttributeKey.OUTCOME_VARIABLES)) != null) {
                ContentNode node;
                for (Iterator i = Arrays.asList(outcomeNodes).listIterator(); i.hasNext();) {
                    node = (ContentNode) i.next();
                    // Stores each outcome variable name as it is read. hasOutcomeVariable later
                    // casts every entry to String, so each name must be a String.
                    outcomeVariables.add(node.getAttribute(AttributeKey.VARIABLE_NAME));
                }
            }
        }
    }

    /**
     * Determines if this evaluation generates an outcome variable with the specified name.
     *
     * @param outcomeVariable the name of the outcome.
     * @return true if this evaluation defines an outcome variable with the supplied name.
     */
    public boolean hasOutcomeVariable(String outcomeVariable) {
        String variable;
        for (Iterator i = outcomeVariables.listIterator(); i.hasNext();) {
            // Names are compared ignoring case, so "score" matches "SCORE". Passing null matches
            // nothing and returns false.
            if ((variable = (String) i.next()).equalsIgnoreCase(outcomeVariable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the name of this evaluation.
     *
     * @return the name of this evaluation.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the parameter data object for the supplied parameter name.
     *
     * @param parameterName the name of the parameter.
     * @return the parameter data object.
     */
    public Object getParameterValue(String parameterName) {
        return parameters.get(parameterName);
    }

    /**
     * Returns the parameter map for this evaluation.
     *
     * @return the parameter map for this evaluation.
     */
    public Map getParameters() {
        // Returns a copy, so changing the result does not change this evaluation's parameters.
        return new HashMap(parameters);
    }

    /**
     * Returns the outcome variable names.
     *
     * @return the outcome variable names.
     */
    public String[] getOutcomeVariableNames() {
        // Any null VARIABLE_NAME values are kept in the returned array.
        return (String[]) outcomeVariables.toArray(new String[0]);
    }
}
