package vue.exam.driver.ui.generation.templating.model.review;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.LinkedHashSet;
import java.util.Set;

import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Groups review items under one name. Equality and the hash code use only the name, and items keep
 * their insertion order.
 */
public class PresentationalSection {
	
	private final Set<Item> items = new LinkedHashSet<>();
	
	private final String name;

	private final String title;
	
	/**
	 * Running counter used when the sequence's own ordinals are ignored; it starts at zero and is
	 * never reset.
	 */
	private int lastItemOrdinal;
	
	private final ReviewResourceStrategy resourceStrategy;
	
	private final boolean useOrdinal;

	
	public PresentationalSection(final String name,
			final String title, final ReviewResourceStrategy resourceStrategy,
			final boolean useOrdinal) {
		Validator.requireNonNull("name", (Object) name);
		Validator.requireNonNull("resourceStrategy", resourceStrategy);

		this.name = name;
		// A null title is stored as empty, so getHeader falls back to the name.
		this.title = title == null ? "" : title;
		this.resourceStrategy = resourceStrategy;
		this.useOrdinal = useOrdinal;
	}
	
	public PresentationalSection addItem(Item item) {
		Validator.requireNonNull("item", item);

		// Throws rather than ignoring a repeat, so the counts never see the same item twice.
		// Duplicates are judged by Item's own equals.
		if (!items.add(item)) {
			throw new IllegalArgumentException(
					String.format(
							"Duplicate item [%s] added to presentational section [%s]",
							item.getName(), getName()));
		}

		return this;
	}
	
	/**
	 * Determine whether another object is equal to this presentational section. It
	 * is considered equal if it has the same name.
	 * 
	 * @param obj
	 *            The object to compare this section with
	 * @return A flag indicating whether the other object is equal to this one
	 */
	public boolean equals(Object obj) {
		// Any other type, including null, does not return false; it throws. A null argument fails
		// with a NullPointerException when it reads the class name, so this must not be mixed with
		// other types in one collection.
		if (!(obj instanceof PresentationalSection)) {
			throw new ClassCastException(String.format("Required type %s but found %s",
					getClass().getName(), obj.getClass().getName()));
		}

		return getName().equals(((PresentationalSection) obj).getName());
	}
	
	/**
	 * Returns the number of items within this presentational section with comments
	 * associated to them.
	 * 
	 * @return The number of commented items
	 */
	public int getCommentedCount() {
		int count = 0;
		for (Item item : getItems()) {
			if (item.hasComment()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns the number of items contained with this presentational section that
	 * have been marked as complete.
	 * 
	 * @return The number of complete items
	 */
	public int getCompleteCount() {
		int count = 0;
		for (Item item : getItems()) {
			if (item.isComplete()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns the number of contained items that are correct.
	 * 
	 * @return The number of correct items
	 */
	public int getCorrectCount() {
		int count = 0;

		for (Item item : getItems()) {
			if (item.isCorrect()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns a header to be used with the presentational section. If no title is
	 * defined, the name is used.
	 * 
	 * @return The header associated with the presentational section
	 */
	public String getHeader() {
		String value;
		// A title of only whitespace also counts as blank and falls back to the name.
		if (StringUtils2.isBlank(getTitle())) {
			value = getName();
		} else {
			value = getTitle();
		}

		return resourceStrategy.getPresentationalSectionHeader(value);
	}

	/**
	 * Returns the number of items contained with this presentational section that
	 * have not been marked as complete.
	 * 
	 * @return The number of incomplete items
	 */
	public int getIncompleteCount() {
		int count = 0;
		for (Item item : getItems()) {
			if (!item.isComplete()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns the number of contained scored items that are not correct.
	 * 
	 * @return The number of incorrect items
	 */
	public int getIncorrectCount() {
		int count = 0;

		for (Item item : getItems()) {
			// An unscored item is never counted as incorrect, even when isCorrect is false.
			if (!item.isCorrect() && item.isScored()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns the number of items in the presentational section.
	 * 
	 * @return The number of items presented under the section
	 */
	public int getItemCount() {
		return getItems().size();
	}

	/**
	 * Returns the items that are contained by this presentational section.
	 * 
	 * @return The items being held by the section
	 */
	public Set<Item> getItems() {
		// Returns the live set, so callers can change it directly and skip the duplicate check in
		// addItem.
		return items;
	}

	/**
	 * Returns the name of the presentational section.
	 * 
	 * @return The presentational section name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the ordinal of the item within the section. This value is determined
	 * by using the current sequenceItem and the useOrdinal setting. If the
	 * sequenceItem is not enumerated, this method returns null.
	 * 
	 * @param sequenceItem
	 *            The sequence item currently being processed
	 * @return The ordinal value or null when not enumerated
	 */
	public Integer getItemOrdinal(SequenceItem sequenceItem) {
		if (!sequenceItem.isEnumerated()) {
			return null;
		}

		// With useOrdinal set, a missing ordinal gives null. Without it, each enumerated call
		// increments the counter, so calling twice for the same item gives two different numbers
		// (1, then 2).
		if (useOrdinal) {
			ItemOrdinal itemOrdinal = sequenceItem.getItemOrdinal();
			return itemOrdinal != null ? itemOrdinal.getOrdinal() : null;
		} else {
			lastItemOrdinal++;
			return lastItemOrdinal;
		}
	}

	/**
	 * Returns the number of questions contained with this presentational section.
	 * 
	 * @return The number of questions contained by this presentational section
	 */
	public int getQuestionCount() {
		int count = 0;
		for (Item item : getItems()) {
			if (item.isQuestion()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns the number of items contained within this presentational section
	 * that have been selected.
	 * 
	 * @return The number of selected items
	 */
	public int getSelectedCount() {
		int count = 0;
		for (Item item : getItems()) {
			if (item.isSelected()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns a status summary for the presentational section, as built by the
	 * resource strategy.
	 * 
	 * @return The status to display with this presentational section
	 */
	public String getStatus() {
		return resourceStrategy.getPresentationalSectionSummary(this);
	}

	/**
	 * Returns the title of the presentational section.
	 * 
	 * @return The title associated with this presentational section
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the number of items within this presentational section without
	 * comments associated to them.
	 * 
	 * @return The number of uncommented items
	 */
	public int getUncommentedCount() {
		int count = 0;
		for (Item item : getItems()) {
			if (!item.hasComment()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns the number of items contained within this presentational section that
	 * have yet to be presented. Questions are not counted.
	 * 
	 * @return The number of unseen items
	 */
	public int getUnseenCount() {
		int count = 0;
		for (Item item : getItems()) {
			// Questions are left out, so this differs from a plain count of items that are not
			// presented.
			if (!item.isQuestion() && !item.isPresented()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return getName().hashCode();
	}

}
