/*
 * Replaces any incoming event with navigation taken from the sequencer's timing provider. It
 * yields an AdvanceEvent when a node has expired and timeout-on-item is enabled, and a ReturnEvent
 * otherwise.
 */
package pearson.breaks;

import com.dorlera.util.Validator;

import pearson.event2.AdvanceEvent;
import pearson.event2.ReturnEvent;
import pearson.timing.TimingProvider;

import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

final class ExpiredItemTransformation implements EventTransformation
{
    private final Sequencer sequencer;


    ExpiredItemTransformation(Sequencer sequencer)
    {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }


    @Override
    public final StateEvent create(final StateEvent event)
    {
        StateEvent advance = null;
        StateEvent result = null;
        RuntimeNode expiredNode = null;
        TimingProvider timingProvider = null;

        // The provider is read from the sequencer on every call, so the result reflects timing
        // state at the moment create runs.
        timingProvider = sequencer.getTimingProvider();
        expiredNode = timingProvider.getExpiredNode();

        // Both conditions must hold; an expired node with timeout-on-item disabled falls through
        // to ReturnEvent just as no expired node does.
        if (expiredNode != null && timingProvider.isTimeoutOnItemEnabled())
        {
            advance = new AdvanceEvent();
            result = advance;

        } else
        { // when the item is not advancing, return instead
            result = new ReturnEvent();
        }

        return result;
    }
}
