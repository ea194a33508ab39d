package pearson.exam.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import vue.exam.core.resource.ResourceContainer;

/**
 * An implementation of a JComboBoxEditor, which is meant for editing integer percents (ie, 68%, not 0.68). Listeners
 * receive the original ActionEvent when a valid value has been entered.
 */
final class PercentEditor implements ActionListener, ComboBoxEditor {
    private final ComboBoxModel<Float> model;
    private final JTextField textField;
    private final List<ActionListener> actionListeners;

    final ResourceContainer resourceContainer;
    final PercentComboBox owner;

    /**
     * The model's selected item must already be a Float, since setItem casts it.
     */
    PercentEditor(final PercentComboBox component, final ComboBoxModel theModel, final ResourceContainer theResourceContainer) {
        this.owner = component;
        this.actionListeners = new ArrayList<ActionListener>();
        this.model = theModel;
        this.resourceContainer = theResourceContainer;
        this.textField = new JTextField();
        this.textField.setHorizontalAlignment(SwingConstants.CENTER);
        this.setItem(theModel.getSelectedItem());
        this.textField.addActionListener(this);
    }

    /**
     * Returns the component that's used to edit the combo box, which is the interior JTextField.
     * 
     * @return the interior text field
     */
    @Override
    public final Component getEditorComponent() {
        return this.textField;
    }

    /**
     * Sets the item that should be edited. Expects a Float.
     * 
     * @param item the item to edit
     */
    @Override
    public final void setItem(final Object item) {
        final float flatFormat = ((Float) item).floatValue();
        // Stored as a fraction and shown as a whole percent, e.g. 0.675 becomes "68%".
        final int intFormat = Math.round(flatFormat * 100f);
        this.textField.setText(Integer.toString(intFormat) + "%");
    }

    /**
     * Gets the item that's being edited.
     * 
     * @return the edited item
     */
    @Override
    public final Object getItem() {
        // Returns the model's last accepted value, not the text as typed.
        return this.model.getSelectedItem();
    }

    /**
     * Act as if the user selected the text field contained in this component.
     */
    @Override
    public final void selectAll() {
        this.textField.selectAll();
    }

    /**
     * Adds a listener to this component.
     * 
     * @param listener the listener to add to this edit component
     */
    @Override
    public final void addActionListener(final ActionListener listener) {
        synchronized (this.actionListeners) {
            this.actionListeners.add(listener);
        }
    }

    /**
     * Removes a listener to this component.
     * 
     * @param listener the listener to remove from this edit component
     */
    @Override
    public final void removeActionListener(final ActionListener listener) {
        synchronized (this.actionListeners) {
            this.actionListeners.remove(listener);
        }
    }

    /**
     * Fires this event to listeners when the item is edited.
     * 
     * @param ae the action event to pass on
     */
    @Override
    public final void actionPerformed(final ActionEvent ae) {
        String val = this.textField.getText().trim();

        // Cut off the % before it's parsed.
        if (val.endsWith("%")) {
            val = val.substring(0, val.length() - 1);
        }

        try {
            final float toPercent = Float.parseFloat(val);
            final float flatValue = toPercent / 100f;

            // Accepts 1% to 400%, e.g. "0.5%" or "450" is rejected and the text is reset.
            if ((flatValue < 0.01f) || (flatValue > 4.0f)) {
                // Tell the user on the event dispatch thread, then restore the last-known good value.
                final vue.exam.driver.ui.controller.DisplayStyleManager laf = this.owner.laf;
                final Runnable warning = new MaxZoomDialogTask(this, laf);
                if (SwingUtilities.isEventDispatchThread()) {
                    warning.run();
                } else {
                    // invokeAndWait waits for the warning so the text is reset only after it has
                    // been shown.
                    SwingUtilities.invokeAndWait(warning);
                }
                setItem(this.model.getSelectedItem());
                return;
            }

            final Float newValue = flatValue;
            this.model.setSelectedItem(newValue);
            setItem(newValue);
            final ActionListener[] listeners;
            // Copied under the lock so listeners run without it and may add or remove listeners
            // during dispatch.
            synchronized (this.actionListeners) {
                listeners = new ActionListener[this.actionListeners.size()];
                this.actionListeners.toArray(listeners);
            }
            for (final ActionListener listener : listeners) {
                listener.actionPerformed(ae);
            }
        } catch (final Exception e) {
            // If an exception is thrown there's not much to do on our end, and we don't want the component to be
            // at an invalid value, so put its value back to the last-known good value.
            setItem(this.model.getSelectedItem());
        }
    }
}
