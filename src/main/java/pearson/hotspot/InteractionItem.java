package pearson.hotspot;

import java.util.List;

import pearson.response.HotspotResponse;
import pearson.results.ResponseType2;

import vue.exam.core.content.ContentNode;

public interface InteractionItem
{
	InteractionItem init(ContentNode node);

	String getInitialResponse();

	Integer getInputComponentIndex();

	/**
	 * Determine if multiple responses are allowed
	 */
	Boolean isMultiple();

	/**
	 * Determine maximum number of responses allowed
	 */
	int getMaxResponses();

	/**
	 * Determine minimum number of responses required
	 */
	int getMinResponses();

	/**
	 * Determine if the maximum number of responses is configured
	 */
	Boolean isMaxResponsesSpecified();

	/**
	 * Returns a response type for this object. Typically, a concrete class will return one of the
	 * Hotspot types.
	 * 
	 * @see ResponseType2#HOT_SPOT
	 * @see ResponseType2#MULTIPLE_HOT_AREA
	 * @see ResponseType2#SINGLE_HOT_AREA_RESPONSE
	 */
	ResponseType2 getReportedType();

	/**
	 * Returns instance that governs how input should be accepted, if at all, given the submitted model (response)
	 * data. This method always returns a valid instance.
	 */
	AcceptanceStrategy getInputAcceptanceStrategy(HotspotResponse model);

	/**
	 * Returns the regions known to this interaction item. Note that this method can return an empty
	 * collection.
	 */
	List<Region> getRegions();

	/**
	 * Returns the undefined region known to this interaction item. The undefined region represents an area that has
	 * not been defined by any of the {@link #getRegions() known regions}. This method always returns a valid value.
	 */
	public abstract Region getUndefinedRegion();
}
