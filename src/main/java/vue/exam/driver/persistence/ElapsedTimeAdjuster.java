package vue.exam.driver.persistence;

import pearson.timing.TimingProvider;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Adjusts the elapsed time in the timing provider of a runtime node by a specified delta.
 */
public class ElapsedTimeAdjuster implements Task2
{
   private final ExamState assessment;
   private final TransactionalSystem clock;
   
   /**
    * Constructs an elapsed time transaction.
    * @param assessment the assessment being timed
    * @param clock the system clock.
    */
   public ElapsedTimeAdjuster(ExamState assessment, TransactionalSystem clock)
   {
      this.assessment = assessment;
      this.clock = clock;
   }
   
   /**
    * Adjust the elapsed time by a specified amount in the timing provider associated with
    * a runtime node specified in the provided transaction.
    */
   public Object execute(Transaction tx)
   {
      // Only an ElapsedTimeAdjustment is accepted; any other transaction throws
      // ClassCastException.
      final ElapsedTimeAdjustment action = (ElapsedTimeAdjustment)tx;
      
      // Get the associated timing provider and adjust its elapsed time by the specified
      // delta.
      final RuntimeNode node = assessment.getRuntimeExam().getNode(action.getOwnerNodeID());
      // The owner node must have a TimingProvider. A missing node or provider throws
      // NullPointerException.
      final TimingProvider timingProvider = node.getServiceProvider(TimingProvider.class);
      
      // Unlike the other tasks, this returns the provider's result, and it uses the transactional
      // time so a replay reproduces the adjustment.
      return timingProvider.adjustElapsedTime(clock.getClock().time(), action.getDelta(), action.getSource());
   }
}
