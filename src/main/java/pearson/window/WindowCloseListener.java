/*
 * Turns an AWT windowClosed event into a STATUS property change with WINDOW_CLOSED as the new
 * value. This is how AbstractManagedWindow tells DescriptorTableModel and HiddenWindowFrame that
 * the window has closed.
 */
package pearson.window;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeSupport;

final class WindowCloseListener extends WindowAdapter {

    private PropertyChangeSupport propertyChangeSupport;

    WindowCloseListener(
            final PropertyChangeSupport propertyChangeSupport) {

        Validator.requireNonNull("propertyChangeSupport", propertyChangeSupport);
        this.propertyChangeSupport = propertyChangeSupport;
    }

    @Override
    public final void windowClosed(
            final WindowEvent event) {

        // The int overload boxes both values, so listeners compare the new value against
        // Integer.valueOf(WINDOW_CLOSED); the old value is the event's window state.
        this.propertyChangeSupport.firePropertyChange(WindowProperty.STATUS
                .getPropertyName(), event.getOldState(), WindowEvent.WINDOW_CLOSED);
    }
}
