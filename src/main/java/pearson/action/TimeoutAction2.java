/*
 * Forces the current timing owner to time out by using up its remaining time. execute reads the
 * time remaining from the sequencer's timing provider. When that is positive, it commits an
 * elapsed-time adjustment of exactly that amount, sourced as ADMINISTRATOR, then a transaction
 * recording the timeout.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.timing.AdjustmentSource;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ElapsedTimeAdjustment;
import vue.exam.driver.persistence.RecordTimeoutTransaction;

public final class TimeoutAction2 implements Action {

    private final Sequencer sequencer;
    private final pearson.transaction.TransactionalSystem transactionalSystem;

    public TimeoutAction2(pearson.transaction.TransactionalSystem transactionalSystem, Sequencer sequencer) {
        this.sequencer = sequencer;
        this.transactionalSystem = transactionalSystem;
    }

    @Override
    public final void configure(Object... params) {
    }

    @Override
    public final long execute(StateEvent stateEvent) {
        Validator.requireNonNull("event", stateEvent);
        Long time = sequencer.getTimingProvider().getTimeRemaining();
        // Null or zero remaining time commits neither transaction; a remaining 30000 gives an
        // adjustment of 30000.
        if (time != null && time > 0L) {
            transactionalSystem.commit(new ElapsedTimeAdjustment(sequencer.getCurrentTimingOwner(), time,
                    AdjustmentSource.ADMINISTRATOR));
            transactionalSystem.commit(new RecordTimeoutTransaction());
        }
        return 0;
    }

}
