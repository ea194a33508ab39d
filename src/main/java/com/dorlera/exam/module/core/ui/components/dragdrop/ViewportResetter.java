package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.awt.Point;

import javax.swing.JScrollPane;

/**
 * A class to reset the viewport to the origin. 
 */
final class ViewportResetter implements Runnable
{
	/**
	 * @param source
	 * @param pane
	 */
	ViewportResetter(final TokenSource source, final JScrollPane pane)
	{
		this.source = source;
		this.pane = pane;
	}

	@Override
	public final void run()
	{
		// Scrolls back to the top left corner of the content.
		pane.getViewport().setViewPosition(new Point(0, 0));
	}

	final JScrollPane pane;
	/**
	 * Kept with the pane but not read by run.
	 */
	final TokenSource source;
}
