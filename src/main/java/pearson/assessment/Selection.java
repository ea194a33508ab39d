package pearson.assessment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * The selection object is an immutable object that defines ordering type and
 * the parameters for the selection of content defined by its parent object.
 */
public final class Selection {
    /**
     * The item order type.
     */
    private final String orderingType;
    /**
     * Contains parameters defined for the ordering type methodology.
     */
    private final Map parameters = new HashMap();

    /**
     * Constructs a <code>Selection</code> object with the specified content
     * node configuration information.
     * 
     * @param src the content node defining the ordering type.
     */
    public Selection(ContentNode src) {
        super();
        if (src == null) {
            throw new IllegalArgumentException("null:src");
        } else if (src.getType() != NodeType.SELECTION) {
            throw new IllegalArgumentException("src must be a node of type SELECTION, not " + src.getType());
        } else {
            // May be null when the node has no ORDERING_TYPE attribute.
            orderingType = (String) src.getAttribute(AttributeKey.ORDERING_TYPE);
            ContentNode orderParametersNode;
            if ((orderParametersNode = (ContentNode) src.getAttribute(AttributeKey.ORDER_PARAMETERS)) != null) {
                // Only ORDER_PARAMETERS attributes are copied into the parameter map. Keys are
                // stored as strings, and if two keys have the same string form the later one wins.
                for (Iterator i = orderParametersNode.getAttributeMap().entrySet().iterator(); i.hasNext();) {
                    Map.Entry entry;
                    parameters.put((entry = (Map.Entry) i.next()).getKey().toString(), entry.getValue());
                }
            }
        }
    }

    /**
     * Returns the name of the ordering type defined by this object.
     * 
     * @return the name of the ordering type defined by this object.
     */
    public final String getName() {
        return orderingType;
    }

    /**
     * Returns the parameter value of the specified name.
     * 
     * @param parameterName the name of the parameter to return.
     * @return the parameter value of the specified name.
     */
    public final Object getParameterValue(String parameterName) {
        return parameters.get(parameterName);
    }

    /**
     * Returns the parameter map defined by this object.
     * 
     * @return the parameter map defined by this object.
     */
    public final Map getParameters() {
        // Returns a copy so the selection stays unchanged.
        return new HashMap(parameters);
    }
}
