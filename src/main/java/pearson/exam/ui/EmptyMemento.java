package pearson.exam.ui;

import vue.exam.driver.ui.dialog.MementoOriginator;

/**
 * A <code>MementoOriginator</code> that holds no state.
 *
 */
final class EmptyMemento implements MementoOriginator {

    private final Object memento;

    /**
     * Create an <code>EmptyMemento</code>.
     */
    EmptyMemento() {
        // A single object is created per instance, so every save returns the same memento and
        // restore has nothing to compare against.
        memento = new Object();
    }

    /**
     * Returns the memento of this object.
     *
     * @return The memento of this object.
     */
    @Override public final Object saveToMemento() {
        return memento;
    }

    /**
     * Does nothing, as there is no state to restore.
     *
     * @param m
     *         The memento; it is ignored.
     */
    @Override public final void restoreFromMemento(Object m) {}

}
