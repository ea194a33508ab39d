/*
 * Transactional task that starts a review. It reads the current review descriptor and asks the
 * journal for the reviewable items, keeping only those not yet complete. It then pushes the
 * sequence stack, activates the review with the kept items, and advances twice, requiring
 * BEGIN_SEQUENCE and then SHOW_ITEM.
 */
package vue.exam.driver.persistence;

import java.util.ArrayList;
import java.util.List;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.SequenceStack;

/**
 * Activates a review of the incomplete reviewable items and checks that the sequencer begins
 * a sequence and then shows an item.</P>
 */
public class ReviewActivator implements Task2
{
	private final SequenceStack sequencer;


	public ReviewActivator( final SequenceStack sequencer ){

	    this.sequencer = sequencer;
	}

    @Override
    public Object execute( final Transaction ioTransaction )
    {
    	final ReviewDescriptor descriptor = this.sequencer.getReviewDescriptor();
    
    	final SequenceItem[]       reviewItems = this.sequencer.getJournal().getReviewableItems( descriptor );
    
    	// Sized to the full array because at most every item is kept.
    	final List<SequenceItem>   items       = new ArrayList<>( reviewItems.length );
    
    	for( final SequenceItem item:reviewItems )
    	{
    		// Complete items are dropped and order is kept. For example, five reviewable items
    		// with the second and fourth complete leave items one, three and five.
    		if( !item.isComplete() )
    		{
   				items.add( item );
   			}
    	}
    
    	// The push comes before activateReview, and both come before the two advances.
    	this.sequencer.push();
    
   		// The kept items are passed as an array; if every item is complete, the array is empty.
   		this.sequencer .activateReview( descriptor, items.toArray( new SequenceItem[items.size()] ) );
    
    	// An action other than BEGIN_SEQUENCE throws, after the push and activation have already
    	// happened.
    	final  ActionType action = this.sequencer.advance().getAction();
    
    	if( !ActionType.BEGIN_SEQUENCE.equals( action ) )
    	{
    		throw new IllegalStateException("Invalid sequencer action: " + action );
    	}
    
    	// The second step must show an item, which means the activated review has an item to
    	// display first.
    	final ActionType itemAction = this.sequencer.advance().getAction();
    
    	if( !ActionType.SHOW_ITEM.equals( itemAction ) )
    	{
    		throw new IllegalStateException( "Invalid sequencer action: " + itemAction );
    	}
    
        return null;
    }

}
