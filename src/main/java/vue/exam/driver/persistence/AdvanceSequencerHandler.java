/*
 * Task that replays an AdvanceSequencer entry against the sequencer. Without a stop action name,
 * it advances exactly one step. With a name, it advances until the next entry's action, compared
 * by toString, equals that name.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

public class AdvanceSequencerHandler implements Task2
{
    private final Sequencer sequencer;

    public AdvanceSequencerHandler(final Sequencer sequencer)
    {
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(final Transaction action)
    {
        final AdvanceSequencer advanceSequencer = (AdvanceSequencer) action;

        if ( advanceSequencer.getStopActionName() == null )
        {
            this.sequencer.advance();
        }
        else
        {
            // The look-ahead check runs before each advance, so the sequencer stops just before
            // the matching entry; if the next entry already matches, nothing advances.
            while ( !this.sequencer.lookAhead().getAction().toString().equals( advanceSequencer.getStopActionName() ) )
            {
                this.sequencer.advance();
            }
        }

        return null;
    }
}
