package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

import pearson.response.ResponseModel;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Utility class for creating response operators
 */
public final class ResponseOperatorFactory {
	/**
	 * Node types that compare against a single named response. LOGICAL_OPERATOR is handled
	 * separately because it groups child operators.
	 */
	private static final Collection<NodeType> supportedNodeTypes;
	
	static {
		supportedNodeTypes = new ArrayList<NodeType>();
		supportedNodeTypes.add(NodeType.EQUALITY_OPERATOR);
		supportedNodeTypes.add(NodeType.LESS_THAN_OPERATOR);
		supportedNodeTypes.add(NodeType.GREATER_THAN_OPERATOR);
		supportedNodeTypes.add(NodeType.UNANSWERED_OPERATOR);
		supportedNodeTypes.add(NodeType.CHEATING_OCCURRED_OPERATOR);
		supportedNodeTypes.add(NodeType.RESPONSE_LOCKED_OPERATOR);
	}

	private ResponseOperatorFactory() {
		// does nothing
	}

	/**
	 * Convenience method for creating multiple response operators in bulk.
	 * 
	 * @param operators non-null array of content node instances that contain the 
	 *  	    necessary data to create response operators
	 * @param responses non-null array of response items that provide context
	 *     		for the response operators being created
	 * @return non-null array of zero or more response operators corresponding to
	 *         the list of required nodes
	 */
	public static ResponseOperator[] create(final ContentNode[] operators, final ResponseModel[] responses) {
		Validator.requireNonNull("operators", operators);
		Validator.requireNonNull("responses", responses);

	    // Entries may be null where a node names a response not among the given models, so the
	    // output array is the same length as the input but not null-free.
	    final ResponseOperator[] result = new ResponseOperator[operators.length];
	    for (int i=0, limit=operators.length; i < limit; ++i) {
	    	result[i] = create(operators[i], responses);
	    }
	    return result;
    }

	/**
	 * Constructs a properly configure response operator based upon the specified operator.
	 * 
	 * @param item non-null operator node instance
	 * @param responses array of response models referenced by the response set
	 * @return null if the <code>item</code> references a response component
	 *  	   not known to this driver; a response operator otherwise
	 */
	public static ResponseOperator create(final ContentNode item, final ResponseModel[] responses) {
		Validator.requireNonNull("operator", item);
		Validator.requireNonNull("responses", responses);

		final ResponseOperator result;
		// Any type that is neither response level nor logical is rejected rather than skipped.
		if (supportedNodeTypes.contains(item.getType()))
			result = createResponseLevelOperator(item, responses);
		else if (NodeType.LOGICAL_OPERATOR.equals(item.getType()))
			result = createAssessmentMenuLevelOperator(item, responses);
		else
			throw new IllegalArgumentException("Unsupported Response Operator Type: " + item.getType().toString());
		
		return result;
	}

	private static ResponseOperator createResponseLevelOperator(final ContentNode item, final ResponseModel[] responses) {
		Validator.requireNonNull("node", item);
		Validator.requireNonNull("responses", responses);

		// first response whose name matches, ignoring case
		final String responseName = (String) item.getAttribute(AttributeKey.RESPONSE_NAME);
		// The first response whose name matches, ignoring case, wins; later duplicates are never
		// used.
		ResponseModel responseModel = null;
		for (final ResponseModel response : responses) {
			if (response.getName().equalsIgnoreCase(responseName)) {
				responseModel = response;
				break;
			}
		}
	    if (responseModel == null) {
	    	// An unknown response name yields null instead of an exception, per the contract of
	    	// create.
	    	return null;
	    }

	    final ResponseOperator result;
		if (item.getType().equals(NodeType.EQUALITY_OPERATOR)) {
	    	// A missing CASE_SENSITIVE attribute on an equality node fails here with a
	    	// NullPointerException during unboxing.
	    	final boolean caseSensitive = ((Boolean)item.getAttribute(AttributeKey.CASE_SENSITIVE)).booleanValue();
	    	final String whitespaceSetting = (String) item.getAttribute(AttributeKey.WHITESPACE);
	    	final WhitespaceMode whitespaceMode = WhitespaceMode.selectorFromString(whitespaceSetting);

	    	final EqualityCondition equalityCondition = new EqualityCondition(responseModel, 
	    				(String)item.getAttribute(AttributeKey.VALUE), caseSensitive, whitespaceMode);
	        result = equalityCondition;
		} else if (item.getType().equals(NodeType.LESS_THAN_OPERATOR)) {
	        result = new LessThanOperator(responseModel, (String)item.getAttribute(AttributeKey.VALUE));
		} else if (item.getType().equals(NodeType.GREATER_THAN_OPERATOR)) {
	        result = new GreaterThanEvaluator(responseModel, (String)item.getAttribute(AttributeKey.VALUE));
		} else if (item.getType().equals(NodeType.UNANSWERED_OPERATOR)) {
			final UnansweredOperator unansweredOperator = new UnansweredOperator(responseModel);
			result = unansweredOperator;
		} else if (item.getType().equals(NodeType.CHEATING_OCCURRED_OPERATOR)) {
			result = new CheatingDetectionOperator(responseModel);
		} else if (item.getType().equals(NodeType.RESPONSE_LOCKED_OPERATOR)) {
			result = new LockedResponseCondition(responseModel);
		} else {
			throw new IllegalArgumentException("Unsupported Response Operator Type: " + item.toString());
		}
		return result;
    }
	
	private static ResponseOperator createAssessmentMenuLevelOperator(final ContentNode item, final ResponseModel[] responses) {
		 Validator.requireNonNull("node", item);
		 Validator.requireNonNull("responses", responses);

		 final ResponseOperator result;
		 final ContentNode[] children = (ContentNode[])item.getAttribute(AttributeKey.OPERATORS);
		 // A logical node with no child operators always evaluates as true.
		 if (children == null) {
			 result = new TrueEvaluator();
		 } else {
		      final BooleanOperation booleanOperation = (BooleanOperation)item.getAttribute(AttributeKey.BOOLEAN_OPERATION);
		      // Children are built recursively, so logical operators may nest to any depth.
		      final ResponseOperator[] operators = create(children, responses);
		      if (booleanOperation.equals(BooleanOperation.AND)) {
		         result = new AndEvaluator(operators);
		      } else if (booleanOperation.equals(BooleanOperation.NOT)) {
		         result = new NotEvaluator(operators);
		      } else if (booleanOperation.equals(BooleanOperation.OR)) {
		         result = new OrOperator(operators);
		      } else {
		         throw new IllegalArgumentException("Unsupported Logical Response Operator Type: " + booleanOperation.toString());
		      }
		 }
		 return result;
	    }
}
