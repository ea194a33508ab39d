/*
 * Restores a saved viewing state to the active document panel of a PDF viewer. run applies the
 * saved zoom, reselects the saved side panel and moves the split pane divider only when it
 * differs. It then queues a ViewportStateRestorer on the Swing event queue, so that viewport work
 * runs after these changes. The saved state is read from the monitor's restoreState at run time,
 * so it must be set before the task runs.
 */
package pearson.exam.ui;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.MultiPageDocumentViewport;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.SidePanel;

final class RestorePositionTask implements Runnable {
	final String documentName;
	final PDFViewer viewer;
	final PdfStateMonitor position;
	final boolean restoreSidePanel;

	RestorePositionTask(PdfStateMonitor position2, String title, PDFViewer viewer2, boolean restoreSidePanel) {
		position = position2;
		documentName = title;
		viewer = viewer2;
		this.restoreSidePanel = restoreSidePanel;
	}

	@Override
	public final void run() {
		PdfStateMonitor.logger.info(new StringBuilder("Restore position task started for ").append(documentName).append(" to ").append(position.restoreState.displayString()).toString());
		DocumentPanel activeDocumentPanel;
		MultiPageDocumentViewport viewport = (MultiPageDocumentViewport)
				(activeDocumentPanel = viewer.getActiveDocumentPanel()).getViewport();
		// The viewport must sit directly inside a JSplitPane, or this cast fails.
		JSplitPane parent = (JSplitPane) viewport.getParent();
		
		activeDocumentPanel.setZoom(position.restoreState.getZoom());
		selectSavedSidePanel(activeDocumentPanel);

		int dividerLocation = parent.getDividerLocation(), divider = position.restoreState.getDivider();
		if (dividerLocation != divider) {
			parent.setDividerLocation(divider);
		}
		
		SwingUtilities.invokeLater(new ViewportStateRestorer(this, viewport));

	}

	private void selectSavedSidePanel(DocumentPanel panel) {
		if (!(position.restoreState.getSidePanel() == null
				|| position.restoreState.getSidePanel().isEmpty())) {
			for (Object candidate : panel.getSidePanels()) {
				SidePanel sidePanel = (SidePanel) candidate;
				// Side panels are matched by fully qualified class name; with no match or no saved
				// name, the current selection stays.
				if (sidePanel.getClass().getName()
						.equals(position.restoreState.getSidePanel())) {
					viewer.getActiveDocumentPanel()
							.setSelectedSidePanel(sidePanel);
					return;
				}
			}
		}

	}
}
