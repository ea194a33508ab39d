package pearson.exhibit;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.awt.Window;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pearson.exam.ui.ExhibitPage;
import pearson.tabstate.ScrollPositionRestorer;
import pearson.tabstate.TabChangeListener;
import pearson.tabstate.ViewportPositionListener;
import vue.exam.driver.ui.dialog.PageScrollPane;

/**
 * Keeps the state of the exhibits and of the exhibit windows, so that a window opened again shows
 * its exhibits as they were left.
 */
public class ExhibitStateManager implements ExhibitStateRegistry {

	/**
	 * Whether window bounds are kept between openings of an exhibit window.
	 */
	final boolean rememberState;

	/**
	 * Both maps are guarded by this object's lock; every map access in this class goes through a
	 * synchronized method.
	 */
	private final Map<String, ExhibitState> exhibitStates = new HashMap<String, ExhibitState>();

	private final Map<String, ExhibitWindowState> windowStates = new HashMap<String, ExhibitWindowState>();

	/**
	 * @param rememberState whether window bounds are kept between openings of an exhibit window.
	 */
	public ExhibitStateManager(boolean rememberState) {
		this.rememberState = rememberState;
	}

	/**
	 * Selects, on the event dispatch thread, the tab whose component has the given name, ignoring
	 * case.
	 */
	static void setActiveTabOnEDT(final JTabbedPane tabbedPane, final String exhibitName) {
		// Deferred to the event thread, where Swing components are to be changed; the tabs are
		// searched when the task runs.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < tabbedPane.getTabCount(); i++) {
					// The exhibit name must be non-null; the first matching tab wins, and with no
					// match the selection stays as it is.
					if (exhibitName.equalsIgnoreCase(tabbedPane.getComponentAt(i).getName())) {
						tabbedPane.setSelectedIndex(i);
						return;
					}
				}
			}
		});
	}

	/**
	 * Restores, on the event dispatch thread, the saved position of a page; does nothing without a
	 * saved state.
	 */
	static void restorePosition(PageScrollPane pane, ExhibitState state) {
		if (state != null) {
			// Queued, so the restore runs after the events already waiting on the event thread.
			SwingUtilities.invokeLater(new ScrollPositionRestorer(pane, state));
		}
	}

	@Override
	public synchronized boolean containsKey(String exhibitName) {
		return this.exhibitStates.containsKey(exhibitName);
	}

	@Override
	public synchronized ExhibitState getExhibitState(String exhibitName) {
		return this.exhibitStates.get(exhibitName);
	}

	private synchronized ExhibitState getOrCreateExhibitState(String exhibitName) {
		// A state is made on first use, so an update for an unknown exhibit creates its state.
		ExhibitState state = this.exhibitStates.get(exhibitName);
		if (state == null) {
			state = new ExhibitState();
			this.exhibitStates.put(exhibitName, state);
		}
		return state;
	}

	@Override
	public void update(String exhibitName, boolean active) {
		// Only the lookup holds this manager's lock; the state object is changed after the lock is
		// released.
		getOrCreateExhibitState(exhibitName).setActive(active);
	}

	@Override
	public void update(String exhibitName, Point viewPosition) {
		getOrCreateExhibitState(exhibitName).update(viewPosition);
	}

	@Override
	public synchronized void resetActiveExhibit() {
		// Only the active flags are cleared; the states themselves are kept.
		for (ExhibitState state : this.exhibitStates.values()) {
			state.setActive(false);
		}
	}

	@Override
	public void setupExhibitState(ExhibitPage page, String exhibitName) {
		getOrCreateExhibitState(exhibitName).setCurrentPage(page);
	}

	@Override
	public synchronized void clearCachedPages() {
		for (ExhibitState state : this.exhibitStates.values()) {
			// Drops each cached page but keeps the state objects.
			state.clearCurrentPage();
		}
	}

	@Override
	public synchronized String getActiveExhibit(Collection<String> exhibitNames) {
		// The first active exhibit in the order of the given names; null when none is known and
		// active.
		for (String name : exhibitNames) {
			ExhibitState state = this.exhibitStates.get(name);
			if (state != null && state.isActive()) {
				return name;
			}
		}
		return null;
	}

	/**
	 * Records which exhibits the named window shows.
	 */
	public void registerExhibitWindow(String windowName, String[] exhibitNames) {
		Validator.requireNonNull("exhibitNames", (Object) exhibitNames);
		// Arrays.asList wraps the array without copying it.
		getExhibitWindowState(windowName).setExhibits(Arrays.asList(exhibitNames));
	}

	/**
	 * @return whether the named window was left open, so that it is to be opened again.
	 */
	public synchronized boolean isWindowPreviouslyOpen(String windowName) {
		ExhibitWindowState state = this.windowStates.get(windowName);
		// A window never registered counts as not previously open.
		return state != null && state.isDisplayed();
	}

	/**
	 * @return the state of the named window, made on first use.
	 */
	public synchronized ExhibitWindowState getExhibitWindowState(String windowName) {
		ExhibitWindowState state = this.windowStates.get(windowName);
		if (state == null) {
			state = new ExhibitWindowState();
			this.windowStates.put(windowName, state);
		}
		return state;
	}

	/**
	 * Names the given tab after its page, records the page and follows where its viewport is
	 * scrolled to.
	 */
	public void addViewportListener(PageScrollPane tab) {
		// The tab takes the page name, which the tab lookups in this class match on.
		tab.setName(tab.getPageName());
		setupExhibitState(tab.getPage(), tab.getPageName());
		tab.getViewport().addChangeListener(new ViewportPositionListener(tab.getPageName(), this, tab));
	}

	/**
	 * Follows the selected tab of the named window, both as the active exhibit and as the window's
	 * active tab.
	 */
	public void addTabbedPanelChangeListener(String windowName, final JTabbedPane tabbedPane) {
		// Every tab starts as not yet restored, keyed by tab name; addViewportListener must name
		// the tabs before this call, or unnamed tabs share the null key.
		final Map<String, Boolean> restored = new HashMap<String, Boolean>();
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			restored.put(tabbedPane.getComponentAt(i).getName(), Boolean.FALSE);
		}
		tabbedPane.addChangeListener(new TabChangeListener(restored, tabbedPane, this));
		final ExhibitWindowState windowState = getExhibitWindowState(windowName);
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				// No selection, or an unnamed tab, leaves the window's active exhibit as it was.
				if (tabbedPane.getSelectedComponent() != null && tabbedPane.getSelectedComponent().getName() != null) {
					windowState.setActiveExhibit(tabbedPane.getSelectedComponent().getName());
				}
			}
		});
	}

	/**
	 * Saves and restores the state of the named window as it is closed and opened.
	 */
	public void addExhibitStateWindowListener(String windowName, Window window, JTabbedPane tabbedPane, PageScrollPane[] tabs) {
		// The window state is made now if missing, so the listener always has one to work with.
		window.addWindowListener(new ExhibitWindowListener(this, getExhibitWindowState(windowName), tabbedPane, tabs));
	}
}
