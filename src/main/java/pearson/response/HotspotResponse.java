/*
 * Keeps a hotspot response as a list of selected points, each paired with the region that contains
 * it. It converts that list to and from two '*'-joined string forms: labels only, and "label;x;y"
 * tokens. The constructor initializes the configuration from the content node and copies its
 * regions, limits and reported type. It then seeds the selections from any configured initial
 * response, first resolving bare labels to points. Both string getters sort the shared selection
 * list in place. Region lookups fall back to the undefined region when no region contains a point.
 */
package pearson.response;

import static com.dorlera.util.StringUtils2.isBlank;
import static com.dorlera.util.Validator.requireNonNull;

import com.dorlera.util.StringUtils2;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import pearson.hotspot.AcceptanceStrategy;
import pearson.hotspot.InteractionItem;
import pearson.hotspot.Region;
import pearson.input.PointsInput;
import pearson.response2.ResponseComponent2;
import pearson.results.ResponseType2;

import vue.exam.core.content.ContentNode;
import vue.exam.core.util.PolygonUtil;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * Response model for hotspot items.
 *  
 * Responses are String that consists of number of elements 'point', separated by *
 * Each 'point' consists of 3 elements, separated by ";":
 * 1. region id
 * 2. x
 * 3. y
 */
public final class HotspotResponse extends AbstractResponseModel {
	private final ResponseControllerFactory factory;
	
	private final Boolean multipleResponses;
	private final int maxResponses;
	private final Boolean maxResponsesSpecified;
	private final int minResponses;
	private final List<Region> regions;
	/**
	 * Selections in insertion order until a string getter sorts them by ItemPosition's natural
	 * order.
	 */
	private final List<ItemPosition> selectedPoints = new ArrayList<ItemPosition> ();
	private final Region undefinedRegion;
	private final AcceptanceStrategy acceptanceStrategy;
	private final ResponseType2 reportedType;
	private final boolean strictRegions;

	
	public HotspotResponse(ContentNode src, ResponseControllerFactory factory, @NotNull InteractionItem config, boolean strictRegions) {
		super (src, DataType.LOGICAL_IDENTIFIER);
		requireNonNull ("factory", factory);
		requireNonNull ("config",config);
		
		// Initializes the configuration from the content node before any of its values are read
		// below.
		config.init (src);
		
		this.factory = factory;
		undefinedRegion		= config.getUndefinedRegion();
		regions				= config.getRegions ();
		multipleResponses	= config.isMultiple ();
		minResponses		= config.getMinResponses ();
		maxResponsesSpecified=config.isMaxResponsesSpecified ();
		maxResponses		= config.getMaxResponses ();
		reportedType		= config.getReportedType ();
		// The strategy receives this model; vetoInput later consults it.
		acceptanceStrategy	= config.getInputAcceptanceStrategy (this);
		
		String 
			config_initialResponse	= config.getInitialResponse ();
		// A blank initial response leaves the selection list empty.
		if ( ! isBlank (config_initialResponse))
		{
			String
				resolved_initialResponse = resolveInitialValue (config_initialResponse);
			
			setAltValueAsString (resolved_initialResponse);
		}
		// This is assigned after the initial response is parsed above, so during that parse the
		// field still holds false and label mismatches there are accepted.
		this.strictRegions = strictRegions;  
	}
	
	/**
	 * Turns a configured initial response into full "label;x;y*" tokens. A token that is a bare
	 * label gets the point chosen by PolygonUtil.bruteForceInitialClick inside the first region
	 * with that label. For example, "A*B;3;4" becomes "A;x;y*B;3;4*", with the trailing '*' kept.
	 */
	private String resolveInitialValue(final String value_) {
		String
			resolved = "";
		
		List<String>
			config_tokens = StringUtils2.tokenize (value_, "*");
		
		for (String config_token: config_tokens)
		{
			List<String>
				tokens = StringUtils2.tokenize (config_token, ";");
			
			// A token with three parts is already "label;x;y" and is appended unchanged.
			if (tokens.size () == 3)	// this is a fully resolved token - DO NOTHING IN THIS CASE
				;
			else if (tokens.size () == 1)	// this is an unresolved token which needs to be resolved...
			{
				String
					regionLabel = tokens.get (0);
				
				List<Region>
					regions 	= getRegionsForRegionLabel (regionLabel);
				if (regions.isEmpty())
					throw new IllegalArgumentException ("Invalid format of value string, region doesn't exist : " + value_);
			
				Point
					dim = PolygonUtil.bruteForceInitialClick ((Polygon) regions.get (0).getShape ());
				
				config_token=regionLabel + ";" + dim.x + ";" + dim.y;
			}
			else
				throw new IllegalArgumentException ("Invalid format of value string: " + value_);
			
			resolved += config_token + "*";
		}
		
		return resolved;
	}


	private void clearSelections() { selectedPoints.clear (); }
	
	@Override public final String getAltValueAsString() {
		// The sort reorders the shared list, so getSelectedPoints and getModelValues see the
		// sorted order afterwards.
		Collections.sort(selectedPoints);
		
		StringBuilder
			sb = new StringBuilder();
		// For example, A at (3,4) and B at (10,2) give "A;3;4*B;10;2".
		for (int t = 0; t < selectedPoints.size (); t++)
		{
			if (t > 0)
				sb.append ('*');
			
			ItemPosition
				ipos = selectedPoints.get(t);
			sb.append (ipos.getLabel());
			sb.append (';');
			sb.append (ipos.getPosition ().x);
			sb.append (';');
			sb.append (ipos.getPosition ().y);
		}
		
		return sb.toString();
	}
	
	
	@Override public final int getInputCount() {
		// Counts distinct labels, so regions labelled A, A and B give 2.
		Set<String> regionLabelsBeingUsed = new HashSet<String>();
		for (Region region : regions) {
			regionLabelsBeingUsed.add(region.getLabel());
		}
		return regionLabelsBeingUsed.size();
	}
	
	/**
	 * The first containing region in list order wins when regions overlap; the undefined region's
	 * label is the fallback.
	 */
	private String regionLabelAt(final Point2D point_) {
		for (Region region: regions)
			if (region.containsPoint (point_))
				return region.getLabel ();
		return undefinedRegion.getLabel ();
	}
	
	@Override public final int getMaxResponses() { return maxResponses; }

	@Override public final int getMinResponses() { return minResponses; }

	@Override final List<String> getModelValues() {
		List<String>
			response = new ArrayList<String>(selectedPoints.size());
		
		for (ItemPosition ip: selectedPoints)
			response.add(ip.getLabel());
		
		return response;
	}
	
	/**
	 * Same search as regionAt's label variant, but returns the region itself.
	 */
	private Region regionAt(final Point2D point_) {
		for (Region region: regions)
			if (region.containsPoint (point_))
				return region;
		return undefinedRegion;
	}
	
	public final List<Region> getRegions() { return Collections.unmodifiableList (regions); }

	/**
	 * Exact, case-sensitive match in region order; returns an empty list when no region has the
	 * label.
	 */
	public final List<Region> getRegionsForRegionLabel(String regionLabel_) {
		List<Region>
			list = new ArrayList<Region> ();
		
		for (Region rr: regions)
			if (rr.getLabel ().equals (regionLabel_))
				list.add (rr);
		
		return list;
	}
	
	@Override public final String getReportedType(Boolean useNewId) {
		return useNewId ? reportedType.getNewID() : reportedType.getID();
	}

	public final List<Point> getSelectedPoints () {
		List<Point>
			response = new ArrayList<Point>(selectedPoints.size());
		
		for (ItemPosition ip: selectedPoints)
			response.add(ip.getPosition());
		
		return response;
	}
	
	@Override public final CompletionStatus2 getState () {
		int
			size = selectedPoints.size ();
		// With minResponses 2, two points give COMPLETE, one gives INCOMPLETE and none gives
		// SKIPPED; with minResponses 0, no points already count as COMPLETE.
		return size >= minResponses
			? CompletionStatus2.COMPLETE
			: size > 0
				? CompletionStatus2.INCOMPLETE
				: CompletionStatus2.SKIPPED;
	}

	/**
	 * Labels only, e.g. "A*B", in sorted selection order.
	 */
	@Override public final String getValueAsString() {
		StringBuilder
			sb = new StringBuilder();
		
		Collections.sort(selectedPoints);
		for (int t = 0; t < selectedPoints.size(); t++) {
			if (t > 0) sb.append('*');
			sb.append(selectedPoints.get(t).getLabel());
		}
		
		return sb.toString();
	}

	@Override public final boolean isMaxResponsesSpecified() { return maxResponsesSpecified; }

	@Override public final boolean isMultipleResponse() { return multipleResponses; }

	/**
	 * Checks only that each '*' token is the undefined region's label or some region's label;
	 * coordinates are not accepted here, and an empty token list is valid.
	 */
	@Override public final boolean isResponseValid(final String  value_) {
		List<String>
			value_toks = StringUtils2.tokenize(value_, "*");
		
		for (String value_tok: value_toks)
		{
			if ( ! undefinedRegion.getLabel ().equals(value_tok))
			{
				boolean
					ok = false;
				for (Region region: regions)
					if (region.getLabel().equals (value_tok))
					{
						ok = true;
						break;
					}
				
				if (!ok)
					return false;
			}
		}
		
		return true;
	}
	
	@Override public final ResponseComponent2 makeResponseController(int index_, ContentNode src_) {
		return factory.makeResponseController (index_, src_, this);
	}
	
	/**
	 * Replaces all selections. Integer.parseInt throws NumberFormatException on non-numeric
	 * coordinates. A malformed token throws after the list was cleared, leaving only the tokens
	 * before it.
	 */
	@Override public final void setAltValueAsString(String value_) {
		List<String>
			value_toks = StringUtils2.tokenize (value_, "*");
		
		clearSelections();
		
		for (String value_tok: value_toks)
		{
			List<String>
				toks = StringUtils2.tokenize (value_tok, ";");
			
			if (toks.size () != 3)
				throw new IllegalArgumentException ("Invalid format of value string: " + value_);

			String
				label = toks.get (0);
			Integer
				x = Integer.parseInt(toks.get(1)),
				y = Integer.parseInt(toks.get(2));
			Point
				p = new Point(x, y);
			
			String
				label_expected = regionLabelAt (p);
			if ( ! label.equals (label_expected))
			{
				// Without strict checking the point is kept, and it is stored with the region that
				// actually contains it, not the label given.
				if (strictRegions) {
					throw new IllegalArgumentException(
							"The point (" + x + ',' + y + ") is in region "
									+ label_expected + " and not in region "
									+ label);
				}
			}
			
			selectedPoints.add(new ItemPosition(regionAt(p), p));
		}
	}
	
	public final void setResponseValue (final Collection<Point> points_) {
		// This check runs before clearing, so a rejected call keeps the previous selections; an
		// empty collection clears them.
		if ( ! isMultipleResponse() && points_.size () > 1)
			throw new IllegalStateException("Single select may only contain one point");
		
		clearSelections ();
		
		for (Point p: points_)
			selectedPoints.add(new ItemPosition(regionAt(p), p));
	}
	
	
	/**
	 * Selections change only through setAltValueAsString or setResponseValue.
	 */
	@Override public final void setValueAsString (String value_) {
		// intentionally ignored
	}

	/**
	 * Returns the label of one uniformly chosen region; Random.nextInt throws
	 * IllegalArgumentException when there are no regions.
	 */
	public final String getRandomResponse() {
		final int numOfRegions = regions.size();
		final Random generator = new Random();
		final int randomIndex = generator.nextInt(numOfRegions);
		int index = 0;
		for (Region region : regions) {
			if (index == randomIndex) {
	          return region.getLabel();
			}
			index++;
		}
		return "RANDOM_HS";
	}
	
	/**
	 * Draws distinct region indexes until minResponses are collected, so minResponses must not
	 * exceed the region count. For example, with indexes 2 then 0 and labels A, B, C, the result
	 * is "C,A". Labels are joined by ',', and regions sharing a label can repeat it.
	 */
	public final String getRandomResponseMinRequired() {
		final int numOfRegions = regions.size();
		final Random generator = new Random();
		Set<Integer> randomIndexes = new LinkedHashSet<Integer>();
		while(randomIndexes.size() < minResponses){
			
			randomIndexes.add(generator.nextInt(numOfRegions));
		}
		
		final StringBuilder randomResponses = new StringBuilder();
		
		for (Integer randomIndex : randomIndexes) {
			randomResponses.append(regions.get(randomIndex).getLabel()).append(",");
		}
		String returnString = randomResponses.toString();
		if(returnString.endsWith(",")){
			returnString = returnString.substring(0, returnString.length() - 1);
		}
	   return returnString;
	}

	/**
	 * Returns true, meaning the input is vetoed, when the acceptance strategy rejects it.
	 */
	public final boolean vetoInput(final PointsInput input_) {
		if ( ! acceptanceStrategy.acceptResponse(input_))
			return true;

		return false;
	}
}
