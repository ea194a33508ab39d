package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An implementation of
 * <code>ContentProcessor</code> which replaces the
 * <code>NodeType.COMPARISON_OPERATOR</code> nodes within the operators of
 * response rule set conditions with equality operator nodes.
 */
public class ResponseRuleOperatorTransformer implements ContentProcessor {

	/** The static instance of {@code NodeTransform} which will be used internally */
    private static final  NodeTransform transform;
    
    /**
     * The set of target node types for which this implementation of
     * {@code ContentProcessor} will apply.
     */
    private static final  Set<NodeType> targetTypes;
    
    /**
     * An empty reference array.
     */
    private static final  ContentNode[] EMPTY_NODES;
    
    
    static {
    	
    	// Shared stateless builder that returns new equality nodes, which are written back into
    	// the operator arrays.
    	transform   = new EqualityOperatorBuilder();
    	targetTypes = new HashSet<>(Arrays.asList(
    			        new NodeType[] {NodeType.ITEM}));
    	// Used so that an absent rule-set attribute falls through as an empty loop instead of a
    	// null case.
    	EMPTY_NODES = new ContentNode[0];
    }

    /**
     * Creates a new {@code ResponseRuleOperatorTransformer} instance.
     */
    public ResponseRuleOperatorTransformer() {

        super();
    }

    /**
     * Transforms an {@link ContentNode} node by replacing the
     * <code>NodeType.COMPARISON_OPERATOR</code> nodes of its response rule sets
     * with equality operator nodes.
     *
     * @param node the node to transform
     */
    @Override
    public ContentNode apply(

    final ContentNode node) {

        /*
         * Make sure to parse for both internal and candidate state type
         * responses
         */
        applyRules(node,   AttributeKey.RESPONSE_RULE_SETS, 
        		AttributeKey.RESPONSE_CONDITIONS);
        
        applyRules(node, AttributeKey.RESPONSE_STATE_RULE_SETS,
        		AttributeKey.RESPONSE_STATE_CONDITIONS);        

        // Changes are made inside the node's existing arrays, so the node is returned without
        // setting any attribute.
        return node;
    }

    /**
     * Gets the set of relevant <code>NodeType</code>s which will be processed by this
     * implementation of
     * <code>ContentProcessor</code>.
     *
     * @return the target <code>NodeType</code>s.
     */
    @Override
    public Set<NodeType> getTargetTypes() {

        // Shared mutable set, returned without a wrapper.
        return targetTypes;
    }

    /**
     * This is a simple helper method which traverses the child nodes representing
     * operators, descending into nested operator collections and replacing
     * comparison operator nodes.
     *
     * @param operators the operators to iterate through
     */
    private static 

    void applyOperators(final ContentNode[] operators) {

        /* Apply the node */
        for (int index = 0; index < operators.length; index++) {

            /* If the operator is nested, recursively call on the sub-expression */
            ContentNode[] child = null;
            // A non-empty OPERATORS attribute marks a compound operator; an empty one falls
            // through to the comparison check.
            if ((child = (ContentNode[]) operators[index].getLocalAttribute(AttributeKey.OPERATORS)) != null
                    && child.length > 0) {

                applyOperators(child);

                /*
                 * Otherwise, if the operator is a comparison operator
                 */
            } else if (NodeType.COMPARISON_OPERATOR.equals(
                       operators[index]
                       .getType())) {

                /* Replace the comparison node with an equality operator */
                operators[index] = transform.perform(operators[index]);
            }
        }
    }
    
    /**
     * This is a convenience helper method which traverses the specified expression to
     * transform deficient operator structures.
     *
     * @param node the node to process
     * @param ruleSetAttribute the attribute representing the rule structure 
     * @param conditionAttribute the attribute representing the condition structure
     */
	private static
        
    void applyRules(
    	final ContentNode node, 
    	final AttributeKey ruleSetAttribute, 
    	final AttributeKey conditionAttribute) {
    	
        /* Get the rule sets (handle singletons and/or collections) */
        ContentNode[] ruleSets;
        Object ruleSetObject;
        // A rule-set attribute may hold one node or an array; a single node is wrapped so one loop
        // handles both. The != null test never fails.
        if ((ruleSets = (ruleSetObject = node
                .getLocalAttribute(ruleSetAttribute)) != null
                    ? 
                    (ruleSetObject.getClass().isArray() ? 
                    	(ContentNode[]) ruleSetObject
                    	: new ContentNode[] { (ContentNode)ruleSetObject }
                    )
                    : 
                    EMPTY_NODES) != null && ruleSets.length > 0) {

            /* Go through the list substituting the operators where necessary */
            ContentNode[] conditions;
            for (ContentNode part : ruleSets) {

                /* Get the collection of comparison operators */
                if ((conditions = (ContentNode[]) part.getLocalAttribute(conditionAttribute)) != null
                        && conditions.length > 0) {

                    /* Within each collection, get the ordered comparisons */
                    ContentNode[] operators;
                    for (ContentNode condition : conditions) {

                        /* Apply operators specified */
                        if ((operators = (ContentNode[]) condition
                                .getLocalAttribute(AttributeKey.OPERATORS)) != null
                                    && operators.length > 0) {

                            applyOperators(operators);
                        }
                    }
                }
            }
        }        
        
    }

}
