package pearson.accommodation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import pearson.visit.TraversalVisitor;

/**
 * Collects a foreground highlighter for every visited component.
 */
final class HighlighterCollector
	implements TraversalVisitor<Component>
{
	/**
	 * The collected highlighters.
	 */
	private final Collection<Highlighter> highlighters = new ArrayList<>();

	/**
	 *
	 * @see pearson.visit.TraversalVisitor#enter(java.lang.Object)
	 */
	@Override
	public final boolean enter(final Component component)
	{
		// This adds one highlighter per visited component, in visiting order. A component visited
		// twice gets two highlighters.
		this.highlighters
			.add(
				new ForegroundHighlighter(component));

		// Returning true continues the traversal into children, so every descendant is collected.
		return true;
	}

	/**
	 * Gets an unmodifiable collection of all Highlighters in this collector.
	 * @return An unmodifiable collection of all Highlighters in this collector.
	 */
	public final Collection<Highlighter> getHighlighters()
	{
		// This is a read-only view, not a copy, so later visits still show up in it.
		return Collections.unmodifiableCollection(this.highlighters);
	}

	/**
	 * Do nothing
	 * @see pearson.visit.TraversalVisitor#leave(java.lang.Object)
	 */
	@Override
	public final boolean leave(final Component unusedComponentParameter)
	{
		// Returning true keeps the traversal going after the subtree is left.
		return true;
	}
}
