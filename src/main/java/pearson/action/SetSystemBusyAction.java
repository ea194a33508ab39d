/*
 * Marks the system busy or idle according to the flag set by configure. execute first commits an
 * EnableItemInput transaction that turns item input off while busy and on otherwise. It then
 * queues a SetBusyTask on the Swing event thread, so the controller update happens after execute
 * returns.
 */
package pearson.action;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import pearson.transaction.TransactionalSystem;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.EnableItemInput;
import vue.exam.driver.ui.controller.ControllerApi;

public class SetSystemBusyAction implements Action {

    private final TransactionalSystem transactionalSystem;    final ControllerApi controller;
    private static final Logger logger = Logger.getLogger(SetSystemBusyAction.class);
    boolean busy;

    public SetSystemBusyAction(TransactionalSystem transactionalSystem, ControllerApi controller) {

        this.transactionalSystem = transactionalSystem;
        this.controller = controller;

    }

    @Override
    public void configure(Object... params) {
        try {
            // params[0] must be a non-null Boolean. An empty array, a value of another type, or a
            // null that fails unboxing all end in IllegalStateException.
            busy = (Boolean)params[0];
        }
        catch (Exception e) {
            throw new IllegalStateException("Unexpected configure parameters", e);
        }
    }

    @Override
    public long execute(StateEvent event) {
        logger.debug("SetSystemBusyAction: " + busy + " for eventname: " + event.getName() + " on thread " + Thread.currentThread().getName());
        // The input flag is the inverse of busy, so configuring true commits
        // EnableItemInput(false).
        transactionalSystem.commit(new EnableItemInput(!busy));
        final Runnable task = new SetBusyTask(this);
        logger.debug("    running on " + Thread.currentThread().getName());
        // The controller update runs later on the Swing event thread
        SwingUtilities.invokeLater(task);
        return 0;
    }
}
