/*
 * Base for hotspot interaction items that reads every setting on demand from one content node.
 * init stores the node and then calls the subclass's configure hook, which validates the node
 * type. Most getters call checkInitialized first and throw IllegalStateException before init.
 * Attributes that must exist throw the same exception when missing.
 */
package pearson.hotspot;

import com.dorlera.util.Validator;

import java.util.List;

import pearson.response.HotspotResponse;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

public abstract class HotSpotItemBase implements InteractionItem
{

	private ContentNode node;

	protected abstract void configure(ContentNode node);

	@Override
	public AcceptanceStrategy getInputAcceptanceStrategy(HotspotResponse model)
	{
		// The default lets every input through; HotAreaItem overrides this to check regions.
		return new AcceptAllStrategy();
	}

	protected final ContentNode getNode()
	{
		return node;
	}

	@Override
	public Integer getInputComponentIndex()
	{
		Integer value = (Integer)node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
		if (value == null)
		{
			throw new IllegalStateException("Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ')');
		}
		return value;
	}

	protected final void checkInitialized()
	{
		if (node == null)
		{
			throw new IllegalStateException("HotSpotConfiguration not initialized.");
		}
	}

	public String getInitialResponse()
	{
		checkInitialized();

		return (String)node.getAttribute(AttributeKey.INITIAL_RESPONSE);
	}

	@Override
	public int getMaxResponses()
	{
		checkInitialized();

		if (isMaxResponsesSpecified())
		{
			return (Integer)node.getAttribute(AttributeKey.MAX_RESPONSES);
		}
		else
		{
			// With no configured maximum, one response is allowed.
			return 1;
		}
	}

	@Override
	public int getMinResponses()
	{
		checkInitialized();

		// The attribute is cast and unboxed directly, so it must be present.
		return (Integer)node.getAttribute(AttributeKey.MIN_RESPONSES);
	}

	@Override
	public List<Region> getRegions()
	{
		checkInitialized();

		ContentNode[] nodes = (ContentNode[])node.getAttribute(AttributeKey.HOT_SPOT_REGIONS);
		if (nodes == null)
		{
			throw new IllegalStateException("Missing attribute (" + AttributeKey.HOT_SPOT_REGIONS + ')');
		}
		// Regions are rebuilt from the region nodes on every call, so each call returns a new
		// list.
		return RegionBuilder.build(nodes);
	}

	@Override
	public Region getUndefinedRegion()
	{
		checkInitialized();

		String label = (String)node.getAttribute(AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL);
		if (label == null)
		{
			throw new IllegalStateException("Missing attribute (" + AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL + ')');
		}
		// The label-only constructor gives a region with no polygon, and that region contains
		// every point.
		return new Region(label);
	}

	@Override
	public Boolean isMaxResponsesSpecified()
	{
		checkInitialized();

		// Only presence is tested here; getMaxResponses reads the stored value.
		return node.getAttribute(AttributeKey.MAX_RESPONSES) != null;
	}

	@Override
	public Boolean isMultiple()
	{
		checkInitialized();

		Boolean value = (Boolean)node.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE);

		return value;
	}

	@Override
	public InteractionItem init(ContentNode src)
	{
		Validator.requireNonNull("src", src);

		// The node is stored before configure runs, so the hook and later getters can see it.
		// Returning this allows chaining.
		this.node = src;

		configure(src);

		return this;
	}
}
