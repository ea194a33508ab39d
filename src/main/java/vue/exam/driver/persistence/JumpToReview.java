package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import java.text.MessageFormat;

import pearson.response.Item;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ReviewEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Jumps to the next review entry in scope. 
 */
public class JumpToReview implements Task2
{
   private final Sequencer sequencer;

   public JumpToReview(Sequencer sequencer)
   {
      Validator.requireNonNull("sequencer", sequencer);
      this.sequencer = sequencer;
   }

   /**
    * Jumps to the next review entry in scope.
    */
   public Object execute(Transaction tx)
   {
      // Generate a string to use for exception messages
      final Item item = sequencer.getCurrentItem();
      // Captured before the lookup only so that the error message can name the item and its
      // parent.
      final RuntimeNode parentNode = item.getOwner();

      // If cannot find a review entry, can't jump. Generate an exception
      final ReviewEntry reviewEntry = sequencer.getNextReviewEntry();
      // Without a review entry in scope, sequencing cannot continue, so the transaction fails
      // instead of staying put.
      if (reviewEntry == null)
      {
         throw new IllegalStateException(MessageFormat.format("Unable to locate a review in scope for {0}: {1}).",
                                                              parentNode.getName(),
                                                              item.getName()));
      }

      // The jump is made by the entry's journal index, so the entry must be in the journal.
      final int index = sequencer.getJournal().getEntryIndex(reviewEntry);
      sequencer.jumpTo(index);

      return null;
   }
}
