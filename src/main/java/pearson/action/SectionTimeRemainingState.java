/*
 * Stores the time left on the section that currently owns timing in the EndBreakBuilder shared
 * with the state machine, so a break can later use it. The value comes from that node's
 * TimingProvider, and a null remaining time is stored as zero.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.breaks.EndBreakBuilder;
import pearson.timing.TimingProvider;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * This State Action will compute the time remaining on a section and store it in the {@link EndBreakBuilder} associated
 * with this State Machine.
 */
public final class SectionTimeRemainingState implements Action {

    private final EndBreakBuilder breakInfo;

    private final Sequencer sequencer;

    public SectionTimeRemainingState(final Sequencer sequencer, final EndBreakBuilder breakInfo) {
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("breakInfo", breakInfo);
        this.breakInfo = breakInfo;
        this.sequencer = sequencer;
    }

    @Override
    public final void configure(final Object... params) {
        /* no-operations */
    }

    @Override
    public final long execute(final StateEvent event) {
        Validator.requireNonNull("event", event);
        // get the current section
        final RuntimeNode section = this.sequencer.getCurrentTimingOwner();
        // The current timing owner must offer a TimingProvider; that lookup is the only way this
        // state gets the remaining time.
        final TimingProvider timingProvider = section.getServiceProvider(TimingProvider.class);
        final Long sectionTimeRemaining = timingProvider.getTimeRemaining();
        // A null from getTimeRemaining, which can mean the section has no time limit, is recorded
        // as 0.
        this.breakInfo.setSectionTimeRemaining(sectionTimeRemaining == null ? 0L : sectionTimeRemaining);
        return 0L;
    }
}
