package pearson.exam.ui;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An InputEventSource maintains a list of InputListeners that want to receive events about a particular input
 * component.
 */
public class InputEventSource {
    /**
     * Guarded by this object's lock in every synchronized method; duplicate listeners are refused.
     */
    private final Collection<pearson.input.InputListener> listeners = new ArrayList<pearson.input.InputListener>();

    /**
     * Registers an InputListener with this source
     * 
     * @param listener the listener to be added, non-null
     */
    public synchronized void addInputListener(final pearson.input.InputListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null: listener");
        }
        if (listeners.contains(listener)) {
            throw new IllegalArgumentException("Adding pre-existing listener");
        }
        listeners.add(listener);
    }

    /**
     * Notify all listeners
     * 
     * @param event the event to notify listeners about
     */
    public synchronized void notifyListeners(final pearson.input.InputEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("Null: event");
        }
        // Listeners are called while the lock is held, so a listener that adds or removes a
        // listener from another thread blocks until notification ends.
        for (final pearson.input.InputListener listener: listeners) {
            listener.inputChanged(event);
        }
    }

    /**
     * Notify all listeners
     * 
     * @param source The source of the event
     * @param input the input that has been changed
     */
    public void notifyListeners(final Object source, final pearson.input.InputDescriptor input) {
        // Only source is checked here; a null input is passed on in the event.
        if (source == null) {
            throw new IllegalArgumentException("Null: source");
        }
        notifyListeners(new pearson.input.InputEvent(source, input));
    }

    /**
     * Removes an InputListener from this source
     * 
     * @param listener listened to remove, non-null
     */
    public synchronized void removeInputListener(final pearson.input.InputListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null: listener");
        }
        if (!listeners.contains(listener)) {
            throw new IllegalArgumentException("Removing non-existent listener");
        }
        listeners.remove(listener);
    }
}
