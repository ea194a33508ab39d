/*
 * Supplies the comment review screen's text and colors. Each item's status label, tooltip and
 * color come from whether it was presented and whether it has a comment. Section summaries and
 * totals come from resource templates and per-section commented and uncommented counts. Labels
 * that never change are read from the resource container on first use and then cached.
 */
package vue.exam.driver.ui.generation.templating.model.review;

import com.dorlera.util.Validator;

import java.util.Set;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.generation.templating.TemplateUtils;

public class CommentResourceStrategy extends AbstractReviewResourceStrategy {

	/**
	 * Resource location that holds the unseen and no-comment labels.
	 */
	private static final String COMMENT_LOCATION = "System.UserInterface.ReviewScreen.CommentStatuses";

	private String noCommentLabel;
	private String unseenCommentLabel;

	public CommentResourceStrategy(final ResourceContainer container) {
		super(container);
	}

	@Override
	public String getDefaultReviewTitle() {
		return getContainer().getPropertyResource("System.UserInterface.ReviewScreen", "CommentDefaultTitle");
	}

	@Override
	public String getInstructionText() {
		return getContainer().getPropertyResource("System.UserInterface.ReviewScreen", "CommentInstructions");
	}

	@Override
	public String getItemStatusForeground(final Item item) {

		String result;

		Validator.requireNonNull("item", item);
		item.getComment();
		// Unseen items and items without a comment both get the highlighted color, so only a
		// presented item with a comment uses the normal foreground.
		if (!item.isPresented() || !item.hasComment()) {
			result = TemplateUtils.toHexString(getHighlightedForegroundColor());
		} else {
			result = TemplateUtils.toHexString(getForegroundColor());
		}

		return result;
	}

	@Override
	public String getItemStatusLabel(final Item item) {
		Validator.requireNonNull("item", item);

		// The checks run in this order, so an unseen item shows the unseen label even if it has a
		// comment.
		if (!item.isPresented()) {
			return getUnseenCommentLabel();
		} else if (item.hasComment()) {
			// The trimmed comment is cut to 10 characters: "Check this answer" becomes "Check
			// this...". A comment of exactly 10 characters also gains the ellipsis, and a comment
			// of only spaces trims to an empty label.
			final String comment = item.getComment().trim();
			return elideText(comment, 10);
		} else {
			return getNoCommentLabel();
		}
	}

	@Override
	public String getItemToolTip(final Item item) {
		Validator.requireNonNull("item", item);

		if (!item.hasComment()) {
			return "";
		}

		// The tooltip uses the untrimmed comment with a 50-character limit.
		final String str = item.getComment();
		return elideText(str, 50);
	}

	@Override
	public String getNegativeCountLabel() {
		return getContainer().getPropertyResource(REVIEW_TOTALS_LOCATION, "TotalUncommentedItems");
	}

	private String getNoCommentLabel() {
		// Read from the container on the first call, then reused for the life of this instance.
		if (noCommentLabel == null) {
			noCommentLabel = getContainer().getPropertyResource(COMMENT_LOCATION, "NoCommentLabel");
		}
		return this.noCommentLabel;
	}

	@Override
	public String getPositiveCountLabel() {
		return getContainer().getPropertyResource(REVIEW_TOTALS_LOCATION, "TotalCommentedItems");
	}

	@Override
	public String getPresentationalSectionSummary(final PresentationalSection section) {
		Validator.requireNonNull("section", section);

		final String itemLabel = getItemCountLabel(section.getItemCount());
		// For a section with 3 items, the "Items" template has ${itemCount} replaced by 3, and
		// that text then fills ${Item} in the comment template.
		return getContainer().getPropertyResource(ITEM_COUNTS_LOCATION, "CommentTemplate").replace("${Item}",
				itemLabel);
	}

	@Override
	public int getTotalNegativeCount(final Set<PresentationalSection> sections) {
		Validator.requireNonNull("sections", (Object) sections);

		// An empty set gives 0.
		int total = 0;
		for (final PresentationalSection section : sections) {
			total += section.getUncommentedCount();
		}
		return total;
	}

	@Override
	public int getTotalPositiveCount(final Set<PresentationalSection> sections) {
		Validator.requireNonNull("sections", (Object) sections);

		int total = 0;
		for (final PresentationalSection section : sections) {
			total += section.getCommentedCount();
		}
		return total;
	}

	private String getUnseenCommentLabel() {
		if (unseenCommentLabel == null) {
			unseenCommentLabel = getContainer().getPropertyResource(COMMENT_LOCATION, "UnseenLabel");
		}
		return this.unseenCommentLabel;
	}

	@Override
	public boolean isSelectedForReview(final boolean question, final boolean comment) {
		// The question flag is ignored, so only the comment-review flag decides selection here.
		return comment;
	}
}
