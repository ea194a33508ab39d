package pearson.guard;

import com.dorlera.util.Validator;

import pearson.delivery.Delivery;
import pearson.exam.ExamMode;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Checks if {@code end assessment} is an option for the current exam.
 */
public class EndAssessmentGuard extends AbstractGuard {

    private final Sequencer sequencer;
    private final Delivery delivery;

    /**
     * @param sequencer the {@code sequencer} to check whether end assessment is enabled
     * @param delivery the {@code delivery} to get the {@code operating mode}
     */
    public EndAssessmentGuard(Sequencer sequencer, Delivery delivery) {
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("delivery", delivery);

        this.sequencer = sequencer;
        this.delivery = delivery;
    }

    @Override
    public DebugTree confess(StateEvent event) {
        StringBuilder youTellMeEverything = new StringBuilder(getClass().getSimpleName());
        final boolean transitionAllowed = this.transitionAllowed(event);
        youTellMeEverything.append(" [allowed: ").append(transitionAllowed).append(']');
        return new DebugTree(youTellMeEverything.toString());
    }

    @Override
    public void configure(Object... data) {
    }

    /**
     * @return true if end assessment is enabled or the delivery runs in replay mode
     */
    @Override
    public boolean transitionAllowed(StateEvent event) {

        // Replay mode allows the transition even when the sequencer has end assessment disabled;
        // otherwise it follows the sequencer's flag.
        if (!sequencer.isEndAssessmentEnabled()
                && !ExamMode.REPLAY.equals(delivery.getOperatingMode())) {
            return false;
        }

        return true;
    }

}
