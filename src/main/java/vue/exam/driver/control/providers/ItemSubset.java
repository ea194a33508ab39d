/*
 * Fixed set of four named response subsets built on NamedSelectable, each with a key and a display
 * label. The private constructor keeps the set closed to these constants.
 */
package vue.exam.driver.control.providers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pearson.common.NamedSelectable;

/**
 * Indicates a specific subset of response items.
 */

public final class ItemSubset
		extends NamedSelectable
{
	// ========================================================================
	// Static Class Interface
	// ========================================================================

	public static final ItemSubset ALL_CORRECT_ITEMS = new ItemSubset(
			"all_correct", "All Correct Items");

	public static final ItemSubset ALL_INCORRECT_ITEMS = new ItemSubset(
			"all_incorrect", "All Incorrect Items");

	public static final ItemSubset ALL_UNANSWERED_ITEMS = new ItemSubset(
			"all_unanswered", "All Unanswered Items");

	public static final ItemSubset MIXED_RESPONSE_ITEMS = new ItemSubset(
			"mixed_response", "Mixed Response Items");

	/**
	 * Declared after the constants so that static initialization finds them non-null; this list
	 * order, unanswered first, is what getMembers exposes and differs from declaration order.
	 */
	private static final List MEMBERS = Arrays.asList(new ItemSubset[] {
			ALL_UNANSWERED_ITEMS,
			ALL_CORRECT_ITEMS,
			ALL_INCORRECT_ITEMS,
			MIXED_RESPONSE_ITEMS
			});

	public static List getMembers()
	{
		// Returns a read-only view; the fixed-size list from Arrays.asList would otherwise still
		// allow set.
		return Collections.unmodifiableList(MEMBERS);
	}

	// ========================================================================
	// Construction
	// ========================================================================

	/**
	 * Creates a new <code>ItemSubset</code> instance.
	 * 
	 * @param key
	 *            Selection key.
	 * @param label
	 *            Display label for the selection.
	 */

	private ItemSubset(final String key, final String label)
	{
		super(key, label);
	}
}
