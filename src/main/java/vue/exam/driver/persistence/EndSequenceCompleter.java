/*
 * Transactional task that advances the sequencer stack one step, requires that step to report
 * END_SEQUENCE, and then pops the finished sequence off the stack.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.SequencerStack;

/**
 *  This task will dispose of the top-level sequence on the sequencerStack. </P>
 */
public class EndSequenceCompleter implements Task2
{
	private final SequencerStack sequencerStack;

	public EndSequenceCompleter( final SequencerStack sequencerStack )
	{
		this.sequencerStack = sequencerStack;
	}



	@Override
    public Object execute( final Transaction ioTransaction )
	{
		 // advance() runs before the check, so the stack has already moved even when the action
		 // turns out wrong and the exception is thrown.
		 final ActionType sequencerAction = this.sequencerStack.advance().getAction();

	        if( ActionType.END_SEQUENCE != sequencerAction )
	        {
	            throw new IllegalStateException("Invalid Sequencer Action: " + sequencerAction);

	        } else
	        {
	        	// Discard the finished sequence:
	        	try
	        	{
	        		this.sequencerStack.pop();

	        	} catch( final Exception e )
	        	{
	        		// Any exception from pop, checked or not, is rewrapped as an
	        		// IllegalStateException, so callers see an unchecked failure with the cause
	        		// kept.
	        		throw new IllegalStateException( e );
	        	}
	        }


		    return null;
	}

}
