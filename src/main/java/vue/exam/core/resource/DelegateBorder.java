package vue.exam.core.resource;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A delegate border is a container for a regular Java Border that can be used
 * to allow on-the-fly changing of the borders in UI components.
 *
 */
public class DelegateBorder implements javax.swing.border.Border {

	/** The real border. */
	private javax.swing.border.Border delegate;

	/** {@inheritDoc}. */
	@Override
	public Insets getBorderInsets(final Component c) {

		// No delegate is set at construction; every Border call throws NullPointerException until
		// setDelegate has run.
		return this.delegate.getBorderInsets(c);
	}

	/**
	 * Gets the delegate.
	 *
	 * @return the delegate
	 */
	public javax.swing.border.Border getDelegate() {
		return this.delegate;
	}

	/** {@inheritDoc}. */
	@Override
	public boolean isBorderOpaque() {

		return this.delegate.isBorderOpaque();
	}

	/** {@inheritDoc}. */
	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {

		this.delegate.paintBorder(c, g, x, y, width, height);
	}

	/**
	 * Sets the delegate.
	 *
	 * @param delegate
	 *            the new delegate
	 */
	public void setDelegate(final javax.swing.border.Border delegate) {
		// Swapping the delegate changes the painting of every component that shares this border;
		// it is up to the caller to trigger a repaint.
		this.delegate = delegate;
	}
}
