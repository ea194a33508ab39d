/*
 * Sequences a parent node's children by delegating to one child cursor at a time and moving to the
 * next child when that cursor ends. The NodeSelector supplies the children, and maxSelectCount
 * caps how many are entered. lookAhead peeks and caches a cursor for the pending child, and
 * nextAction reuses that cursor when it advances. Once an advancing call reaches the end, every
 * later request returns END_SEQUENCE.
 */
package vue.exam.driver.control.providers;

import java.util.ArrayList;
import java.util.Collection;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

final class NavigationCursor implements SequencingNavigator {
	private SequencingNavigator currentCursor;
	private final Collection<SequencingNavigator> visitedCursors;
	/**
	 * Latches true when an advancing call ends the sequence; after that, resolveAction
	 * short-circuits to END_SEQUENCE.
	 */
	private boolean advancing;
	private final NodeSequenceProvider childCursorFactory;
	/**
	 * Cursor built while peeking at cachedNode; advancing onto that same child reuses it so peeked
	 * and real state stay in step.
	 */
	private SequencingNavigator cachedCursor;
	private ContentNode cachedNode;
	private final NodeSelector nodeIterator;
	private final RuntimeNode parentNode;
	private int itemsConsumed;
	/**
	 * Cap on children entered; a null maxSelectCount means Integer.MAX_VALUE, that is, effectively
	 * no cap.
	 */
	private final int maxItems;

	NavigationCursor(RuntimeNode src,
			NodeSequenceProvider nodeFactory, 
			NodeSelector iter, Integer maxSelectCount) {
		visitedCursors = new ArrayList<SequencingNavigator>();
		parentNode = src;
		childCursorFactory = nodeFactory;
		nodeIterator = iter;
		maxItems = (maxSelectCount == null) ? Integer.MAX_VALUE : 
			maxSelectCount.intValue();
		
		currentCursor = null;
		advancing = false;
		cachedCursor = null;
		cachedNode = null;
		itemsConsumed = 0;
		return;
	}

	@Override
	public final ItemDescriptor getCurrentItem() {
		if (currentCursor == null) {
			throw new IllegalStateException("No current item");
		}
		return currentCursor.getCurrentItem();
	}

	private ActionDescriptor resolveAction(SequencingNavigator src, boolean advance) {
		if (advancing) {
			return new ActionDescriptor(parentNode, ActionType.END_SEQUENCE);
		}

		if (src != null) {
			// Keep delegating to the child cursor until its sequence ends.
			ActionDescriptor result = advance ? src.nextAction() : src.lookAhead();
			if (result.getAction() != ActionType.END_SEQUENCE) {
				return result;
			}
		}
		
		// next() is called in both modes, but consume() runs only when advancing, so a peek leaves
		// the child pending for the next call.
		ContentNode child = nodeIterator.next();
		// With maxItems 2, a third child is reported as END_SEQUENCE even though the selector
		// still has children. With no child and an unexhausted selector, the result is
		// UNDETERMINED.
		if (child == null || itemsConsumed >= maxItems) {
			if ((child != null) || (nodeIterator.wasExhausted())) {
				advancing = advance;
				return new ActionDescriptor(parentNode, ActionType.END_SEQUENCE);
			}
			advancing = advance;
			return new ActionDescriptor(parentNode, ActionType.UNDETERMINED);
		}
		
		SequencingNavigator cursor;
		if (advance) {
			++itemsConsumed;
			nodeIterator.consume();
			// Identity comparison with the peeked node decides whether the cached cursor can be
			// reused.
			currentCursor = child == cachedNode ? cachedCursor : createCursor(child);
			visitedCursors.add(currentCursor);
			cursor = currentCursor;
		} else {
			if (child != cachedNode) {
				cachedNode = child;
				cachedCursor = createCursor(child);
			}

			cursor = cachedCursor;
			// The selector cannot look past a child that has not been consumed, so a child whose
			// own sequence ends leaves the outcome open until it is consumed.
			ActionDescriptor peeked = cursor.lookAhead();
			return (peeked.getAction() != ActionType.END_SEQUENCE) ? peeked
					: new ActionDescriptor(parentNode, ActionType.UNDETERMINED);
		}
		
		// Recursing with the new child's cursor lets a child whose own sequence is empty fall
		// through to the next child in the same call.
		return resolveAction(cursor, advance);
	}

	@Override
	public final ReviewDescriptor getReviewDescriptor() {
		if (currentCursor == null) {
			throw new IllegalStateException("No current review action.");
		}
		
		return currentCursor.getReviewDescriptor();
	}

	@Override
	public final ActionDescriptor lookAhead() {
		return resolveAction(currentCursor, false);
	}
	
	private SequencingNavigator createCursor(ContentNode src) {
		if (src == null) {
			throw new IllegalArgumentException("Null: src");
		}
		SequencingNavigator result;
		
		if (src.getType().traverseOnLoad()) {
			result = childCursorFactory.loadCursor(src);
		} else {
			// Unboxing requires the ENUMERATE_ITEM attribute to be present on non-traversed nodes.
			boolean enumerated = (Boolean)src.getAttribute(AttributeKey.ENUMERATE_ITEM);
			result = new ItemCursor(parentNode, src, enumerated);
		}

		return result;
	}

	@Override
	public final ActionDescriptor nextAction() {
		return resolveAction(currentCursor, true);
	}

	@Override
	public final ItemOrdinal updateItemOrdinal(ItemOrdinal ordinal) {
		// The cardinal is reset first, then each visited child cursor updates the ordinal in the
		// order it was entered.
		ordinal.setUnknownCardinal();
		for (SequencingNavigator c : visitedCursors) {
			c.updateItemOrdinal(ordinal);
		}
		
		return ordinal;
	}

}
