package pearson.find;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/**
 * Subclass of {@link javax.swing.border.LineBorder} with custom insets.
 */
final class PaddingBorder extends LineBorder {
	/**
	 * Fixed version for serialization of this border.
	 */
	private static final long serialVersionUID = -7039555556464563362L;

	/** The custom {@link Insets} used by this {@code PaddingBorder} */
	private final Insets insets;

	/**
	 * Painting still uses LineBorder's color and thickness; only the reported insets differ.
	 */
	PaddingBorder(final Insets insets, final Color color, final int thickness) {
		super(color, thickness);
		this.insets = insets;
	}

	/**
	 * Returns the desired internal border margins for this border.
	 *
	 * @param component
	 * 		The {@link Component} for which the {@link javax.swing.border.Border} was installed.
	 *
	 * @return The {@link #insets insets}
	 */
	@Override
	public final Insets getBorderInsets(final Component component) {
		// Returns the insets object given to the constructor, not a copy.
		return this.insets;
	}
}
