package pearson.accommodation;

import java.awt.Color;
import java.awt.Component;

/**
 * Highlights a component by changing its foreground color.
 */
final class ForegroundHighlighter
	implements Highlighter
{
	/**
	 * The highlighted component.
	 */
	private final Component component;

	/**
	 * The foreground color before highlighting.
	 */
	private Color savedForeground;

	/**
	 * @param component the component to highlight
	 */
	ForegroundHighlighter(final Component component) {
		// This holds the component that apply() and revert() act on.
		this.component = component;
	}

	/**
	 *
	 * @see pearson.accommodation.Highlighter#apply(java.awt.Color)
	 */
	@Override
	public final void apply(final Color color)
	{
		// The current foreground is saved on each apply, so revert restores the color from just
		// before the latest apply. Applying twice without a revert in between saves the highlight
		// color itself.
		this.savedForeground = this.component.getForeground();
		this.component.setForeground(color);
	}

	/**
	 *
	 * @see pearson.accommodation.Highlighter#revert()
	 */
	@Override
	public final void revert()
	{
		this.component.setForeground(this.savedForeground);
	}
}
