/*
 * Supplies the review screen's data to templates: labels and display settings read from resources
 * under the ReviewScreen location, plus the journal's reviewable items grouped into presentational
 * sections. Instruction text, count labels, default title and positive/negative totals come from a
 * strategy. The strategy is chosen on every call from the sequencer's current review descriptor
 * type. Nothing is cached, so every section or total getter asks the journal again and rebuilds
 * the sections from scratch.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import pearson.navigation.ItemState;
import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.core.content.ReviewType;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.ui.generation.templating.model.review.CommentResourceStrategy;
import vue.exam.driver.ui.generation.templating.model.review.Item;
import vue.exam.driver.ui.generation.templating.model.review.PostScoreResourceStrategy;
import vue.exam.driver.ui.generation.templating.model.review.PreScoreResourceStrategy;
import vue.exam.driver.ui.generation.templating.model.review.PresentationalSection;
import vue.exam.driver.ui.generation.templating.model.review.ReviewResourceStrategy;

public class ReviewScreenModel implements NamespacedBean {

	private static final String LOCATION = "System.UserInterface.ReviewScreen";
	private static final String REVIEW_TOTALS_LOCATION =
			"System.UserInterface.ReviewScreen.ReviewTotals";

	/**
	 * Filled once in the constructor with one strategy each for PRESCORE, POSTSCORE and COMMENT,
	 * all sharing the same resource container; getResourceStrategy looks up the current type here
	 * on every call.
	 */
	private final Map<ReviewType, ReviewResourceStrategy> resourceStrategies =
			new HashMap<ReviewType, ReviewResourceStrategy>(3);

	private final ResourceContainer container;

	private final Sequencer sequencer;

	public ReviewScreenModel(ResourceContainer container, Sequencer sequencer) {
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("container", container);
		this.container = container;
		this.sequencer = sequencer;
		resourceStrategies.put(ReviewType.PRESCORE,
				new PreScoreResourceStrategy(container));
		resourceStrategies.put(ReviewType.POSTSCORE,
				new PostScoreResourceStrategy(container));
		resourceStrategies.put(ReviewType.COMMENT,
				new CommentResourceStrategy(container));
	}

	private static RuntimeNode findPresentationalAncestor(SequenceItem entry) {
		Validator.requireNonNull("entry", entry);
		return entry.getItemDescriptor().getSection().getServiceProvider(
				ItemState.class).getPresentationalAncestor();
	}

	/**
	 * Keys are read under the ReviewScreen location plus ".AccessibleDescription", so
	 * getFlaggedDescription reads "Flagged" from
	 * "System.UserInterface.ReviewScreen.AccessibleDescription".
	 */
	private String getAccessibleDescription(String resourceId) {
		return container.getPropertyResource(LOCATION + ".AccessibleDescription",
				resourceId);
	}

	public String getFlaggedDescription() {
		return getAccessibleDescription("Flagged");
	}

	public String getInstructions() {
		return getResourceStrategy().getInstructionText();
	}

	public String getInstructionsHeader() {
		return container.getPropertyResource(LOCATION, "InstructionsLabel");
	}

	public String getItem() {
		return getAccessibleDescription("Item");
	}

	public String getJumpTo() {
		return getAccessibleDescription("JumpTo");
	}

	@Override
	public NamespaceKey getNameSpace() {
		return NameSpace.REVIEW_SCREEN;
	}

	public String getNegativeCountLabel() {
		return getResourceStrategy().getNegativeCountLabel();
	}

	public String getNotFlaggedDescription() {
		return getAccessibleDescription("NotFlagged");
	}

	/**
	 * A missing or non-numeric DisplayColumns value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getNumberOfColumns() {
		return Integer.parseInt(container.getPropertyResource(LOCATION,
				"DisplayColumns"));
	}

	public String getPositiveCountLabel() {
		return getResourceStrategy().getPositiveCountLabel();
	}

	public Set<PresentationalSection> getPresentationalSections() {
		/*
		 * LinkedHashSet keeps the sections in the order of the reviewable items.
		 */
		SequenceItem[] items = sequencer.getJournal().getReviewableItems(
				sequencer.getReviewDescriptor());
		Set<PresentationalSection> sections = new LinkedHashSet<PresentationalSection>(
				items.length);
		// Items are visited in journal order and grouped by the name of their presentational
		// ancestor; the first item of a section creates it, so items A1, A2 under S and B1 under T
		// give S(A1, A2) followed by T(B1).
		for (SequenceItem entry : items) {
			// A null entry in the journal's array stops the whole build with the validator's
			// exception.
			Validator.requireNonNull("entry", entry);
			ItemState itemState = entry.getItemDescriptor().getSection().getServiceProvider(
					ItemState.class);
			RuntimeNode rn = itemState.getPresentationalAncestor();
			PresentationalSection section = uniqueSection(rn, sections);
			// The ordinal is asked of the section before the item is added to it, and each item
			// gets the strategy of the current review type.
			section.addItem(Item.build(entry, getResourceStrategy(),
					section.getItemOrdinal(entry)));
		}
		return sections;
	}

	/**
	 * Resolved per call rather than stored, so a change of review descriptor on the sequencer
	 * changes labels and counts without a new model.
	 */
	private ReviewResourceStrategy getResourceStrategy() {
		return resourceStrategies.get(sequencer.getReviewDescriptor().getType());
	}

	public String getTitle() {
		String title = sequencer.getReviewDescriptor().getTitle();
		// A title set on the review descriptor wins; only a null title falls back to the
		// strategy's default.
		return (title == null) ? getResourceStrategy().getDefaultReviewTitle()
				: title;
	}

	public int getTotalItemCount() {
		int count = 0;
		// Calls getPresentationalSections, so each total re-reads the journal and rebuilds every
		// section before summing.
		for (PresentationalSection section : getPresentationalSections()) {
			count += section.getItemCount();
		}
		return count;
	}

	public String getTotalItemCountLabel() {
		return container.getPropertyResource(REVIEW_TOTALS_LOCATION, "TotalItems");
	}

	public int getTotalNegativeCount() {
		return getResourceStrategy().getTotalNegativeCount(
				getPresentationalSections());
	}

	public int getTotalPositiveCount() {
		return getResourceStrategy().getTotalPositiveCount(
				getPresentationalSections());
	}

	public int getTotalSelectedCount() {
		int count = 0;
		for (PresentationalSection section : getPresentationalSections()) {
			count += section.getSelectedCount();
		}
		return count;
	}

	public String getTotalSelectedCountLabel() {
		return container.getPropertyResource(REVIEW_TOTALS_LOCATION,
				"TotalSelectedItems");
	}

	/**
	 * Returns the existing section whose name equals the ancestor's name, found by linear search;
	 * otherwise it builds a new one from the ancestor's name, title and PRESENTATIONAL attribute
	 * and adds it. A set that rejects the new section makes this throw IllegalStateException.
	 */
	private PresentationalSection uniqueSection(RuntimeNode rn, Collection<PresentationalSection> sections) {
		Validator.requireNonNull("rn", rn);
		Validator.requireNonNull("section", sections);
		String name = rn.getName();
		for (PresentationalSection section : sections) {
			if (section.getName().equals(name)) {
				return section;
			}
		}
		Boolean presentational = (Boolean) rn.getSourceNode().getAttribute(
				AttributeKey.PRESENTATIONAL);
		PresentationalSection section = new PresentationalSection(
				rn.getName(), rn.getTitle(), getResourceStrategy(), presentational);
		if (!sections.add(section)) {
			throw new IllegalStateException("Duplicate presentational section!");
		}
		return section;
	}

	public String getDefaultReviewItemDirection() {
		return container.getPropertyResource(LOCATION, "DefaultItemDirection");
	}

	public String getDefaultReviewItemOrientation() {
		return container.getPropertyResource(LOCATION, "DefaultItemOrientation");
	}

	public String getReviewFlaggedDisplayPolicy() {
		return container.getPropertyResource(LOCATION, "ReviewFlaggedDisplayPolicy");
	}

	public String getReviewIncompleteDisplayPolicy() {
		return container.getPropertyResource(LOCATION,
				"ReviewIncompleteDisplayPolicy");
	}

	public String getReviewIncorrectDisplayPolicy() {
		return container.getPropertyResource(LOCATION,
				"ReviewIncorrectDisplayPolicy");
	}

	public boolean isDisplayInstructions() {
		// Boolean.valueOf is true only for "true" in any case; a missing or other value yields
		// false.
		return Boolean.valueOf(container.getPropertyResource(LOCATION,
				"DisplayInstructions"));
	}
}
