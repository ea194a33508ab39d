/*
 * Records an audit entry for the current item when a state-machine event fires. The constructor
 * turns the event string into an AuditEvent constant. execute commits an AuditTransaction with
 * that constant through the transactional system. It does so only while the sequencer has a
 * current item and the incoming event is neither UnscheduledBreak nor AdminStopBreak.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.audit.AuditEvent;
import pearson.response.Item;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.AuditTransaction;

public final class AuditAction implements Action {

    private final Sequencer sequencer;
    private final pearson.transaction.TransactionalSystem transactionalSystem;
    private final AuditEvent auditType;

    public AuditAction(Sequencer sequencer, pearson.transaction.TransactionalSystem transactionalSystem, String event) {
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("event", event);
        this.sequencer = sequencer;
        this.transactionalSystem = transactionalSystem;
        // Enum.valueOf throws IllegalArgumentException when the string matches no AuditEvent
        // constant, so a bad name fails at construction rather than at execute.
        auditType = Enum.valueOf(AuditEvent.class, event);
    }

    @Override
    public final void configure(Object... params) {
    }

    @Override
    public final long execute(StateEvent stateEvent) {
        Validator.requireNonNull("event", stateEvent);
        final Item item = sequencer.getCurrentItem();
        if (item != null) {
            // The literals match the EVENT_NAME values of UnscheduledBreakEvent and
            // AdminStopBreakEvent, so renaming either event means changing them here too.
            if (!"UnscheduledBreak".equals(stateEvent.getName()) && !"AdminStopBreak".equals(stateEvent.getName())) {
                transactionalSystem.commit(new AuditTransaction(auditType));
            }
        }
        return 0;
    }

}
