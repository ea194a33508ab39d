package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.SequenceStack;

/**
 * Traverses all reviewable sequence items.
 */
public class ReviewAllAction implements Task2<ReviewAll>
{
   private final SequenceStack sequencerStack;
   
   /**
    * Constructs a review-all task with the provide sequencer stack.
    * @param sequencerStack the sequencer stack to be manipulated.
    */
   public ReviewAllAction(SequenceStack sequencerStack)
   {
      super();
      this.sequencerStack = sequencerStack;
   }
   
   /**
    * Initiates sequencing for all reviewable items.
    */
   public Object execute(ReviewAll action)
   {
      // Recover default review-all descriptor.
      final ReviewDescriptor reviewAll = sequencerStack.getReviewDescriptor();
      
      // Get the journal entries matching the review descriptor.
      final SequenceItem[] items = sequencerStack.getJournal().getReviewableItems(reviewAll);
      
      // The default 0 means the first reviewable item when no name matches.
      int index = 0;

      // Check to see if we are to start with a particular item, if so, determine
      // which one and if we find it, save its index into the array of items
      if (action.getInitialItemName().length() > 0)
      {
         for(int i = 0; i < items.length; i++)
         {
            // This check always holds for non-null elements, because the array is already typed as
            // SequenceItem.
            if (items[i] instanceof SequenceItem)
            {
               SequenceItem seqItem = items[i];
               // Names are matched ignoring case, and the first match wins.
               if (action.getInitialItemName().equalsIgnoreCase(seqItem.getName()))
               {
                  index = i;
                  break;
               }
            }
         }
      }

      // Initiate sequence of all items.
      sequencerStack.push();
      // The review is activated on the newly pushed sequencer, so popping it returns to the
      // previous one.
      sequencerStack.activateReview(reviewAll, items);

      // Request the sequencer to sequence the first item.
      ActionType sequencerAction = sequencerStack.advance().getAction();
      // The first advance must begin the sequence; anything else means the review could not start.
      if (!ActionType.BEGIN_SEQUENCE.equals(sequencerAction))
      {
         throw new IllegalStateException(new StringBuilder("Invalid sequencer sequencerAction: ")
               .append(sequencerAction).toString());
      }

      // Advances index+1 times, so the chosen item is shown; for example, index 2 means three
      // SHOW_ITEM steps.
      for(int i = 0; i <= index; i++)
      {
         sequencerAction = sequencerStack.advance().getAction();
         if (!ActionType.SHOW_ITEM.equals(sequencerAction))
         {
            throw new IllegalStateException(new StringBuilder("Invalid sequencer sequencerAction: ")
                  .append(sequencerAction).toString());
         }
      }
   
      return null;
   }
}
