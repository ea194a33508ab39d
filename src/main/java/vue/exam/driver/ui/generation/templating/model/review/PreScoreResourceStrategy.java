/*
 * Supplies the review screen's text and colors before scoring, when items are described by their
 * CompletionStatus rather than by correctness. Each of the four status labels is read once from
 * the COMPLETE_STATUSES property group and kept in a field. Titles, instructions and count labels
 * are read again under LOCATION on every call. Section summaries fill a container template with
 * count strings from the inherited helpers, including a combined unseen-plus-incomplete figure,
 * and the totals add up per-section complete and incomplete counts.
 */
package vue.exam.driver.ui.generation.templating.model.review;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.util.Set;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.CompletionStatus;
import vue.exam.driver.ui.generation.templating.TemplateUtils;

public class PreScoreResourceStrategy extends AbstractReviewResourceStrategy {
	
	private static final String COMPLETE_STATUSES = "System.UserInterface.ReviewScreen.CompleteStatuses";

	/**
	 * Lazily filled label caches, one for each CompletionStatus value the switch handles. A null
	 * resource is fetched again on the next call.
	 */
	private String completeStatusLabel;

	private String incompleteStatusLabel;

	private String unseenStatusLabel;

	private String seenStatusLabel;

	public PreScoreResourceStrategy(final ResourceContainer container) {
		super(container);
	}

	@Override
	public String getDefaultReviewTitle() {
		return getContainer().getPropertyResource(LOCATION + "", "PreScoreDefaultTitle");
	}

	@Override
	public String getInstructionText() {
		return getContainer().getPropertyResource(LOCATION + "", "PreScoreInstructions");
	}

	@Override
	public String getItemStatusForeground(Item item) {
		Validator.requireNonNull("item", item);

		Color color;
		item.getCompleteStatus();
		// Calling equals on the constant sends a null status to the highlighted branch instead of
		// throwing; only COMPLETE items get the normal color.
		if (CompletionStatus.COMPLETE.equals(item.getCompleteStatus())) {
			color = getForegroundColor();
		} else {
			color = getHighlightedForegroundColor();
		}

		return TemplateUtils.toHexString(color);
	}

	@Override
	public String getItemStatusLabel(Item item) {
		Validator.requireNonNull("item", item);

		String label;
		CompletionStatus status = item.getCompleteStatus();
		// A null status makes this switch throw NullPointerException, and any constant other than
		// the four handled ones reaches the default and throws IllegalStateException.
		switch (status) {
		case COMPLETE:
			if (completeStatusLabel == null) {
				completeStatusLabel = getContainer().getPropertyResource(COMPLETE_STATUSES, "CompleteLabel");
			}

			label = completeStatusLabel;
			break;
		case INCOMPLETE:
			if (incompleteStatusLabel == null) {
				incompleteStatusLabel = getContainer()
						.getPropertyResource(COMPLETE_STATUSES, "IncompleteLabel");
			}

			label = incompleteStatusLabel;
			break;
		case UNSEEN:
			if (unseenStatusLabel == null) {
				unseenStatusLabel = getContainer().getPropertyResource(COMPLETE_STATUSES, "UnseenLabel");
			}

			label = unseenStatusLabel;
			break;
		case SEEN:
			if (seenStatusLabel == null) {
				seenStatusLabel = getContainer().getPropertyResource(COMPLETE_STATUSES, "SeenLabel");
			}

			label = seenStatusLabel;
			break;
		default:
			throw new IllegalStateException("Unknown complete status encountered: " + status.name());
		}

		return label;
	}

	@Override
	public String getNegativeCountLabel() {
		return getContainer().getPropertyResource(LOCATION + ".ReviewTotals",
				"TotalIncompleteItems");
	}

	@Override
	public String getPositiveCountLabel() {
		return getContainer().getPropertyResource(LOCATION + ".ReviewTotals",
				"TotalCompleteItems");
	}

	@Override
	public String getPresentationalSectionSummary(PresentationalSection section) {
		Validator.requireNonNull("section", section);

		int itemCount = section.getItemCount();
		int questionCount = section.getQuestionCount();
		int incompleteCount = section.getIncompleteCount();
		int unseenCount = section.getUnseenCount();

		String itemCountStr = getItemCountLabel(itemCount);

		String questionCountStr = getQuestionCountLabel(questionCount);

		String incompleteCountStr = generateExpandedCountString(incompleteCount, "Incomplete", "Incompletes",
				"${itemIncompleteCount}");

		String unseenCountStr = generateExpandedCountString(unseenCount, "Unseen", "Unseens",
				"${itemUnseenCount}");

		// The combined figure is a plain sum of the two counts, so 3 incomplete and 2 unseen items
		// are expanded as 5.
		String unseenIncompleteCountStr = generateExpandedCountString(unseenCount + incompleteCount,
				"UnseenIncomplete", "UnseenIncompletes", "${itemUnseenIncompleteCount}");

		// No placeholder is a substring of another, because each ends in a closing brace. So
		// ${Unseen} leaves ${UnseenIncomplete} intact, and the order of the replace calls does not
		// matter.
		return getContainer().getPropertyResource(LOCATION + ".ItemCounts", "PrescoreTemplate")
				.replace("${Item}", itemCountStr)
				.replace("${Question}", questionCountStr)
				.replace("${Incomplete}", incompleteCountStr)
				.replace("${Unseen}", unseenCountStr)
				.replace("${UnseenIncomplete}", unseenIncompleteCountStr);
	}

	@Override
	public int getTotalNegativeCount(Set<PresentationalSection> sections) {
		Validator.requireNonNull("sections", (Object) sections);

		// Counts every item that is not complete, so together with the positive total below, each
		// item of each given section lands in exactly one of the two totals.
		int count = 0;
		for (PresentationalSection section : sections) {
			count += section.getIncompleteCount();
		}

		return count;
	}

	@Override
	public int getTotalPositiveCount(Set<PresentationalSection> sections) {
		Validator.requireNonNull("sections", (Object) sections);

		int count = 0;
		for (PresentationalSection section : sections) {
			count += section.getCompleteCount();
		}

		return count;
	}

	@Override
	public boolean isSelectedForReview(final boolean isSelected, final boolean isScored) {
		// Returns the selected flag unchanged; the scored flag has no effect here.
		return isSelected;
	}
}
