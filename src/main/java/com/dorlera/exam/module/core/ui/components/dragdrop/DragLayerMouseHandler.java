/*
 * Forwards mouse events to a DragLayer: drags go to onMouseMoved, plain moves only update the
 * cursor at the pointer position, and presses and releases go to their matching handlers.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DragLayerMouseHandler extends MouseAdapter
{
	final DragLayer layer;

	DragLayerMouseHandler(DragLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final void mouseDragged(MouseEvent e)
	{
		layer.onMouseMoved(e);
	}

	@Override
	public final void mouseMoved(MouseEvent e)
	{
		layer.updateCursor(e.getPoint());
	}

	@Override
	public final void mousePressed(MouseEvent e)
	{
		layer.onMousePressed(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e)
	{
		layer.onMouseReleased(e);
	}
}
