/*
 * Hot-spot interaction item whose init rejects any node not of hot-spot type. It reports HOT_SPOT
 * and inherits all other base behaviour.
 */
package pearson.hotspot;

import com.dorlera.util.Validator;

import pearson.results.ResponseType2;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * The hot spot type interaction item.
 */
public class HotSpotItem extends HotSpotItemBase
{
	@Override
	protected final void configure(ContentNode node)
	{
		Validator.requireEquals("src", NodeType.HOT_SPOT_ITEM, node.getType());
	}

	public ResponseType2 getReportedType()
	{
		return ResponseType2.HOT_SPOT;
	}
}
