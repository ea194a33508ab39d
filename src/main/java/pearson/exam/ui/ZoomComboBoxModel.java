package pearson.exam.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The <code>ComboBoxModel</code> used for the <code>PercentComboBox</code> used to select the zoom
 * percentage.
 *
 */
final class ZoomComboBoxModel implements ComboBoxModel<Float> {

    private float selectedZoom;
    private final List<ListDataListener> listeners;

    final PercentComboBox owner;

    /**
     * Create a <code>ZoomComboBoxModel</code>.
     */
    ZoomComboBoxModel(PercentComboBox owner) {

        this.owner = owner;

        // define default values
        selectedZoom           = 1.0f;

        // create listener list
        listeners = new ArrayList<ListDataListener>();

    }

    /**
     * Returns the currently-selected item.
     *
     * @return The currently-selected item.
     */
    @Override public final Object getSelectedItem() {
        return Float.valueOf(selectedZoom);
    }

    /**
     * Sets the selected item, triggering a notification to be sent if the value changed.
     *
     * @param selectedItem
     *         The selected item - ignored if it is not a <code>Number</code> instance.
     */
    @Override public final void setSelectedItem(Object selectedItem) {
        // check value
        if (!(selectedItem instanceof Number)) {
            return;
        }

        // grab updated zoom value
        final float updatedZoomValue = ((Number)selectedItem).floatValue();
        // Setting the zoom to its current value sends no event; exact float comparison is used, so
        // 1.0f and 1.00001f count as different.
        if (selectedZoom != updatedZoomValue) {

            // create event
            final ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);

            // store zoom value
            selectedZoom = updatedZoomValue;

            // copy listeners
            ListDataListener[] l;
            // Listeners are copied under the lock and notified outside it, so a listener may add
            // or remove listeners during the callback without a ConcurrentModificationException or
            // a deadlock.
            synchronized (listeners) {
                l = new ListDataListener[listeners.size()];
                listeners.toArray(l);
            }

            // notify listeners
            for (int i = 0; i < l.length; i++) {
                l[i].contentsChanged(e);
            }

        }

    }

    /**
     * Returns the number of item in the model.
     *
     * @return The number of item in the model.
     */
    @Override public final int getSize() {
        // The items belong to the owner; this model keeps only the selection and listeners, so the
        // size follows whatever the owner's list holds.
        return owner.items.size();
    }

    /**
     * Returns the item stored at the specified index.
     *
     * @param index
     *         The index.
     * @return The item stored at the specified index.
     */
    @Override public final Float getElementAt(int index) {
        return owner.items.get(index);
    }

    /**
     * Adds a <code>ListDataListener</code> to the model. The <code>ListDataListener</code> will
     * receive a <code>ListDataEvents</code> when the model is changed.
     *
     * @param l
     *         The <code>ListDataListener</code> to add.
     */
    @Override public final void addListDataListener(ListDataListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Removes a <code>ListDataListener</code> from the model.
     *
     * @param l
     *         The <code>ListDataListener</code> to remove.
     */
    @Override public final void removeListDataListener(ListDataListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

}
