package pearson.tree;

import pearson.model2.Attribute;
import pearson.model2.Node2;
import pearson.model2.NodeType2;

/** Matches a node by its node type and/or by the value it holds for a given attribute. */
final public class AttributeFilter {
    
    private NodeType2 nodeType; // match this node type
    private Object value; // the value the attribute must hold
    private Attribute key; // match this attribute
    public AttributeFilter(NodeType2 parentType, Attribute keyType, Object value) {
    if (parentType == null && keyType == null)
        throw new IllegalArgumentException("Either key or node type must not be null");
    
            
    this.nodeType = parentType;
    this.key = keyType;
    this.value = value;
    }
    
    /** Returns true if the node has the filter's node type (if set) and, if a key is set, allows that
     * attribute and holds the filter's value for it.
     * */
    final boolean matches(Node2 parent) {
         boolean match = true;
        
        // The node type check runs first; on a type mismatch the attribute is never read.
        if ( nodeType != null && !parent.getNodeType().equals(nodeType) ) { 
              match = false;
        } else if ( key != null ) {
            // A node whose type does not allow the attribute never matches, even when the filter
            // value is null.
            if ( !parent.getNodeType().isAttributeAllowed(key) ) { 
                match = false;
                
            } else {
                Object attributeValue = parent.getAttribute(key);
               // Values are compared with equals, so a null filter value only matches a missing or
               // null attribute.
               if (attributeValue != null && !attributeValue.equals(this.value)  ) {
                   match = false;
               }
               
               // A missing attribute fails whenever a value is expected; returning here skips the
               // final return.
               if ( attributeValue == null && this.value != null ) {
                   return false;
               }
            }
            
        }
        
        
    
        return match;
    
    }
}
