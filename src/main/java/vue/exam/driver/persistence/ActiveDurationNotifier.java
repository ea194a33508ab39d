/*
 * Runs every duration event that the sequencer's timing provider reports as active, and passes
 * each one a flag saying whether the transactional system is replaying a restore. The flag is read
 * once before the loop, so all events in one call see the same value.
 */
package vue.exam.driver.persistence;

import java.util.List;

import pearson.timing.TimingProvider;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.providers.DurationEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Executes all active duration events, passing whether the system is restoring.</P>
 */
public class ActiveDurationNotifier implements Task2{

    private final Sequencer           sequencer;
    private final TransactionalSystem restoreState;

    public ActiveDurationNotifier(final Sequencer sequencer, final TransactionalSystem restoreState){

        this.sequencer    = sequencer;
        this.restoreState = restoreState;
    }

    @Override
    public Object execute(final Transaction transaction) {

        final boolean isRestoring = restoreState.isRestoring();

        final TimingProvider tp = this.sequencer.getTimingProvider();

        // An empty list means no event runs, and the task still returns null.
        final List<DurationEvent> events = tp.getActiveDurationEvents();

        for (DurationEvent event : events) {
            event.execute(isRestoring);
        }

        return null;
    }
}
