package vue.exam.driver.ui.generation.templating.model.review;

import com.dorlera.util.Validator;
import com.dorlera.util.StringUtils2;

import java.awt.Color;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.ui.controller.UIColorRole;

public abstract class AbstractReviewResourceStrategy implements
		ReviewResourceStrategy {

	private static final String COLOR_LOCATION = "System.UserInterface.Colors.Content";

	private static final String EMPTY_ITEM_TOOLTIP = "";

	protected static final String ITEM_COUNTS_LOCATION = "System.UserInterface.ReviewScreen.ItemCounts";

	protected static final String REVIEW_TOTALS_LOCATION = "System.UserInterface.ReviewScreen.ReviewTotals";

	/**
	 * Gets a portion of the supplied string, the number of characters set by
	 * <code>maxChars</code>.  This method will add ellipses (...) to the end of the
	 * text if the original text is not shorter than <code>maxChars</code>.
	 * @param text the original text
	 * @param maxChars the maximum number characters returned by this method.
	 * @return a portion of the original string, or an empty string if the original
	 * string is empty.
	 */
	protected static String elideText(final String text, final int maxChars) {

		Validator.requireNonNull("text", (Object) text);

		final String str;

		// Text shorter than maxChars is returned unchanged; text of exactly maxChars is still cut
		// and gets the ellipsis, e.g. 10 chars at maxChars 10 gives those 10 chars plus "...". A
		// negative maxChars makes substring throw.
		if (text.length() < maxChars) {
			str = text;
		} else {
			str = text.substring(0, maxChars) + "...";
		}

		return str;
	}

	/**
	 * The current resource container.
	 */
	private final ResourceContainer container;
	private String defaultDisplayTitle;
	private String defaultQuestionTitle;

	/**
	 * The current label used for placing an ordinal near the title of
	 * the item. Initialized lazily, then cached.
	 */
	private String ordinalLabel;

	private boolean useDisplayTitles;
	private boolean useQuestionTitles;

	protected AbstractReviewResourceStrategy(final ResourceContainer container) {
		Validator.requireNonNull("container", container);
		this.container = container;
		// Each setting tries the shared item key first and falls back to the question- or
		// display-specific key only when the shared one is missing.
		useQuestionTitles = Boolean.parseBoolean(getAlternatableProperty("DisplayItemTitles", "DisplayQuestionTitles"));
		useDisplayTitles = Boolean.parseBoolean(getAlternatableProperty("DisplayItemTitles", "DisplayDisplayTitles"));
		defaultDisplayTitle = getAlternatableProperty("DefaultItemTitle", "DefaultDisplayTitle");
		defaultQuestionTitle = getAlternatableProperty("DefaultItemTitle", "DefaultQuestionTitle");
	}

	/**
	 * Generates a string containing a count of items/questions in a section.
	 * 
	 * @param count Numeric count of items/questions
	 * @param singleKey Resource key to use when count == 1
	 * @param pluralKey Resource key to use when count != 1
	 * @param placeholder Name of the placeholder within the resource string to be replaced with count
	 * @return String with numeric count
	 */
	protected final String generateExpandedCountString(final int count, final String singleKey, final String pluralKey, final String placeholder) {

		final String key;
		if (count == 1) {
			key = singleKey;
		} else {
			key = pluralKey;
		}

		final String template = container.getPropertyResource(ITEM_COUNTS_LOCATION, key);
		// Every occurrence of the placeholder is replaced, e.g. "${itemCount} Items" with count 3
		// gives "3 Items"; zero uses the plural key.
		return template.replace(placeholder, String.valueOf(count));
	}

	/**
	 * Gets the resource associated with the specified name.  If no 
	 * such resource exists, returns the alternate resource.  
	 * @param primaryName the primary resource name 
	 * @param alternateName the alternate resource name.
	 * @return the value.
	 */
	private String getAlternatableProperty(final String primaryName, final String alternateName) {
		String result;
		try {
			result = container.getPropertyResource("System.UserInterface.ReviewScreen", primaryName);
		} catch (final ResourceNotFoundException e) {
			// If the alternate is also missing, its ResourceNotFoundException propagates to the
			// caller.
			result = container.getPropertyResource("System.UserInterface.ReviewScreen", alternateName);
		}
		return result;
	}

	protected final ResourceContainer getContainer() {
		return container;
	}

	/**
	 * Gets the color currently used to display text.
	 * @return the color.
	 */
	protected final Color getForegroundColor() {
		return container.getColorResource(COLOR_LOCATION, UIColorRole.FOREGROUND.getName(), true);
	}

	/**
	 * Gets the color currently used to display highlighted text.
	 * @return the color.
	 */
	protected final Color getHighlightedForegroundColor() {
		return container.getColorResource(COLOR_LOCATION, UIColorRole.EMPHASIS_FOREGROUND.getName(), true);
	}

	/**
	 * Generates a string containing the item count of a section.
	 * @param itemCount Numeric count of items in a section.
	 * @return String with numeric item count.
	 */
	protected final String getItemCountLabel(final int itemCount) {
		return generateExpandedCountString(itemCount, "Item", "Items", "${itemCount}");
	}

	@Override
	public String getItemLabel(final String title, final Integer ordinal) {
		// Titles over 100 chars keep only 99 plus "...", so a 101-char title becomes 102 chars;
		// exactly 100 stays unchanged. A null title throws.
		final String trimmedTitle = title.length() > 100 ? title.substring(0, 99) + "..." : title;
		// A null ordinal becomes an empty string, leaving the title with no number.
		final String ord = ordinal == null ? "" : String.valueOf(ordinal);
		return getOrdinalLabel()//
				.replace("${itemOrdinal}", String.valueOf(ord)) //
				.replace("${itemTitle}", trimmedTitle);
	}

	@Override
	public String getItemTitle(final SequenceItem item) {
		// An item with any response models counts as a question and uses the question title
		// settings and default.
		final boolean useQuestions = item.getResponseModels().length > 0;
		final boolean userDefinedTitle = useQuestions ? useQuestionTitles : useDisplayTitles;
		final Boolean displayItemTitle = item.isTitleDisplayed();
		final String title = item.getTitle();
		final boolean displayTitle = useItemTitle(userDefinedTitle, displayItemTitle, title);
		final String result = useQuestions ? defaultQuestionTitle : defaultDisplayTitle;
		return displayTitle ? item.getTitle() : result;
	}

	@Override
	public String getItemToolTip(final Item item) {
		return EMPTY_ITEM_TOOLTIP;
	}

	private String getOrdinalLabel() {
		// The label is read once and cached; later resource changes are not seen.
		if (ordinalLabel == null) {
			ordinalLabel = container.getPropertyResource("System.UserInterface.ReviewScreen.Ordinal", "OrdinalLabel");
		}
		return ordinalLabel;
	}

	/**
	 * Gets the string for an activity header in the review screen.
	 * @param sectionName Text for the section
	 * @return Text for entire section header
	 */
	@Override
	public String getPresentationalSectionHeader(final String sectionName) {
		return container.getPropertyResource("System.UserInterface.ReviewScreen", "SectionSufix").replace("${sectionName}", sectionName);
	}

	/**
	 * Generates a string containing the question count of a section.
	 * @param itemCount Numeric count of questions in a section.
	 * @return String with numeric question count.
	 */
	protected final String getQuestionCountLabel(final int itemCount) {
		return generateExpandedCountString(itemCount, "Question", "Questions", "${itemQuestionCount}");
	}

	/**
	 * Returns whether a title is to be displayed.
	 * @param displayByDefault a flag specifying whether titles will be
	 * displayed by default.
	 * @param itemTitleDisplayed a flag indicating if the item has a 
	 * title that should be displayed, or the null reference.
	 * @param title a title, or the null reference.
	 * @return {@code true} if {@code title} should be displayed.
	 */
	private static boolean useItemTitle(final boolean displayByDefault, final Boolean itemTitleDisplayed, final String title) {
		boolean result = false;
		// An explicit FALSE, a null title or a blank title always hides the title; otherwise TRUE
		// shows it, and null defers to the default flag.
		if (title != null && !StringUtils2.isBlank(title) && !Boolean.FALSE.equals(itemTitleDisplayed)) {
			if (Boolean.TRUE.equals(itemTitleDisplayed) || itemTitleDisplayed == null && displayByDefault) {
				result = true;
			}
		}
		return result;
	}
}
