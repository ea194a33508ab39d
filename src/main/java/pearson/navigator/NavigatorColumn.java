package pearson.navigator;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * Defines the available columns for a navigator table.
 * 
 * 
 */
public enum NavigatorColumn
{
	/**
	 * The ordinal column displays the logged response's ordinal number.
	 */
	ITEM_ORDINAL("item_ordinal", "OrdinalHeader", "System.UserInterface.NavigatorPanel.Ordinal"),

	/**
	 * The status column displays the logged response's status.
	 */
	ITEM_STATUS("item_status", "StatusHeader", "System.UserInterface.NavigatorPanel.Status"),

	/**
	 * The response flagged column displays whether or not a logged response was flagged.
	 */
	ITEM_REVIEW_FLAGGED_STATUS("item_review_flagged_status", "ItemFlaggedHeader",
			"System.UserInterface.NavigatorPanel.Flagged"),

	/**
	 * The comment flagged column displays whether or not a logged response's comment was flagged.
	 */
	ITEM_COMMENT_FLAGGED_STATUS("item_comment_flagged_status", "CommentFlaggedHeader",
			"System.UserInterface.NavigatorPanel.Flagged"),

	/**
	 * The comment column indicates the presence of a logged response comment.
	 */
	ITEM_HAS_COMMENT("item_has_comment", "CommentsHeader", "System.UserInterface.NavigatorPanel.Comments"),

	/**
	 * The sequence number column of a log item.
	 */
	ITEM_SEQUENCE_NUMBER("item_sequence_number", null, null),

	/**
	 * The journal index column of a log item.
	 */
	ITEM_JOURNAL_INDEX("item_journal_index", null, null),

	/**
	 * The item's title.
	 */
	ITEM_TITLE("item_title", null, null),

	/**
	 * The item's accessible title.
	 */
	ITEM_TITLE_ACCESSIBLE("item_title_accessible", null, null),

	/**
	 * The comment column of a log item.
	 */
	ITEM_COMMENT("item_comment", null, null),

	/**
	 * If the log item is currently displayed.
	 */
	ITEM_CURRENTLY_DISPLAYED("item_currently_displayed", null, null);

	/**
	 * the property container that stores the column headers.
	 */
	private final String headerLocation;

	/**
	 * The key used to retrieve the column header from the property container.
	 */
	private final String headerName;

	/**
	 * The unique name defined for each column.
	 */
	private final String columnName;

	/**
	 * Creates the column defined by the specified values.
	 * 
	 * @param name
	 *            The name of this column, cannot be {@code null}.
	 * @param headerKey
	 *            The property key for this column's header text, may be {@code null}.
	 * @param headerPath
	 *            The resource container path where the property is located, may be {@code null}.
	 */
	private NavigatorColumn(String name, String headerKey, String headerPath)
	{
		// Header key and path may be null; columns built that way have no displayable header and
		// are meant for data only.
		Validator.requireNonNull("name", (Object) name);

		columnName = name;
		headerName = headerKey;
		headerLocation = headerPath;
	}

	/**
	 * Gets the NavigatorColumn that matches the specified value, ignoring case considerations.
	 * 
	 * @param value
	 *            The string value used to obtain a key. It cannot be {@code null}.
	 * 
	 * @return The key associated with the specified value.
	 * 
	 * @throws NoSuchElementException
	 *             If {@code value} does not match any column.
	 */
	public static NavigatorColumn fromString(String value)
	{
		Validator.requireNonNull("value", (Object) value);

		for (NavigatorColumn c : NavigatorColumn.values())
		{
			// Matches against the column name returned by toString, not against the enum constant
			// name, for example "ITEM_TITLE" matches ITEM_TITLE ignoring case.
			if (c.toString().equalsIgnoreCase(value))
			{
				return c;
			}
		}

		throw new NoSuchElementException("Undefined Value: " + value);
	}

	/**
	 * Gets the resource name in which the header for this column is located.
	 * 
	 * @return The resource name of the location of the header
	 */
	public final String getHeaderLocation()
	{
		return headerLocation;
	}

	/**
	 * Gets the localization key for the header of this column.
	 * 
	 * @return The key for the column header
	 */
	public final String getHeaderName()
	{
		return headerName;
	}

	/**
	 * Gets the column name defined for this column.
	 * 
	 * @return This column's name.
	 */
	@Override
	public final String toString()
	{
		return columnName;
	}
}
