package com.dorlera.exam.module.core.ui.components.common;

import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.View;

/**
 * Subclass of {@link LabelView} whose minimum width is zero.
 * 
 */
public final class PVLabelView extends LabelView {

	/**
	 * A zero minimum width lets a line break inside this run instead of forcing the pane wider.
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
	 * Constructs <code>PVLabelView</code> from <em>elem</em>
	 * @param elem the element to represent
	 */
	public PVLabelView(final Element elem) {
		super(elem);
	}
}
