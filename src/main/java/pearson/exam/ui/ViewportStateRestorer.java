/*
 * Runnable that scrolls a multi-page document viewport back to the position saved in the owning
 * restore task, marks that position clear, logs it and reapplies its state, reading everything
 * through the owner's fields.
 */
package pearson.exam.ui;

import java.awt.Adjustable;

import org.faceless.pdf2.viewer2.MultiPageDocumentViewport;

final class ViewportStateRestorer implements Runnable {

	final MultiPageDocumentViewport viewport;

	final RestorePositionTask owner;

	ViewportStateRestorer(final RestorePositionTask task, final MultiPageDocumentViewport viewport) {
		super();
		this.owner = task;
		this.viewport = viewport;
	}

	@Override
	public final void run() {
		Adjustable restoreY;
		Adjustable restoreX;
		int x, y;
		restoreX = this.viewport.getAdjustable(Adjustable.HORIZONTAL);
		restoreY = this.viewport.getAdjustable(Adjustable.VERTICAL);
		x = owner.position.restoreState.getHorizontalScrollBarValue();
		y = owner.position.restoreState.getVerticalScrollBarValue();
		// Saved values above a scrollbar's current maximum are clamped, so a saved 900 against a
		// maximum of 600 becomes 600. Values below the minimum are passed through unchanged.
		if (x > restoreX.getMaximum()) {
			x = restoreX.getMaximum();
		}
		if (y > restoreY.getMaximum()) {
			y = restoreY.getMaximum();
		}
		viewport.setAdjustableValues(x, y);
		owner.position.state = PdfState.CLEAR;
		PdfStateMonitor.logger.info(new StringBuilder("PDF ").append(owner.documentName).append(" restored to ").append(owner.position.restoreState.displayString()).toString());
		owner.position.applyState("queueRestore:Completion", owner.restoreSidePanel, owner.viewer, owner.documentName);
	}
}
