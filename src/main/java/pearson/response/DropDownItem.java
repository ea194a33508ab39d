package pearson.response;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pearson.results.ResponseType2;
import pearson.response2.ResponseComponent2;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * The response of a drop-down list: the key of the selected option, or none.
 */
public final class DropDownItem extends AbstractResponseModel
{
	private final ResponseControllerFactory factory;

	/**
	 * The keys of the options, in their order.
	 */
	private final List<String> optionKeys = new ArrayList<String>();

	/**
	 * The key of the selected option, or null when none is selected.
	 */
	private String selectedKey;

	public DropDownItem(final ContentNode src, final ResponseControllerFactory a_factory)
	{
		super(src, DataType.LOGICAL_IDENTIFIER);

		Validator.requireEquals("node type", NodeType.DROP_DOWN_ITEM, src.getType());
		Validator.requireNonNull("factory", a_factory);
		this.factory = a_factory;

		// An option's key is its option ident, or its node name when the ident is blank, as the
		// drop-down view keys them.
		final ContentNode[] entries = (ContentNode[]) src.getAttribute(AttributeKey.RESPONSES);
		// Without a RESPONSES attribute the key list stays empty. isResponseValid then accepts
		// only null, and getRandomResponse throws.
		if (entries != null)
		{
			for (final ContentNode entry : entries)
			{
				String key = (String) entry.getAttribute(AttributeKey.DROP_DOWN_OPTION_IDENT);
				if (StringUtils2.isBlank(key))
				{
					key = entry.getName();
				}
				// Keys are kept in the order of the RESPONSES array. Duplicate keys are kept as
				// well.
				this.optionKeys.add(key);
			}
		}

		final String userData = (String) src.getAttribute(AttributeKey.INITIAL_RESPONSE);
		// A blank initial response leaves nothing selected. A non-blank one is stored without
		// being checked against optionKeys.
		if (!StringUtils2.isBlank(userData))
		{
			setValueAsString(userData);
		}
	}

	@Override
	public final int getInputCount()
	{
		return 1;
	}

	@Override
	public final int getMaxResponses()
	{
		return 1;
	}

	@Override
	public final int getMinResponses()
	{
		return 0;
	}

	@Override
	final List<String> getModelValues()
	{
		// A new list is built on each call. It is empty when nothing is selected and holds one key
		// otherwise.
		final List<String> values = new ArrayList<String>(1);
		if (this.selectedKey != null)
		{
			values.add(this.selectedKey);
		}
		return values;
	}

	/**
	 * @return the key of an option picked at random.
	 */
	public final String getRandomResponse()
	{
		// Random.nextInt(0) throws IllegalArgumentException, so this throws when the item has no
		// options.
		return this.optionKeys.get(new Random().nextInt(this.optionKeys.size()));
	}

	@Override
	public final String getReportedType(final Boolean useNewId)
	{
		// useNewId is unboxed here, so it must not be null.
		return useNewId ? ResponseType2.DROP_DOWN_RESPONSE.getNewID() : ResponseType2.DROP_DOWN_RESPONSE.getID();
	}

	@Override
	public final CompletionStatus2 getState()
	{
		// Any stored key counts as complete, whether or not it is one of the option keys.
		return (this.selectedKey != null) ? CompletionStatus2.COMPLETE : CompletionStatus2.SKIPPED;
	}

	@Override
	public final String getValueAsString()
	{
		return this.selectedKey;
	}

	@Override
	public final boolean isMaxResponsesSpecified()
	{
		return false;
	}

	@Override
	public final boolean isMultipleResponse()
	{
		return false;
	}

	@Override
	public final boolean isResponseValid(final String userData)
	{
		// Null is valid because it means no selection. Any other value must match an option key
		// exactly.
		return userData == null || this.optionKeys.contains(userData);
	}

	@Override
	public final ResponseComponent2 makeResponseController(final int screenIndex, final ContentNode exhibitSrc)
	{
		return this.factory.makeResponseController(screenIndex, exhibitSrc, this);
	}

	/**
	 * Selects the option with the given key; null or an empty key selects none.
	 */
	@Override
	public final void setValueAsString(final String valueAsString)
	{
		// Any non-blank value is stored as given, without being checked against optionKeys.
		this.selectedKey = StringUtils2.isBlank(valueAsString) ? null : valueAsString;
	}
}
