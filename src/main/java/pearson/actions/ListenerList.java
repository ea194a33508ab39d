/*
 * Ordered list of SelectionListeners, notified in registration order with the toggle that changed,
 * or with null on deselection.
 */
package pearson.actions;

import java.util.ArrayList;
import java.util.Collection;

public class ListenerList {

    /**
     * ArrayList keeps duplicates, so a listener added twice is notified twice, and removeListener
     * drops only its first occurrence.
     */
    private final Collection<SelectionListener> listeners = new ArrayList<SelectionListener>();

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(ComponentToggle action) {
        synchronized (listeners) {
            for (SelectionListener listener : listeners) {
                listener.onSelected(action);
            }
        }
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }
}
