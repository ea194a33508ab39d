/*
 * Tracks applications in two synchronized sets, one for running and one for suspended
 * applications. start launches an application and adds it to the running set, or only brings it
 * forward if it is already alive. suspend sends visible running applications to the back and
 * records them as suspended. resume brings the live suspended ones forward and empties that set.
 * Navigation either hides or stops each running application, and stopAll stops and forgets every
 * one.
 */
package vue.exam.driver.ui.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import vue.exam.core.content.OnNavigateOption;
import vue.exam.driver.control.providers.appstore.Application;

public class DefaultApplicationLifecycle implements ApplicationLifecycle {
	private final Collection<Application> runningApplications = Collections
			.synchronizedSet(new HashSet<Application>());
	private final Collection<Application> suspendedApplications = Collections
			.synchronizedSet(new HashSet<Application>());

	@Override
	public void applyOnNavigateBehavior() {
		// Applications to stop are gathered first and removed after the loop, because removing
		// from the set while iterating it would throw ConcurrentModificationException.
		Collection<Application> applicationsToStop = new ArrayList<>(this.runningApplications.size());
		synchronized (this.runningApplications) {
			for (Application app : this.runningApplications) {
				final OnNavigateOption action = app.getDescriptor().getOnNavigate();
				// Only HIDE keeps an application running; any other option, including a null one,
				// stops it and drops it from the set.
				if (OnNavigateOption.HIDE == action) {
					app.toBack();
				} else {
					applicationsToStop.add(app);
				}
			}

			for (Application app : applicationsToStop) {
				app.stop();
				this.runningApplications.remove(app);
			}

		}
	}

	@Override
	public void resume() {
		synchronized (suspendedApplications) {
			if (suspendedApplications.isEmpty()) {
				return;
			}
			// Dead applications are skipped but still cleared below, so each suspension is resumed
			// at most once.
			for (Application app : suspendedApplications) {
				if (app.isAlive()) {
					app.toFront();
				} 
			}
			suspendedApplications.clear();
		}
	}

	@Override
	public void start(final Application application) {
		if (application == null) {
			throw new IllegalArgumentException("Null: application must be valued");
		}
		if (application.isAlive()) {
			// just bring it up
			application.toFront();
			return;
		}
		application.start();
		runningApplications.add(application);
	}

	@Override
	public void stopAll() {
		// stop each application while holding the set's lock, then clear it
		synchronized (this.runningApplications) {
			for (Application app : this.runningApplications) {
				app.stop();
			}
			this.runningApplications.clear();
		}
	}

	@Override
	public synchronized void suspend() {
		for (Application app : runningApplications) {
			if (app.isVisible()) {
				app.toBack();
				suspendedApplications.add(app);
			}
		}
	}
}
