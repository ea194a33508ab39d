/*
 * Defines what the review screen asks of its resource source: section headers, titles,
 * instructions, item labels, tooltips, status colors and labels, positive and negative totals with
 * their labels, and section summaries.
 */
package vue.exam.driver.ui.generation.templating.model.review;

import java.util.Set;

import vue.exam.driver.control.sequencing.SequenceItem;

public interface ReviewResourceStrategy {
	
	/**
	 * Interface fields are implicitly public static final. The strategies here use this root
	 * directly or append suffixes such as .ReviewTotals and .ItemCounts to it.
	 */
	final String LOCATION = "System.UserInterface.ReviewScreen";

	String getPresentationalSectionHeader(String header);

	String getDefaultReviewTitle();

	String getInstructionText();

	String getItemTitle(SequenceItem item);

	String getItemLabel(String header, Integer ordinal);

	String getItemToolTip(Item item);

	String getItemStatusForeground(Item item);

	String getItemStatusLabel(Item item);

	int getTotalPositiveCount(Set<PresentationalSection> presentationSections);

	int getTotalNegativeCount(Set<PresentationalSection> presentationSections);
	
	String getPositiveCountLabel();
	
	String getNegativeCountLabel();
	
	String getPresentationalSectionSummary(PresentationalSection section);
	
	boolean isSelectedForReview(boolean isSelected, boolean isScored);

}
