package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Consumes the duration adjustment pool of the sequencer's timing provider.
 */
public class ConsumeDurationAdjustment implements Task2
{
   
   private final Sequencer sequencer;
   private final TransactionalSystem clock;
   
   /** 
    * Creates a new consume duration adjustment task.
    * @param sequencer the sequencer
    * @param clock the transactional system clock
    */
   public ConsumeDurationAdjustment(Sequencer sequencer, TransactionalSystem clock)
   {
      super();
      this.sequencer = sequencer;
      this.clock = clock;
   }

   /**
    * Consumes the duration adjustment pool.
    */
   public Object execute(Transaction tx)
   {
      // The timestamp comes from the transactional clock rather than the wall clock, so a replayed
      // transaction consumes the pool at the time it was first recorded.
      sequencer.getTimingProvider().consumeDurationAdjustmentPool(clock.getClock().time());
      
      // The task yields no result.
      return null;
   }
}
