package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import pearson.loft.LoftContext;
import pearson.loft.LoftStrategyProvider;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 *The {\link #LoftOrdering} extends the {\@link BaseOrdering} to
 * handle processing of a 'LOFT'-based ordering strategy.
 */
public final class LoftOrdering extends BaseOrdering {

	/**
	 * {\@inheritDoc}
	 *
	 * @return the label depicting the ordering strategy name, which is 'lft'.
	 */
	@Override
	public final String getStrategyName() {
		return "lft";
	}

	private Iterator<ContentNode> iterator;

	@Override
	protected final void onNodeConsumed(SelectionResult result) {
		// PASS: No action required.
	}

	/**
	 * {\@inheritDoc}
	 */
	@Override
	protected final SelectionResult selectNext(SelectionResult result) {

		SelectionResult next = result;

		// A non-null result passed in is returned unchanged; only a null result advances the
		// iterator.
		if (result == null) {
			next = iterator.hasNext()
					? SelectionResult.makeSelection(iterator.next())
					: SelectionResult.makeExhausted();
		}

		return next;
	}

	/**
	 * {\@inheritDoc}
	 */
	@Override
	protected final void initialize(ContentNode source, List<ContentNode> nodes) {

		LoftStrategyProvider loftStrategyProvider =
				getOwner2().getServiceProvider(LoftStrategyProvider.class);
		LoftContext loftContext = loftStrategyProvider.getLoftContext();

		boolean isSection = false;
		boolean isItem = false;

		for (ContentNode node : nodes) {
			Validator.requireNonNull("node", node);

			// A node counts as an item or section either by its own type or through the type of
			// the node it refers to.
			isItem |= NodeType.ITEM.equals(node.getType())
					|| NodeType.ITEM.equals(node.getAttribute(
							AttributeKey.SYS_REF_TYPE));

			isSection |= NodeType.SECTION.equals(node.getType())
					|| NodeType.SECTION.equals(node.getAttribute(
							AttributeKey.SYS_REF_TYPE));
		}

		// Mixed lists are rejected; a list with neither kind is passed through as given.
		if (isItem && isSection) {
			throw new IllegalArgumentException("The LOFT ordering requires nodes to be "
					+ "order to be either all Items or all Sections.");
		}

		// For items, the LOFT context supplies the selection and the given nodes are ignored; for
		// sections, or when no LOFT applies and there is no context, the given order is kept.
		List<ContentNode> selection = isItem && loftContext != null
				? loftContext.getSelection(getOwner2())
				: nodes;

		// Wrapped unmodifiable, so the iterator cannot remove from the underlying list.
		selection = Collections.unmodifiableList(selection);
		this.iterator = selection.iterator();

	}


}
