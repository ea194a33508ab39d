package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration.ColorCategory;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Panel for use as a content pane in a label. It paints a border around its edge
 * when its label is highlighted.
 */
final class HighlightPanel extends JPanel
{
	/**
	 * @param label
	 */
	HighlightPanel(final Label label)
	{
		// A null layout manager means children are placed by their own bounds.
		super(null);
		this.label = label;
		setOpaque(false);
	}

	@Override
	public final void paintComponent(final Graphics g)
	{
		super.paintComponent(g);

		// Only draws the border when the owning label is highlighted; the label is read directly.
		if (label.highlighted)
		{
			// A copy of the graphics keeps the colour and clip changes from reaching later
			// painting; it is disposed afterwards.
			Graphics g2D = g.create();
			// Clip to the panel's bounds before painting the border.
			Rectangle bounds = getBounds();
			g2D.setColor(label.getRuntimeConfiguration().getColor(ColorCategory.HIGHLIGHT_FOREGROUND));

			final int top = 0;
			final int left = 0;
			int width = bounds.width;
			int height = bounds.height;
			g2D.clipRect(left, top, width, height);
			// With a thickness of 2 in a 100 pixel wide panel, the right edge strip starts at
			// x=98.
			final int right = width - BORDER_THICKNESS;
			final int bottom = height - BORDER_THICKNESS;

			// left
			g2D.fillRect(left, top, BORDER_THICKNESS, height);

			// bottom
			g2D.fillRect(left, bottom, width, BORDER_THICKNESS);

			// right
			g2D.fillRect(right, top, BORDER_THICKNESS, height);

			// top
			g2D.fillRect(left, top, width, BORDER_THICKNESS);

			g2D.dispose();
		}
	}

	final Label label;

	private final static int BORDER_THICKNESS = 2;
}
