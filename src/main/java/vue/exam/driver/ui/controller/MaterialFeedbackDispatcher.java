/*
 * Fans material feedback visibility changes out to registered listeners in registration order.
 * Adding, removing and dispatching all lock the listener list, so it cannot change mid-dispatch,
 * and listeners are called while that lock is held.
 */
package vue.exam.driver.ui.controller;

import java.util.ArrayList;
import java.util.Collection;

public final class MaterialFeedbackDispatcher implements MaterialFeedbackPublisher {

	private final Collection<MaterialFeedbackListener> listeners;

	public MaterialFeedbackDispatcher() {

		super();

		this.listeners = new ArrayList<>();
	}

	/**
	 * @param listener
	 *            MaterialFeedbackListener
	 */
	@Override
	public final void addMaterialFeedbackListener(final MaterialFeedbackListener listener) {

		// Null listeners are rejected up front; duplicates are allowed and are notified once per
		// registration.
		if (listener == null) {
			throw new IllegalArgumentException("Null: listener");
		}

		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}

	/**
	 * @param listener
	 *            MaterialFeedbackListener
	 */
	@Override
	public final void removeMaterialFeedbackListener(final MaterialFeedbackListener listener) {

		if (listener == null) {
			throw new IllegalArgumentException("Null: listener");
		}

		synchronized (this.listeners) {
			// ArrayList.remove drops only the first matching registration.
			this.listeners.remove(listener);
		}
	}

	@Override
	public final void setVisible(final String feedbackId, final boolean isVisible, final boolean isEnabled) {

		synchronized (this.listeners) {
			for (final MaterialFeedbackListener listener : this.listeners) {
				listener.displayMaterialFeedback(feedbackId, isVisible, isEnabled);
			}
		}
	}
}
