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
 * Traverses all reviewable sequence items that are scored and graded incorrect.
 */
public class ReviewIncorrectItems implements Task2
{
   private final SequenceStack sequencerStack;
   
   public ReviewIncorrectItems(SequenceStack sequencerStack)
   {
      super();
      this.sequencerStack = sequencerStack;
   }
   
   /**
    * Initiates sequencing for all incorrectly responded sequencer items.
    */
   public Object execute(Transaction tx)
   {
      // Recover default review-all descriptor.
      final ReviewDescriptor descriptor = sequencerStack.getReviewDescriptor();
      
      // Get the journal entries matching the review descriptor.
      final SequenceItem[] items = sequencerStack.getJournal().getReviewableItems(descriptor);
      
      // Filter out the incorrectly responded items.
      final List<JournalEntry> incorrectItems = new ArrayList<>(items.length);
      
      // Unscored items are never included, whatever their correctness.
      for (SequenceItem entry : items)
      {
         // Include this item if it is scored and graded incorrect.
         if (entry.isScored() && !entry.isCorrect())
         {
            incorrectItems.add(entry);
         }
      }
      
      // Initiate sequence of all items.
      sequencerStack.push();
      // An empty list is still activated; the SHOW_ITEM check below then decides whether the
      // review can proceed.
      sequencerStack.activateReview(descriptor, incorrectItems.toArray(new JournalEntry[incorrectItems.size()]));

      // Request the sequencer to sequence the first item.
      ActionType action = sequencerStack.advance().getAction();
      // The sequence must begin and then show the first incorrect item; any other action throws.
      if (!ActionType.BEGIN_SEQUENCE.equals(action))
      {
         throw new IllegalStateException(new StringBuilder("Invalid sequencer action: ")
               .append(action).toString());
      }
      action = sequencerStack.advance().getAction();
      if (!ActionType.SHOW_ITEM.equals(action))
      {
         throw new IllegalStateException(new StringBuilder("Invalid sequencer action: ")
               .append(action).toString());
      }
      
      return null;
   }
}
