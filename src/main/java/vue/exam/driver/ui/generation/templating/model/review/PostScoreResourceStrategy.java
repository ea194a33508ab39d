/*
 * Supplies the review screen's text and colors after scoring, when each item is shown as correct,
 * incorrect or unseen. Status labels are read once from the container's CORRECT_LOCATION property
 * group and kept in fields for later calls. Titles, instructions and count labels are read again
 * under LOCATION on every call. Section summaries fill a container template with count strings
 * from the inherited helpers, and the totals add up the per-section counts from
 * PresentationalSection.
 */
package vue.exam.driver.ui.generation.templating.model.review;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.util.Set;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.generation.templating.TemplateUtils;

public class PostScoreResourceStrategy extends AbstractReviewResourceStrategy {
	
	/**
	 * Lazily filled label caches. Each stays null until it is first needed, and a null resource
	 * leaves the field null, so the lookup runs again on the next call.
	 */
	private String correctLabel;
	private String incorrectLabel;
	private String unseenLabel;

	
	public PostScoreResourceStrategy(ResourceContainer container) {
		super(container);
	}
	
	private String getCorrectLabel() {
		if (correctLabel == null) {
			correctLabel = getContainer().getPropertyResource(CORRECT_LOCATION, "CorrectLabel");
		}
		return correctLabel;
	}
	
	private static final String UNSCORED_STATUS_LABEL = "";
	/**
	 * Property group that holds the CorrectLabel, IncorrectLabel and UnseenLabel entries read
	 * below.
	 */
	private static final String CORRECT_LOCATION = "System.UserInterface.ReviewScreen.CorrectStatuses";

	

	@Override
	public String getDefaultReviewTitle() {
		return getContainer().getPropertyResource(LOCATION + "", "PostScoreDefaultTitle");
	}
	
	private String getIncorrectLabel() {
		if (incorrectLabel == null) {
			incorrectLabel = getContainer()
					.getPropertyResource(CORRECT_LOCATION, "IncorrectLabel");
		}
		return incorrectLabel;
	}

	@Override
	public String getInstructionText() {
		return getContainer().getPropertyResource(LOCATION + "", "PostScoreInstructions");
	}

	@Override
	public String getItemStatusForeground(Item item) {
		Validator.requireNonNull("item", item);

		Color color;
		// Only a presented, scored and correct item gets the normal color; an unseen, unscored or
		// incorrect item is highlighted.
		if (item.isPresented() && item.isScored() && item.isCorrect()) {
			color = getForegroundColor();
		} else {
			color = getHighlightedForegroundColor();
		}

		return TemplateUtils.toHexString(color);
	}

	@Override
	public String getItemStatusLabel(Item item) {
		Validator.requireNonNull("item", item);

		// A presented but unscored item matches no branch and keeps this empty label. For example,
		// presented, scored and not correct gives the incorrect label, while an item that was not
		// presented gives the unseen label whatever its score.
		String label = "";
		if (!item.isPresented()) {
			if (unseenLabel == null) {
				unseenLabel = getContainer().getPropertyResource(CORRECT_LOCATION, "UnseenLabel");
			}

			label = unseenLabel;
		} else if (item.isScored() && !item.isCorrect()) {
			if (incorrectLabel == null) {
				incorrectLabel = getContainer().getPropertyResource(CORRECT_LOCATION, "IncorrectLabel");
			}

			label = incorrectLabel;
		} else if (item.isScored() && item.isCorrect()) {
			if (correctLabel == null) {
				correctLabel = getContainer().getPropertyResource(CORRECT_LOCATION, "CorrectLabel");
			}

			label = correctLabel;
		}

		return label;
	}

	@Override
	public String getNegativeCountLabel() {
		return getContainer().getPropertyResource(LOCATION + ".ReviewTotals",
				"TotalIncorrectItems");
	}

	@Override
	public String getPositiveCountLabel() {
		return getContainer().getPropertyResource(LOCATION + ".ReviewTotals",
				"TotalCorrectItems");
	}

	@Override
	public String getPresentationalSectionSummary(PresentationalSection section) {
		Validator.requireNonNull("section", section);

		int itemCount = section.getItemCount();
		int questionCount = section.getQuestionCount();
		int incorrectCount = section.getIncorrectCount();
		int unseenCount = section.getUnseenCount();

		String itemCountStr = getItemCountLabel(itemCount);

		String questionCountStr = getQuestionCountLabel(questionCount);

		String incorrectCountStr = generateExpandedCountString(incorrectCount, "Incorrect", "Incorrects",
				"${itemIncorrectCount}");

		String unseenCountStr = generateExpandedCountString(unseenCount, "Unseen", "Unseens",
				"${itemUnseenCount}");

		// Each replace swaps every literal occurrence of its placeholder, so a placeholder the
		// template lacks has no effect.
		return getContainer().getPropertyResource(LOCATION + ".ItemCounts", "PostscoreTemplate")
				.replace("${Item}", itemCountStr).replace("${Incorrect}", incorrectCountStr)
				.replace("${Question}", questionCountStr).replace("${Unseen}", unseenCountStr);
	}

	@Override
	public int getTotalNegativeCount(Set<PresentationalSection> sections) {
		Validator.requireNonNull("sections", (Object) sections);

		// An empty set gives 0, and each section counts as incorrect only its scored items that
		// are not correct.
		int count = 0;
		for (PresentationalSection section : sections) {
			count += section.getIncorrectCount();
		}

		return count;
	}

	@Override
	public int getTotalPositiveCount(Set<PresentationalSection> sections) {
		Validator.requireNonNull("sections", (Object) sections);

		// Adds each section's correct count, so sections with 4 and 6 correct items give 10.
		int count = 0;
		for (PresentationalSection section : sections) {
			count += section.getCorrectCount();
		}

		return count;
	}
	
	private String getUnseenLabel() {
		if (unseenLabel == null) {
			unseenLabel = getContainer().getPropertyResource(CORRECT_LOCATION,
					"UnseenLabel");
		}
		return unseenLabel;
	}

	@Override
	public boolean isSelectedForReview(final boolean isSelected, final boolean isScored) {
		// Review selection follows the selected flag alone; the scored flag does not change the
		// result.
		return isSelected;
	}
}
