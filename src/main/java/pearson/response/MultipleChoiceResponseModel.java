package pearson.response;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import pearson.response2.ResponseComponent2;
import pearson.results.ResponseType2;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * Represents selected choice responses.
 */
public final class MultipleChoiceResponseModel extends AbstractResponseModel
{

	/**
	 * Tracks the selection flag of each choice, keyed by its value.
	 */
	private Map<String, NamedFlag> choices;

	/**
	 * The factory instance which constructed this object.
	 */
	private ResponseControllerFactory responseFactory;

	/**
	 * Represents the IS_MULTIPLE_RESPONSE attribute.
	 * 
	 * @see vue.exam.core.content.AttributeKey
	 */
	private Boolean multipleResponse;

	/**
	 * If true then the responses were shuffled.
	 */
	private final boolean shuffled;

	/**
	 * The value of MAX_RESPONSES or calculated based on the number of options and IS_MULTIPLE_RESPONSE (1 if not multiple, or the number of choices if multiple).
	 */
	private final int maxResponses;

	/**
	 * If true then MAX_RESPONSES was explicitly stated.
	 */
	private final boolean maxResponsesSpecified;

	/**
	 * Represents the MIN_RESPONSES attribute.
	 * 
	 * @see vue.exam.core.content.AttributeKey
	 */
	private final int minResponses;

	/**
	 * Stores the response values in their original order.
	 */
	private final Collection<String> orderedValues;

	/**
	 * The count of options.
	 */
	private final int inputCount;

	/**
	 * The shuffle order (if shuffled) or empty string if no shuffling occurred.
	 */
	private String shuffleOrder;



	/**
	 * Creates an instance from data stored in content.
	 * 
	 * @param src
	 *            the data source.
	 * @param factory
	 *            the factory initiating construction.
	 */
	public MultipleChoiceResponseModel(ContentNode src, ResponseControllerFactory factory) {
		super(src, DataType.LOGICAL_IDENTIFIER);

		Validator.requireEquals("node type", NodeType.MULTIPLE_CHOICE_ITEM, src.getContentType());
		Validator.requireNonNull("factory", factory);

		this.responseFactory = factory;

		/* Shuffling */
		this.shuffled = (Boolean) src.getAttribute(AttributeKey.SHUFFLE) ? true : this.determineIfShuffled(src);

		/* Responses */
		final ContentNode[] rspList = (ContentNode[]) src.getAttribute(AttributeKey.RESPONSES);
		// The original-order list is used only when the options are shuffled; otherwise the loop
		// below walks RESPONSES directly.
		final ContentNode[] originalors = (ContentNode[]) src.getAttribute(AttributeKey.RESPONSES_IN_ORIGINAL_ORDER);
		if (rspList == null) {
			throw new IllegalStateException("Missing attribute (" + AttributeKey.RESPONSES + ')');
		}
		// Choices are keyed by value in a HashMap, which keeps no order; orderedValues keeps the
		// order instead.
		this.choices = new HashMap<>();

		List<String> exported = new ArrayList<>();
		/* Cross reference with responses (which may be shuffled or not. */

		this.inputCount = rspList.length;
		this.orderedValues = new ArrayList<>(rspList.length);
		// When shuffled, this walks the original order, so orderedValues and getValueAsString
		// follow the authored order rather than the displayed one. Every choice starts deselected.
		for (ContentNode rap : (this.shuffled ? originalors : rspList)) {
			String value = (String) rap.getAttribute(AttributeKey.VALUE);
			if (value == null) {
				throw new IllegalStateException("Missing attribute (" + AttributeKey.VALUE + ')');
			}
			this.setResponseValue(value, false);
			/* Keep track to ensure ordering is maintained from original */
			this.orderedValues.add(value);
		}

		// exported keeps the displayed order of RESPONSES and is used only to build the shuffle
		// order string.
		for (ContentNode value : rspList) {
			exported.add((String) value.getAttribute(AttributeKey.VALUE));
		}

		this.multipleResponse = (Boolean) src.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE);

		// MIN_RESPONSES must be present; unboxing a null Integer throws NullPointerException.
		this.minResponses = (Integer) src.getAttribute(AttributeKey.MIN_RESPONSES);
		Integer max = (Integer) src.getAttribute(AttributeKey.MAX_RESPONSES);
		if (max == null) {
			this.maxResponsesSpecified = false;
			// Without MAX_RESPONSES, IS_MULTIPLE_RESPONSE must be present. For example, 4 choices
			// give 4 when multiple and 1 otherwise.
			this.maxResponses = this.multipleResponse ? rspList.length : 1;
		} else {
			this.maxResponsesSpecified = true;
			this.maxResponses = max;
		}

		this.shuffleOrder = "";
		// Joins the displayed values with '*', e.g. displayed C, A, B gives "C*A*B".
		if (this.shuffled) {
			final StringBuilder os = new StringBuilder();
			for (Iterator<String> vi = exported.iterator(); vi.hasNext();) {
				os.append(vi.next());
				if (vi.hasNext()) {
					os.append("*");
				}
			}
			this.setShuffleOrder(os.toString());
		}

		// The initial response is applied last, after every choice is registered, so its deselect
		// pass covers all of them.
		String state = (String) src.getAttribute(AttributeKey.INITIAL_RESPONSE);
		if (!StringUtils2.isBlank(state)) {
			this.setValueAsString(state);
		}

	}



	/**
	 * Checks whether any of the node's items asks for shuffling.
	 * 
	 * @param src
	 *            the data source.
	 * @return true if an item is shuffled, false if none is or there are no items.
	 */
	private boolean determineIfShuffled(ContentNode src) {

		final ContentNode[] items = (ContentNode[]) src.getAttribute(AttributeKey.ITEMS);
		if (items == null) {
			return false;
		}

		for (ContentNode item : items) {
			// Every item must carry a non-null SHUFFLE flag, because unboxing null throws.
			if ((Boolean) item.getAttribute(AttributeKey.SHUFFLE)) {
				return true;
			}
		}

		return false;
	}



	/**
	 * @see pearson.response.ResponseModel#getInputCount()
	 */
	@Override
	public final int getInputCount() {

		return this.inputCount;
	}



	/**
	 * @see pearson.response.ResponseModel#getMaxResponses()
	 */
	@Override
	public final int getMaxResponses() {

		return this.maxResponses;
	}



	/**
	 * @see pearson.response.ResponseModel#getMinResponses()
	 */
	@Override
	public final int getMinResponses() {

		return this.minResponses;
	}



	/**
	 * Appends all the values from choices that are flagged.
	 * 
	 * @see pearson.response.AbstractResponseModel#getModelValues()
	 */
	@Override
	final List<String> getModelValues() {

		List<String> results = new ArrayList<>();
		// HashMap iteration makes the order of this list unspecified. A single flagged choice
		// without a label empties the whole result.
		for (NamedFlag flag : this.choices.values()) {
			if (flag.getFlagged()) {
				if (flag.getLabel() != null) {
					results.add(flag.getLabel());
				} else {
					/* If there is a flagged item without a label, we do not know its ident, so it cannot be evaluated. */
					return Collections.emptyList();
				}

			}
		}

		return results;
	}



	/**
	 * @see pearson.response.ResponseModel#getReportedType(Boolean)
	 */
	@Override
	public final String getReportedType(Boolean isPaired) {
		// The type depends on maxResponses, not on multipleResponse, so an explicit MAX_RESPONSES
		// of 1 reports single choice.
		if (maxResponses > 1) {
			if (isPaired) {
				return ResponseType2.MULTIPLE_MULTIPLE_CHOICE.getNewID();
			} else {
				return ResponseType2.MULTIPLE_MULTIPLE_CHOICE.getID();
			}
		} else {
			if (isPaired) {
				return ResponseType2.SINGLE_MULTIPLE_CHOICE.getNewID();
			} else {
				return ResponseType2.SINGLE_MULTIPLE_CHOICE.getID();
			}
		}
	}



	/**
	 * @return the choice of the specified key.
	 */
	public final boolean getResponseValue(String key) {

		NamedFlag flag = this.choices.get(key);

		// Unknown keys read as not selected.
		if (flag != null && flag.getFlagged()) {
			return true;
		} else {
			return false;
		}

	}



	/**
	 * @see pearson.response.ResponseModel#getShuffleOrder()
	 */
	@Override
	public final String getShuffleOrder() {
		// The order string is only meaningful for shuffled options; asking for it otherwise
		// throws.
		if (!this.shuffled) {
			throw new IllegalStateException("The options have not been shuffled for this response (" + this.getName() + ").");
		}
		return this.shuffleOrder;
	}



	/**
	 * @return the completion state, based on how many choices are flagged as selected.
	 * @see pearson.response.ResponseModel#getState()
	 */
	@Override
	public final CompletionStatus2 getState() {

		int selected = 0;

		for (NamedFlag flag : this.choices.values()) {

			if (flag.getFlagged()) {
				++selected;
			}

		}

		// For example, with a minimum of 2: two selections give COMPLETE, one gives INCOMPLETE and
		// none gives SKIPPED. A minimum of 0 makes an empty selection COMPLETE.
		if (selected >= this.minResponses) {
			return CompletionStatus2.COMPLETE;
		} else if (selected > 0) {
			return CompletionStatus2.INCOMPLETE;
		} else {
			return CompletionStatus2.SKIPPED;
		}
	}



	/**
	 * Appends all the values from choices that are flagged, separated by an asterisk.
	 * 
	 * @see pearson.response.ResponseModel#getValueAsString()
	 */
	@Override
	public final String getValueAsString() {

		final StringBuilder os = new StringBuilder();

		// Output follows the original order, e.g. "A*C". Choices added after construction are not
		// in orderedValues and are left out.
		for (String key : this.orderedValues) {

			NamedFlag flag = this.choices.get(key);

			if (flag.getFlagged()) {
				if (os.length() == 0) {
					os.append(flag.getLabel());
				} else {
					os.append('*').append(flag.getLabel());
				}
			}

		}

		return os.toString();

	}



	/**
	 * @see pearson.response.ResponseModel#isMaxResponsesSpecified()
	 */
	@Override
	public final boolean isMaxResponsesSpecified() {

		return this.maxResponsesSpecified;
	}



	/**
	 * @see pearson.response.ResponseModel#isMultipleResponse()
	 */
	@Override
	public final boolean isMultipleResponse() {

		return this.multipleResponse;
	}



	/**
	 * @see pearson.response.AbstractResponseModel#isResponseValid
	 */
	@Override
	public final boolean isResponseValid(String response) {

		// A null response means no answer and counts as valid.
		if (response == null) {
			return true;
		}

		boolean result = true;
		String[] values = splitValues(response);
		for (String value : values) {

			// One unknown token makes the whole string invalid.
			if (!this.choices.containsKey(value)) {
				result = false;
				break;
			}

		}

		return result;
	}



	/**
	 * @see pearson.response.ResponseModel#isShuffled()
	 */
	@Override
	public final boolean isShuffled() {

		return this.shuffled;
	}



	/**
	 * @see pearson.response.ResponseModel#makeResponseController(int, vue.exam.core.content.ContentNode)
	 */
	@Override
	public final ResponseComponent2 makeResponseController(int position, ContentNode src) {

		// Asks the factory to build the controller for this model.
		return this.responseFactory.makeResponseController(position, src, this);
	}



	/**
	 * Parses responses.
	 * 
	 * @param response
	 *            the asterisk-separated string of responses.
	 * 
	 * @return an array with the tokens.
	 */
	private static String[] splitValues(String response) {

		// A null response throws here; callers check for null first.
		Validator.requireNonNull("response", response);

		return StringUtils2.split(response, "*");

	}



	/**
	 * Adds a new segment or response to the object, if needed, and updates its selected state.
	 * 
	 * @param key
	 *            the value of the selected response.
	 * @param selected
	 *            whether it was selected (true) or de-selected (false).
	 */
	public final void setResponseValue(String key, boolean selected) {

		NamedFlag existingFlag = this.choices.get(key);

		// An unknown key creates a new choice instead of being rejected.
		if (existingFlag == null) {
			existingFlag = new NamedFlag(key);
		}

		existingFlag.setFlagged(selected);

		this.choices.put(key, existingFlag);

	}



	/**
	 * Sets the shuffle identifier.
	 * 
	 * @see pearson.response.ResponseModel#setShuffleOrder(java.lang.String)
	 */
	@Override
	public final void setShuffleOrder(String order) {

		this.shuffleOrder = order;

	}



	/**
	 * Deselects all and then selects the provided values.
	 * 
	 * @see pearson.response.ResponseModel#setValueAsString(java.lang.String)
	 */
	@Override
	public final void setValueAsString(String value) {

		/* First deselect everything. */
		for (NamedFlag flag : this.choices.values()) {
			// When the label matches an existing key, the put only replaces that mapping, so
			// iterating values() stays valid.
			this.setResponseValue(flag.getLabel(), false);
		}

		/* Now iterate through the model values. */
		if (value != null) {

			// Tokens that match no choice are added as new selected choices.
			for (String token : splitValues(value)) {
				this.setResponseValue(token, true);
			}
		}

	}



	public final String getRandomResponse() {

		final Set<String> choiceList = this.choices.keySet();
		final int controllerNo = choiceList.size();
		// Seek a choice #

		final Random generator = new Random();
		// This is a uniform pick over the current choices. nextInt throws IllegalArgumentException
		// when there are none.
		final int select = generator.nextInt(controllerNo);
		int ci = 0;

		for (String next : choiceList) {

			if (ci == select) {
				return next;
			}

			++ci;
		}

		return "RANDOM_MC";

	}



	public final String getRandomResponseMinRequired() {
		// Picks distinct random choices until the minimum count is reached.
		final List<String> allchoiceList = new ArrayList<String>();
		allchoiceList.addAll(this.choices.keySet());
		final int allChoiceCount = allchoiceList.size();
		final Random random = new Random();
		final Set<Integer> selectedchoices = new LinkedHashSet<Integer>();

		// The loop ends only if minResponses is no larger than the number of choices. Repeated
		// draws are absorbed by the set, which keeps first-drawn order.
		while (selectedchoices.size() < this.minResponses) {
			int nextchoice = random.nextInt(allChoiceCount);
			// As we're adding to a set, this will automatically do a de-dupe.
			selectedchoices.add(nextchoice);
		}

		final StringBuilder os = new StringBuilder();
		for (Integer outputIndex : selectedchoices) {
			// These values are joined with ',', not the '*' used by the other string forms. A
			// minimum of 0 yields "".
			os.append(allchoiceList.get(outputIndex)).append(",");
		}

		String chosen = os.toString();
		// Drops the trailing separator, e.g. "B,D," becomes "B,D".
		if (chosen.endsWith(",")) {
			chosen = chosen.substring(0, chosen.length() - 1);
		}
		return chosen;

	}

}
