/*
 * Transactional task that steps the sequencer stack once and insists that the step yields
 * END_SEQUENCE. It then removes the completed sequence from the top of the stack.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.SequencerStack;

/**
 * Expects the sequencer to end its sequence and removes that sequence from the stack.
 */
public class EndSequenceHandler implements Task2
{
	private final SequencerStack sequencerStack;

	public EndSequenceHandler( final SequencerStack sequencerStack )
	{
		this.sequencerStack = sequencerStack;
	}



	@Override
    public Object execute( final Transaction ioTransaction )
	{
		 // The step happens before the action is inspected, so a wrong action still leaves the
		 // stack advanced when the exception is thrown.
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
	        		// A failure in pop, checked or unchecked, reaches the caller as an
	        		// IllegalStateException that wraps the original cause.
	        		throw new IllegalStateException( e );
	        	}
	        }


		    return null;
	}

}
