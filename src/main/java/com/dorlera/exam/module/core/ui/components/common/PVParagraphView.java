package com.dorlera.exam.module.core.ui.components.common;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.View;

/**
 * Subclass of {@link ParagraphView} to allow contents to break line instead
 * of escaping pane width.
 * 
 */
public final class PVParagraphView extends ParagraphView {

	/**
	 * A zero minimum width lets the paragraph wrap to the pane width.
	 */
	@Override
	public float getMinimumSpan(final int axis) {
		switch (axis) {
		case View.X_AXIS:
			return 0;
		case View.Y_AXIS:
			return super.getMinimumSpan(axis);
		default:
			throw new IllegalArgumentException("Invalid axis: " + axis);
		}
	}

	/**
	 * Constructs <code>PVParagraphView</code> from <em>elem</em>
	 * @param elem the element to represent
	 */
	public PVParagraphView(final Element elem) {
		super(elem);
	}
}
