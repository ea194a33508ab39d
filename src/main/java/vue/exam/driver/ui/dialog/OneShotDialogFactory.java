package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * This dialog factory expects to only be called once.
 */
public final class OneShotDialogFactory implements DialogFactory {
    /**
     * The created flag is not synchronized, so calls to make are expected from a single thread.
     */
    private final DialogFactory delegate;
    private boolean created;
    final String dialogId;
    final int durationInSeconds;

    /**
     * Constructs this dialog factory for use in creating a backing dialog that
     * will remain open for the specified length of time. The durationInSeconds
     * parameter must be a positive, non-zero integer representing the number of
     * seconds that the dialog will be active. The backing dialog must be
     * supplied via the delegate parameter. The dialogId parameter must specify
     * the identifier that will be assigned to the resulting dialog.
     *
     * @param durationInSeconds
     *            The number of seconds that the resulting dialog will remain
     *            open.
     *
     * @param delegate
     *            The dialog factory that will produce the backing dialog.
     *
     * @param dialogId
     *            The identifier to assign to the dialog.
     */
    public OneShotDialogFactory(int durationInSeconds, DialogFactory delegate, String dialogId) {
        // Together with the next check, this leaves only positive durations, as the timer counts
        // whole seconds down to expiry.
        Validator.requireNonZero("durationInSeconds", durationInSeconds);
        Validator.requireNonNegative("durationInSeconds", durationInSeconds);
        Validator.requireNonNull("delegate", delegate);
        Validator.requireNonNull("dialogId", (Object) dialogId);

        this.durationInSeconds = durationInSeconds;
        this.delegate = delegate;
        this.dialogId = dialogId;
        this.created = false;
    }

    /**
     * Iterates through container searching for action listeners assigned to
     * components. Listeners are retrieved for any component that implements
     * ActionListener and includes them in the resulting collection. For any
     * component that implements Container, the list of action listeners will
     * include the action listeners found by a recursive call to this method,
     * passing the child container.
     *
     * @param container
     *            The container to search.
     *
     * @return An array of action listeners that were obtained after searching
     *         all components of the container.
     */
    private static ActionListener[] findActionListeners(Container container) {
        // Walks the whole component tree depth first. A component that is both a listener and a
        // container is counted once for each role.
        Collection<ActionListener> listeners = new ArrayList<>(1);
        for (Component component : container.getComponents()) {
            if (ActionListener.class.isAssignableFrom(component.getClass())) {
                ActionListener actionListener = (ActionListener) component;
                listeners.add(actionListener);
            }
            if (Container.class.isAssignableFrom(component.getClass())) {
                Container childContainer = (Container) component;
                listeners.addAll(Arrays.asList(findActionListeners(childContainer)));
            }
        }
        return listeners.toArray(new ActionListener[listeners.size()]);
    }

    /**
     * Makes and returns a backing dialog after assigning a short lived life
     * cycle to the dialog.
     *
     * @param frame
     *            The frame owning the dialog.
     *
     * @param anchor
     *            The anchor that relates to how the dialog should be aligned to
     *            the frame.
     *
     * @param dialogManager
     *            The dialog manager that backs the dialogs.
     *
     * @return A backing restorable dialog that will expire after the
     *         specified length of time.
     */
    @Override
    public final RestorableDialog2 make(JFrame frame, Container anchor, DialogManager dialogManager) {
        // A second call throws, because the timer and its countdown belong to a single dialog.
        if (created == true) {
            throw new IllegalArgumentException("This factory is intended to be a 'one-shot' factory.");
        }
        // The flag is set before the delegate runs, so the factory stays used even if creating the
        // dialog fails.
        created = true;

        RestorableDialog2 restorableDialog = delegate.make(frame, anchor, dialogManager);
        Timer timer = createTimer(restorableDialog, dialogManager);
        // The timer is not started here but by a window listener, so the countdown begins only
        // once the dialog's window events fire.
        restorableDialog.addWindowListener(new TimerStartingAdapter(this, timer));

        return restorableDialog;
    }

    /**
     * Creates a timer that will control the dialog window. Each listener
     * detected by the {@link #findActionListeners(Container)} method is added
     * to the resulting timer.
     *
     * @param restorableDialog
     *            The dialog to create the timer for.
     *
     * @param dialogManager
     *            The dialog manager that backs the dialog.
     *
     * @return A newly created timer for the dialog.
     */
    private Timer createTimer(JDialog restorableDialog, DialogManager dialogManager) {
        ActionListener listener = new AutoCloseTimerListener(this, dialogManager);
        // Fires every 1000 ms, so each tick stands for one second of the duration.
        Timer timer = new Timer(1000, listener);

        // Every component in the dialog that is an ActionListener also receives each tick, so
        // countdown labels can update themselves.
        for (ActionListener al : findActionListeners(restorableDialog)) {
            timer.addActionListener(al);
        }
        return timer;
    }
}
