package vue.exam.driver.ui.frame.component.proto;

import com.dorlera.util.Validator;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import vue.exam.driver.ui.controller.ControllerApi;

/**
 * <p>
 * Dispatches <code>ActionEvent</code>s, manages and synchronizes listeners.
 */
final class ActionDispatcher implements ActionListener {
    /**
     * Plain LinkedList; add and remove are not synchronized with firing.
     */
    private final Collection<ActionListener> listeners;

    private final ControllerApi uiController;

    final ToggleBar toggleBar;


    /**
     * Initializes an <code>ActionDispatcher</code>.
     * 
     * @param xFlag
     *            the <code>ToggleBar</code> for which the dispatcher is used
     * @param uiController
     *            the UI controller into which the <code>ToggleBar</code> is added
     */
    ActionDispatcher(final ToggleBar xFlag, final ControllerApi uiController) {
        this.toggleBar = xFlag;
        listeners = new LinkedList<ActionListener>();

        Validator.requireNonNull("uiController", uiController);
        this.uiController = uiController;
    }


    /**
     * Listener interface for action events.
     * 
     * @param xEvent
     *            the <code>ActionEvent</code> triggered by this action.
     */
    public final void actionPerformed(final ActionEvent xEvent) {
        // Locks the shared controller so that checking and setting busy happen as one step across
        // every dispatcher using it.
        synchronized (uiController) {
            if (uiController.isBusy()) {
                // While busy the event is dropped after a beep and is not queued.
                Toolkit.getDefaultToolkit().beep();
            }
            else {
                // This dispatcher never clears busy; a listener or the controller has to reset it,
                // or every later action only beeps.
                uiController.setBusy(true);

                toggleBar.updateAppearance();

                final String command = toggleBar.toggleButton.getActionCommand();
                // A null action command becomes an empty string, so listeners never see a null
                // command.
                fireActionEvent(new ActionEvent(this, 0, (null != command) ? command : ""));
            }
        }
    }


    /**
     * Adds an action listener to this dispatcher.
     * 
     * @param xListener
     *            the <code>ActionListener</code> to be notified of events dispatched by this dispatcher
     */
    public final void addActionListener(final ActionListener xListener) {
        listeners.add(xListener);
    }


    private synchronized void fireActionEvent(final ActionEvent xEvent) {
        for (final ActionListener listener : listeners) {
            listener.actionPerformed(xEvent);
        }
    }


    /**
     * Removes an action listener from this dispatcher.
     * 
     * @param xListener
     *            the <code>ActionListener</code> to be removed from this dispatcher
     */
    public final void removeActionListener(final ActionListener xListener) {
        listeners.remove(xListener);
    }
}
