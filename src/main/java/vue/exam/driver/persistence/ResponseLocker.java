/*
 * Handles a lock-response transaction by locking each response controller of the sequencer stack's
 * current item whose name equals the event's response reference ident.
 */
package vue.exam.driver.persistence;

import pearson.event2.LockResponseEvent;
import pearson.response.Item;
import pearson.response2.ResponseComponent2;
import pearson.transaction.Task2;
import vue.exam.driver.control.sequencing.SequencerStack;

/**
 * Locks the matching responses of the current item
 */
public class ResponseLocker implements Task2<LockResponseTransaction>
{
   private SequencerStack sequencerStack;

   public ResponseLocker(SequencerStack sequencerStack)
   {
      super();
      this.sequencerStack = sequencerStack;
   }

   public Object execute(LockResponseTransaction action)
   {
      // The cast requires the transaction to carry a LockResponseEvent; any other event type
      // throws ClassCastException.
      LockResponseEvent event = (LockResponseEvent)action.getEvent();
      final Item item = sequencerStack.getCurrentItem();
      final String responseReferenceIdent = event.getResponseReferenceIdent();
      final ResponseComponent2[] controllers = item.getResponseControllers();

      // With no match nothing is locked; with duplicate names each one is locked, since the loop
      // never stops early.
      for (ResponseComponent2 controller : controllers)
      {
         if (controller.getName().equals(responseReferenceIdent))
         {
            controller.lockResponse();
         }
      }
      return 0L;
   }

}
