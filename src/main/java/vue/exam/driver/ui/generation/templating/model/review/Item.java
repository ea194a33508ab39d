/*
 * Review-screen row for one sequence item. build copies its state from a SequenceItem through the
 * item's Item$Config. The label, status, color, tooltip and selection methods hand the item or its
 * fields to its ReviewResourceStrategy, which turns that state into display text. The fields stay
 * package-private so Item$Config and the strategies in this package can reach them.
 */
package vue.exam.driver.ui.generation.templating.model.review;

import com.dorlera.util.Validator;

import vue.exam.driver.control.sequencing.CompletionStatus;
import vue.exam.driver.control.sequencing.SequenceItem;

public final class Item {
	

	/**
	 * The title is chosen by the strategy rather than copied from the entry, and count becomes the
	 * ordinal, which may be null.
	 */
	public static Item build(final SequenceItem sequenceEntry, final ReviewResourceStrategy resourceStrategy, final Integer count) {
		Validator.requireNonNull("entry", sequenceEntry);
		Validator.requireNonNull("resourceStrategy", resourceStrategy);

		final Item item = new Item(sequenceEntry.getName(), resourceStrategy);
		item.getConfig()//
		.setComment(sequenceEntry.getComment()) //
		.setComplete(sequenceEntry.isComplete()) //
		.setCompleteStatus(sequenceEntry.getCompleteStatus()) //
		.setCorrect(sequenceEntry.isCorrect()) //
		.setCorrect(sequenceEntry.isCorrect()) //
		.setPresented(sequenceEntry.isPresented()) //
		.setScored(sequenceEntry.isScored()) //
		.setSelectedForCommentReview(sequenceEntry.isSelectedForCommentReview()) //
		.setSelectedForItemReview(sequenceEntry.isSelectedForItemReview()) //
		.setTitle(resourceStrategy.getItemTitle(sequenceEntry)) //
		.setOrdinal(count) //
		.setQuestion(sequenceEntry.isQuestion());

		return item;
	}

	String comment;
	boolean complete;
	CompletionStatus completeStatus;
	boolean correct;
	/**
	 * Created with this during construction, so every item owns one config bound to itself.
	 */
	private Item$Config config = new Item$Config(this);
	private final String name;
	Integer ordinal;
	boolean presented;
	boolean question;
	private final ReviewResourceStrategy resourceStrategy;
	boolean scored;
	boolean selectedForCommentReview;
	boolean selectedForItemReview;
	String title;

	public Item(final String name, final ReviewResourceStrategy resourceStrategy) {

		Validator.requireNonNull("name", (Object) name);
		Validator.requireNonNull("resourceStrategy", resourceStrategy);
		this.name = name;

		this.resourceStrategy = resourceStrategy;
	}

	final String getComment() {
		return comment;
	}

	public final Item$Config getConfig() {
		return config;
	}

	final CompletionStatus getCompleteStatus() {
		return completeStatus;
	}

	final boolean hasComment() {
		// Null and empty comments count as none, but a comment of only spaces still counts as a
		// comment.
		if (comment == null || comment.length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public final Integer getOrdinal() {
		return ordinal;
	}

	public final String getName() {
		return name;
	}

	public final String getLabel() {
		// Passes the stored title and ordinal, not the name.
		return resourceStrategy.getItemLabel(title, ordinal);
	}

	public final String getStatus() {
		return resourceStrategy.getItemStatusLabel(this);
	}

	public final String getColorForStatus() {
		return resourceStrategy.getItemStatusForeground(this);
	}

	public final String getToolTipText() {
		return resourceStrategy.getItemToolTip(this);
	}

	final boolean isComplete() {
		return complete;
	}

	final boolean isCorrect() {
		return correct;
	}

	final boolean isPresented() {
		return presented;
	}

	final boolean isQuestion() {
		return question;
	}

	final boolean isScored() {
		return scored;
	}

	public final boolean isSelected() {
		// The item-review flag goes first and the comment-review flag second; the strategy decides
		// which of them counts.
		return resourceStrategy.isSelectedForReview(selectedForItemReview, selectedForCommentReview);
	}
}
