package vue.exam.driver.persistence;

import pearson.history.EventHistory;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Appends recorded events to the event history. The sequencer passed in is not kept.
 */
public class HistoryEventRecorder implements Task2
{
   private final EventHistory history;

   /**
    * Constructs a history recorder.
    * @param sequencer the source of journal entries.
    * @param history the event history.
    */
   public HistoryEventRecorder(Sequencer sequencer, EventHistory history)
   {
      super();
      this.history = history;
   }

   /**
    * Adds the provided event to the event history.
    */
   public Object execute(Transaction tx)
   {
      // Only a HistoryEventTransaction is accepted; any other transaction throws
      // ClassCastException.
      final HistoryEventTransaction action = (HistoryEventTransaction)tx;
      
      // Adds directly to the history's event collection, so duplicates are kept in order.
      history.getEvents().add(action.getEvent());
      
      return null;
   }
}
