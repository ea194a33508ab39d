/*
 * Scores a response against an ordered list of tokens and applies that score to a numeric outcome
 * variable. configure must run first: it binds the named response model, stores the expected
 * tokens as that model's key, and checks that the outcome variable is Integer or Double. evaluate
 * chooses the scoring rule from the content type (exact match, adjacent relative order or adjacent
 * absolute pairs) and keeps the result in the score field. perform later reads that field and
 * combines it with the variable using the configured arithmetic operation.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pearson.response.ResponseModel;
import pearson.scoring.ArithmeticOperation;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseActionImpl;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseActionType;
import vue.exam.core.script.api.ResponseOperatorType;

public class OrderedListOperator implements ResponseOperator, ResponseAction {
	private String variableName;
	/**
	 * Written by evaluate and read by perform, so perform always uses the score from the most
	 * recent evaluation.
	 */
	private BigDecimal score;
	/**
	 * Amount awarded for each matching pair; in the dichotomous case it is the whole score for an
	 * exact match.
	 */
	private BigDecimal adjustmentValue;
	/**
	 * Operation name that perform parses with ArithmeticOperation.parse to choose add, subtract,
	 * divide or multiply.
	 */
	private String listAction;
	private NodeType contentType;
	private String orderedTokens;
	private ResponseModel responseModel;
	
	@Override
	public boolean isPerformActionsAllowed(final boolean actionsPreviouslyInvoked,
			final EvaluationTrigger trigger) {
		return actionsPreviouslyInvoked;
	}

	@Override
	public void configure(ContentNode node, final ResponseModel[] responseModels,
			final IwsControl iwsControl, final List<Variable2> variables) {
		Validator.requireNonNull("node", node);
	
		contentType = node.getContentType();
		variableName = (String) node.getAttribute(AttributeKey.VARIABLE_NAME);
		
		adjustmentValue = (BigDecimal) node.getAttribute(AttributeKey.ORDERED_LIST_SCORE_ADJUSTMENT);
		listAction = (String) node.getAttribute(AttributeKey.ORDERED_LIST_SCORE_ACTION);
		
		final String responseName = (String) node.getAttribute(AttributeKey.RESPONSE_NAME);
		// The loop does not break, so if several models match the name ignoring case, the last one
		// wins.
		for (final ResponseModel r : responseModels) {
			if (responseName.equalsIgnoreCase(r.getName())) {		// if names match, associate the response model
				responseModel = r;
			}
		}
	
		// Fails when no response model name matched.
		Validator.requireNonNull("Unable to find responseModel " + responseName, responseModel);
		
		// get the expected strings
		orderedTokens = node.getAttribute(AttributeKey.ORDERED_LIST_TOKENS).toString().trim();
		// set the key of the response model
		responseModel.setKey(orderedTokens); 
		
		// check the variable type
		final Variable2 variable = VariableAction.findVariable(variableName, variables);
		Validator.requireNonNull("scored variable", variable);
		final VariableType type = variable.getType();
		// Only Integer and Double are accepted, matching the two branches that perform can handle.
		if (type != VariableType.INTEGER && type != VariableType.DOUBLE) {
			throw new RuntimeException("Ordered list outcome variables must be of vartype Integer or Double.");
		}
	}

	@Override
	public boolean evaluate(EvaluationTrigger trigger) {
		if (NodeType.SCORE_DICHOTOMOUS.equals(contentType)) {
			// in dichotomous case, just need to see if they match!
			final String selections = responseModel.getValueAsString();
			// The key is trimmed but the selection is not; for example, key "A,B,C" with selection
			// "A,B,C" scores adjustmentValue, and any other string scores zero.
			score = (orderedTokens.equals(selections) ? adjustmentValue : BigDecimal.ZERO);
		} else if (NodeType.SCORE_ADJACENT_RELATIVE.equals(contentType)) {
			// relative case, compute where each selected response appears
			// relative to the others from smallest -> highest
			final String selected = responseModel.getValueAsString();

			BigDecimal total = BigDecimal.ZERO;
			// assumes the key has already been set
			Map<String,Integer> scoringMap = new HashMap<String,Integer>();
			int count = 0;
			String[] correctTerms = orderedTokens.split(","); // split on ','
			String[] selectedTerms = selected.split(","); // split on ','
			// Each key token maps to its position; a repeated token keeps its last position.
			for (String term : correctTerms) {
				scoringMap.put(term, count++);
			}
			
			// get adjacent pair of selected terms and compare them
			for (count = 0; count < selectedTerms.length - 1; count++) {
				Integer c1 = scoringMap.get(selectedTerms[count]);
				Integer c2 = scoringMap.get(selectedTerms[count + 1]);
				if (c1 != null && c2 != null) {
					if (scoringMap.get(selectedTerms[count]).intValue() < scoringMap.get(selectedTerms[count + 1]).intValue()) {
						total = total.add(adjustmentValue);
					}
				}
			}
			score = total;
		} else if (NodeType.SCORE_ADJACENT_ABSOLUTE.equals(contentType)) {
			score = computeAdjacentAbsoluteScore(orderedTokens, responseModel.getValueAsString(), adjustmentValue);
		}
		
		// Any nonzero score, including a negative one, counts as true; if contentType matches none
		// of the three branches, score keeps whatever value it had before this call.
		return (score.compareTo(BigDecimal.ZERO) == 0 ? false : true);
	}

	/**
	 * Awards adjustmentValue for each adjacent pair of key tokens that appears as the substring
	 * "X,Y" in the selection. StringUtils.split drops empty tokens. Example: key A,B,C, selection
	 * C,A,B, adjustment 2: "A,B" is found and "B,C" is not, for a total of 2.
	 */
	static BigDecimal computeAdjacentAbsoluteScore(final String correctTokenOrder,
			final String selectedToken, final BigDecimal adjustmentValue) {
		
		BigDecimal total = new BigDecimal(0);
		String[] correctTokens = StringUtils.split(correctTokenOrder, ',');
		for (int index = 0; index < (correctTokens.length - 1); index++) {
			if (selectedToken.contains(correctTokens[index] + "," + correctTokens[index + 1])) {
				total = total.add(adjustmentValue);
			}
		}
		
		return total;
	}	
	
	@Override
	public List<String> getCorrectResponses(ResponseModel userResponse) {
		final ArrayList<String> list = new ArrayList<String>();
		// The whole comma-separated key goes in as one entry, whatever response is passed.
		list.add(orderedTokens);
		return list;
	}

	@Override
	public ImmutableResponseAction getImmutableResponseAction() {
		// The action value is empty; its only variable name is the outcome variable.
		return new ImmutableResponseActionImpl("", ResponseActionType.ORDERED_LIST, getVariableNames());
	}
	
	@Override
	public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
		return new ImmutableResponseOperatorImpl(ResponseOperatorType.ORDERED_LIST, null, responseModel.getName(), orderedTokens);
	}	
		
	@Override
	public List<String> getVariableNames() {
		final ArrayList<String> list = new ArrayList<String>();
		list.add(variableName);
		return list;
	}
	
	@Override
	public void perform(List<Variable2> variables) {
		// obtain value from specified outcome variable
		Variable2 variable = VariableAction.findVariable(variableName, variables);
		// remove old version of value
		variables.remove(variable);
		// adjust value based on computed score
		final VariableType type = variable.getType();
		Variable2 newVariable;
		// For an integer outcome the score is truncated by intValue first; for example, score 2.5
		// with ADD on 10 gives 12, and DIVIDE with a score below 1 truncates to 0 and throws
		// ArithmeticException.
		if (type == VariableType.INTEGER) {
			final IntegerVariable temp = (IntegerVariable) variable;
			int value = temp.intValue();
			switch (ArithmeticOperation.parse(listAction)) {
				case ADD:
					value += score.intValue();
					break;
				case SUBTRACT:
					value -= score.intValue();
					break;
				case DIVIDE:
					value /= score.intValue();
					break;
				case MULTIPLY:
					value *= score.intValue();
					break;
				default:
					throw new IllegalArgumentException("Unrecognized ordered list operation: " + listAction);
			}
			newVariable = new IntegerVariable(temp.getName(), value);
		} else if (type == VariableType.DOUBLE) {
			final DecimalVariable temp = (DecimalVariable) variable;
			// For a double outcome the value is rebuilt from its string form as a BigDecimal, so
			// the score is applied in decimal arithmetic and stored back as a string.
			BigDecimal value = new BigDecimal(temp.valueAsString());
			switch (ArithmeticOperation.parse(listAction)) {
				case ADD:
					value = value.add(score);
					break;
				case SUBTRACT:
					value = value.subtract(score);
					break;
				case DIVIDE:
					// Rounds a non-terminating quotient to double precision; throws
					// ArithmeticException when the score is zero.
					value = value.divide(score, MathContext.DECIMAL64);
					break;
				case MULTIPLY:
					value = value.multiply(score);
					break;
				default:
					throw new IllegalArgumentException("Unrecognized ordered list operation: " + listAction);
			}
			newVariable = new DecimalVariable(temp.getName(), value.toString());
		} else {
			throw new RuntimeException("Ordered list outcome variables must be of vartype Integer or Double");
		}		
		
		// restore other metadata in case needed
		Validator.requireNonNull("newVariable", newVariable);
		// The replacement keeps the old title, response ident and sub-variables, but it is
		// appended at the end of the list, so its position in the list changes.
		newVariable.setTitle(variable.getTitle());
		newVariable.setRespIdent(variable.getRespIdent());
		newVariable.addAllSubVariables(variable.getSubVariables());
		// add this value back in
		variables.add(newVariable);
	}
}
