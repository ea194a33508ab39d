/*
 * Fluent setter that writes straight into the package-private fields of the Item it was created
 * with, so changes show at once through that item's getters and label methods. Every setter
 * returns this so calls chain, and none checks its argument, so nulls are stored as given.
 */
package vue.exam.driver.ui.generation.templating.model.review;

import vue.exam.driver.control.sequencing.CompletionStatus;

public class Item$Config {

	/**
	 * The item whose fields every setter changes.
	 */
	final Item outer;

	public Item$Config(final Item item) {
		outer = item;
	}

	public Item$Config setComment(final String comment) {
		outer.comment = comment;
		return this;
	}

	public Item$Config setComplete(final boolean complete) {
		outer.complete = complete;
		return this;
	}

	public Item$Config setCompleteStatus(final CompletionStatus completeStatus) {
		outer.completeStatus = completeStatus;
		return this;
	}

	public Item$Config setCorrect(final boolean correct) {
		outer.correct = correct;
		return this;
	}

	public Item$Config setPresented(final boolean presented) {
		outer.presented = presented;
		return this;
	}

	public Item$Config setQuestion(final boolean question) {
		outer.question = question;
		return this;
	}

	public Item$Config setScored(final boolean scored) {
		outer.scored = scored;
		return this;
	}

	public Item$Config setSelectedForCommentReview(final boolean selectedForCommentReview) {
		outer.selectedForCommentReview = selectedForCommentReview;
		return this;
	}

	public Item$Config setSelectedForItemReview(final boolean selectedForItemReview) {
		outer.selectedForItemReview = selectedForItemReview;
		return this;
	}

	public Item$Config setTitle(final String title) {
		outer.title = title;
		return this;
	}

	/**
	 * A null ordinal leaves the ordinal placeholder empty in the item's label.
	 */
	public Item$Config setOrdinal(final Integer ordinal) {
		outer.ordinal = ordinal;
		return this;
	}
}
