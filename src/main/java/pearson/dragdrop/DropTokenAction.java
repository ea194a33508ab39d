/*
 * Swing action that moves the selected token between two managers and repaints the canvas, and
 * does nothing while the click layer has input disabled.
 */
package pearson.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.DragDropCanvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DropTokenAction extends AbstractAction {
	
	private static final long serialVersionUID = 5917146145024478127L;
	final TokenClickLayer panel;
	final AbstractTokenPositionManager source;
	final AbstractTokenPositionManager target;
	final DragDropCanvas canvas;

	DropTokenAction(final TokenClickLayer panel, final AbstractTokenPositionManager source, final AbstractTokenPositionManager target, final DragDropCanvas canvas) {
		this.panel = panel;
		this.source = source;
		this.target = target;
		this.canvas = canvas;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		// The drop is ignored unless the click layer accepts input.
		if (!panel.isLayerInputEnabled()) {
			return;
		}

		// TokenKeyBindings.sourceOf and targetOf choose which manager gives the token and which
		// receives it; the transfer then runs on the chosen source.
		TokenKeyBindings.sourceOf(source, target).transferSelectedTo(TokenKeyBindings.targetOf(source, target));
		canvas.repaint();
	}
}
