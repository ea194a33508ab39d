package com.dorlera.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import pearson.richtext.AttributeParser;

/**
 * Parses tab set attribute strings into Swing tab sets; positions are multiplied by 96, so one
 * input unit of 1.5 becomes a 144-pixel stop.
 */
public final class TabSetParser {
	/**
	 * The set of allowed keys for constructing a tab set.
	 * 
	 */
	private static final Set<String> ALLOWED_KEYS = new HashSet<String>(Arrays.asList("alignment", "interval", "leader", "tabset"));
	/**
	 * The map to convert from attribute value to constant value used by
	 * <code>javax.swing.text.TabStop</code>. Note that <code>left</code> and
	 * <code>none</code> both map to the same value.
	 * 
	 */
	private static final Map<String, Integer> TAB_VALUES;
	// Initialize the tab value map
	static {
		// Holds both alignment and leader names in one map, so a leader name is accepted where an
		// alignment is expected and the other way round.
		TAB_VALUES = new HashMap<String, Integer>(11);
		// Alignment attributes
		TAB_VALUES.put("left", TabStop.ALIGN_LEFT);
		TAB_VALUES.put("center", TabStop.ALIGN_CENTER);
		TAB_VALUES.put("right", TabStop.ALIGN_RIGHT);
		TAB_VALUES.put("decimal", TabStop.ALIGN_DECIMAL);
		TAB_VALUES.put("bar", TabStop.ALIGN_BAR);
		// Leader attributes
		TAB_VALUES.put("none", TabStop.LEAD_NONE);
		TAB_VALUES.put("dots", TabStop.LEAD_DOTS);
		TAB_VALUES.put("hyphens", TabStop.LEAD_HYPHENS);
		TAB_VALUES.put("underline", TabStop.LEAD_UNDERLINE);
		TAB_VALUES.put("thickline", TabStop.LEAD_THICKLINE);
		TAB_VALUES.put("equals", TabStop.LEAD_EQUALS);
	}

	/**
	 * Builds one TabStop per listed position; missing alignments and leaders repeat the last given
	 * value, and none given means 0.
	 */
	private static TabSet buildTabSet(String tabset, String alignments, String leaders) {
		Validator.requireNonNull("positions", tabset);
		final List<Float> vals = AttributeParser.parseFloats(tabset);
		// An empty position list is rejected here, so the array below always has at least one
		// stop.
		Validator.requireNotEmpty("vals", vals);
		// Make sure they are in ascending order
		Float previous = null;
		for (Float f : vals) {
			if (previous == null) {
				previous = f;
			} else {
				// Equal neighbours pass this check; only a strictly smaller value after a larger
				// one is rejected.
				if (f.compareTo(previous) < 0) {
					throw new IllegalArgumentException("tab stops not in ascending order");
				}
				previous = f;
			}
		}
		// Parse out the alignments and positions
		final int[] aligns = TabSetParser.parseAlignments(alignments, vals.size());
		final int[] leads = TabSetParser.parseLeaders(leaders, vals.size());
		final TabStop[] stops = new TabStop[vals.size()];
		for (int it = 0; it < stops.length; it++) {
			final float val = vals.get(it);
			// Scales by 96, for example 0.5 becomes 48.0.
			stops[it] = new TabStop(val * 96, aligns[it], leads[it]);
		}
		return new TabSet(stops);
	}

	/**
	 * Converts an alignment value to the corresponding Java alignment constant.
	 * 
	 * @param value
	 *            the alignment value
	 * @return the constant used by Java to track tab alignment
	 */
	private static int alignmentValue(String value) {
		final Integer val = TAB_VALUES.get(value);
		if (val == null) {
			throw new IllegalArgumentException(String.format("Invalid aligment value [%s]", value));
		}
		return val;
	}

	/**
	 * Converts the leader value to the constant used by Java to track tab leaders.
	 * 
	 * @param value
	 *            the leader value
	 * @return the constant used by Java to represent an extra decoration pushing
	 *         the content to the next tab stop
	 */
	private static int leaderValue(String value) {
		final Integer val = TAB_VALUES.get(value);
		if (val == null) {
			throw new IllegalArgumentException(String.format("Invalid leader value [%s]", value));
		}
		return val;
	}

	/**
	 * Returns an array of the given size with every slot set to val; a size of 0 gives an empty
	 * array.
	 */
	private static int[] filledArray(int size, int val) {
		final int[] arr = new int[size];
		for (int it = 0; it < size; it++) {
			arr[it] = val;
		}
		return arr;
	}

	/**
	 * Parses an attribute string describing a tab set. Either explicit "tabset"
	 * positions or a single "interval" must be given, but not both; "alignment"
	 * and "leader" values are optional.
	 * 
	 * @param attributes
	 *            the attribute string describing a set of tabs
	 * @return the corresponding {@code TabSet}
	 * @throws IllegalArgumentException
	 *             if there are erroneous attributes, or if the tab set format is
	 *             otherwise not understood
	 */
	public static TabSet parseTabSet(String attributes) {
		// Every key is checked before any value is read, so an unknown key fails even when the
		// rest is valid.
		final Map<String, String> vals = AttributeParser.parseAttributes(attributes);
		for (String key : vals.keySet()) {
			if (!ALLOWED_KEYS.contains(key)) {
				throw new IllegalArgumentException(String.format("invalid key [%s] found; expected one of %s", key, ALLOWED_KEYS));
			}
		}
		final String interval = vals.get("interval");
		final String tabset = vals.get("tabset");
		final String alignment = vals.get("alignment");
		final String leader = vals.get("leader");
		if (interval != null && tabset != null) {
			throw new IllegalArgumentException(String.format("The %s and %s keys are mutually exclusive", "tabset", "interval"));
		}
		TabSet set = null;
		if (interval != null) {
			// An empty interval string is rejected here before float parsing.
			Validator.requireNotEmpty("interval", interval);
			final String inteval = interval;
			Validator.requireNotEmpty("inteval", inteval);
			final List<Float> vls = AttributeParser.parseFloats(inteval);
			if (vls.size() != 1) {
				throw new IllegalArgumentException(String.format("Required exactly one interval, found: %s", inteval));
			}
			final Float v = vls.get(0);
			// Zero passes this check; only negative intervals are rejected.
			if (v < 0F) {
				throw new IllegalArgumentException(String.format("Invalid negative tab interval: %s", inteval));
			}
			final Float val = v;
			final String l = leader;
			final String al = alignment;
			// Index 0 holds the alignment and index 1 the leader; both default to 0 when absent.
			final int[] leads = { 0, 0 };
			if (al != null) {
				final String[] vls1 = AttributeParser.getValues(al);
				if (vls1.length != 1) {
					throw new IllegalArgumentException(String.format("requied exactly one alignment value, found: %s", al));
				}
				leads[0] = alignmentValue(vls1[0]);
			}
			if (l != null) {
				final String[] vls1 = AttributeParser.getValues(l);
				if (vls1.length != 1) {
					throw new IllegalArgumentException(String.format("requied exactly one leader value, found: %s", l));
				}
				leads[1] = leaderValue(vls1[0]);
			}
			final int[] leds = leads;
			final Float val1 = val;
			// The interval is scaled by 96, so 0.25 gives a regular spacing of 24.
			set = new RegularTabSet(val1 * 96, leds[0], leds[1]);
		} else if (tabset != null) {
			set = buildTabSet(tabset, alignment, leader);
		} else {
			throw new IllegalArgumentException("Missing required attribute: [tabset | interval]");
		}
		return set;
	}

	/**
	 * Returns an int array where each element specifies the alignment for a tab
	 * stop. Each tab stop is indexed in order of appearance in the tab
	 * 
	 * @param alignments
	 *            the string containing the alignment descriptions
	 * @param totalSize
	 *            the total number of tabs in the set
	 * @return the array of tab alignments
	 */
	private static int[] parseAlignments(String alignments, int totalSize) {
		final int[] alignmentValues;
		if (alignments != null) {
			final String[] alignmentsArr = AttributeParser.getValues(alignments);
			// Fewer alignments than tabs is allowed; the tail repeats the last given value.
			if (alignmentsArr.length > totalSize) {
				throw new IllegalArgumentException("More alignments have been specified than tabs");
			}
			alignmentValues = new int[totalSize];
			for (int it = 0; it < alignmentsArr.length; it++) {
				alignmentValues[it] = alignmentValue(alignmentsArr[it]);
			}
			// If no alignment values are given at all, it 0 minus 1 is read; this relies on
			// getValues returning at least one value for a non-null string.
			for (int it = alignmentsArr.length; it < alignmentValues.length; it++) {
				alignmentValues[it] = alignmentValues[it - 1];
			}
		} else {
			alignmentValues = filledArray(totalSize, 0);
		}
		return alignmentValues;
	}

	/**
	 * Same rules as parseAlignments, applied to leader names.
	 */
	private static int[] parseLeaders(String leaders, int totalSize) {
		int[] leaderValues;
		if (leaders != null) {
			final String[] leadersArr = AttributeParser.getValues(leaders);
			if (leadersArr.length > totalSize) {
				throw new IllegalArgumentException("More leaders have been specified than tabs");
			}
			leaderValues = new int[totalSize];
			for (int it = 0; it < leadersArr.length; it++) {
				leaderValues[it] = leaderValue(leadersArr[it]);
			}
			for (int it = leadersArr.length; it < leaderValues.length; it++) {
				leaderValues[it] = leaderValues[it - 1];
			}
		} else {
			leaderValues = filledArray(totalSize, 0);
		}
		return leaderValues;
	}
}
