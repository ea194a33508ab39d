/*
 * Keeps an ordered list of response listeners and calls each with a ResponseEvent when notified.
 * Every list access holds the notifier's own lock. Adding a null or already registered listener,
 * removing a null or absent one, and notifying with a null source or event all throw
 * IllegalArgumentException. Listeners run in registration order on the caller's thread. A listener
 * that adds or removes one during notification can make the list iterator throw
 * ConcurrentModificationException.
 */
package pearson.response2;

import java.util.ArrayList;
import java.util.Collection;

public class ResponseNotifier {
    private final Collection<ResponseListener> listeners;

    public ResponseNotifier() {
        listeners = new ArrayList<ResponseListener>();
    }

    public synchronized void addResponseListener(ResponseListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null: listener");
        }
        if (listeners.contains(listener)) {
            throw new IllegalArgumentException("Adding pre-existing listener");
        }

        listeners.add(listener);
    }

    public void notifyListeners(Object source) {
        if (source == null) {
            throw new IllegalArgumentException("Null: source");
        }
        notifyListeners(new ResponseEvent(source));
    }

    public synchronized void notifyListeners(ResponseEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("Null: event");
        }
        for (ResponseListener listener : listeners) {
            listener.responseChanged(event);
        }
    }

    public synchronized void removeResponseListener(ResponseListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null: listener");
        }
        if (!listeners.contains(listener)) {
            throw new IllegalArgumentException("Removing non-existent listener");
        }

        listeners.remove(listener);
    }
}
