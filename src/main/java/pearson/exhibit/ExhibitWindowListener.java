/*
 * Saves and restores exhibit window state when a window closes and opens. On close it records the
 * window's location and size into the shared ExhibitWindowState if the manager's rememberState is
 * set, then for each listed exhibit deactivates its ExhibitState, saves spreadsheets and drops its
 * page. On open it reselects the stored active tab when a tabbed pane exists, otherwise it
 * restores the scroll position of the first PageScrollPane.
 */
package pearson.exhibit;

import com.dorlera.util.Validator;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;

import vue.exam.driver.ui.dialog.PageScrollPane;

final class ExhibitWindowListener extends WindowAdapter {
	private final ExhibitWindowState exhibitWindowState;
	private final JTabbedPane tabbedPane;
	private final PageScrollPane[] tabs;
	final ExhibitStateManager controller;

	ExhibitWindowListener(ExhibitStateManager controller, ExhibitWindowState exhibitWindowState,
			JTabbedPane tabbedPane, PageScrollPane[] tabs) {
		super();
		this.controller = controller;
		Validator.requireNonNull("exhibitWindowState", exhibitWindowState);
		Validator.requireNonNull("tabs", (Object) tabs);
		this.exhibitWindowState = exhibitWindowState;
		this.tabbedPane = tabbedPane;
		this.tabs = tabs;
	}

	@Override
	public final void windowClosed(WindowEvent event) {
		if (this.controller.rememberState) {
			Window window = event.getWindow();
			this.exhibitWindowState.setLocation(window.getLocation());
			this.exhibitWindowState.setSize(window.getSize());
		}

		// Deactivate every shown exhibit and let go of its page.

		for (String exhibitName : this.exhibitWindowState.getExhibits()) {
			// Exhibits without a state in the manager are skipped.
			ExhibitState state = this.controller.getExhibitState(exhibitName);
			if (state != null) {
				state.setActive(false);
				// Spreadsheets must be saved before clearCurrentPage, because saving walks the
				// current page and finds nothing once it is cleared.
				state.saveSpreadsheetStateFile();
				state.clearCurrentPage();
			}
		}

		super.windowClosed(event);
	}

	@Override
	public final void windowOpened(WindowEvent event) {
		super.windowOpened(event);
		if (this.tabbedPane != null) {
			// With a tabbed pane, select the tab that was active at close
			// again.
			String activeExhibitName = this.exhibitWindowState.getActiveExhibit();
			if (activeExhibitName != null) {
				ExhibitStateManager.setActiveTabOnEDT(this.tabbedPane, activeExhibitName);
			}
			// Returning here keeps the single-page restore below from running when tabs exist.
			return;
		}
		// Without a tabbed pane, restore position on the single page to
		// display it.
		PageScrollPane pane = this.tabs[0];
		ExhibitStateManager.restorePosition(pane, this.controller.getExhibitState(pane.getPageName()));
	}
}
