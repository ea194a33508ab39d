/*
 * Hot-area interaction item. It accepts only nodes of hot-area type and checks submitted points
 * against the response's bounded regions. Its response limit and reported type follow the node's
 * multiple-response flag.
 */
package pearson.hotspot;

import com.dorlera.util.Validator;

import pearson.response.HotspotResponse;
import pearson.results.ResponseType2;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class HotAreaItem extends HotSpotItemBase
{
	/**
	 * Returns instance that governs how input is to be processed.
	 */
	@Override
	public AcceptanceStrategy getInputAcceptanceStrategy(HotspotResponse model)
	{
		Validator.requireNonNull("model", model);
		// Unlike the base class, which accepts everything, this tests input against the model's
		// bounded regions.
		return new RegionAcceptanceStrategy(model);
	}

	public HotAreaItem()
	{
	}

	@Override
	protected final void configure(ContentNode node)
	{
		Validator.requireEquals("src", NodeType.HOT_AREA_ITEM, node.getType());
	}

	@Override
	public int getMaxResponses()
	{
		Integer maxResponses;
		if (isMultiple())
		{
			// With multiple responses and no explicit limit, the cap is one per region: four
			// regions allow four responses.
			maxResponses = this.isMaxResponsesSpecified() ? (Integer)getNode()
					.getAttribute(AttributeKey.MAX_RESPONSES) : getRegions().size();
		}
		else
		{
			// Single-response items use the base rule, which is the configured maximum if present,
			// else 1.
			maxResponses = super.getMaxResponses();
		}

		return maxResponses;
	}

	public ResponseType2 getReportedType()
	{
		if (isMultiple())
		{
			return ResponseType2.MULTIPLE_HOT_AREA;
		}
		else
		{
			return ResponseType2.SINGLE_HOT_AREA_RESPONSE;
		}
	}
}
