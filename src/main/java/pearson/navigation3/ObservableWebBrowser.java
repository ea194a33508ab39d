/*
 * Turns browser title changes into property change events, so listeners added through
 * addPropertyChangeListener receive the WindowProperty.TITLE property on each titleChanged call.
 */
package pearson.navigation3;

import com.dorlera.util.Validator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import pearson.navigation2.NavigationAdapter;
import pearson.window.WindowProperty;

public class ObservableWebBrowser extends NavigationAdapter {

    private final PropertyChangeSupport propertyChangeSupport;

    public ObservableWebBrowser() {
        this.propertyChangeSupport = new PropertyChangeSupport("WebBrowser");
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        Validator.requireNonNull("listener", listener);
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void titleChanged(String title) {
        // The old value is always an empty string, so an empty title is not fired, while any other
        // title is fired even if it repeats.
        this.propertyChangeSupport.firePropertyChange(
                WindowProperty.TITLE.getPropertyName(),
                "", title);

    }

}
