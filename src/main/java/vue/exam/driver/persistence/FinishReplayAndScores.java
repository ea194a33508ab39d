/*
 * Closes out a replay and its scores as a transaction task: it stamps the journal end time with
 * the current date, evaluates every evaluation context in the runtime exam tree, and then writes
 * through the result writer followed by the score writer. Evaluation runs before both writes, so
 * each writer sees freshly evaluated state.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Date;

import java.util.Iterator;

import pearson.results.DeliveryLogWriter;
import pearson.results.Writable;
import pearson.scoring.EvaluationContext;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

public class FinishReplayAndScores implements Task2
{
   private final ExamState assessment;
   private final Writable resultWriter;
   private final Sequencer sequencer;
   private final DeliveryLogWriter scoreWriter;

   public FinishReplayAndScores(ExamState assessment, Writable resultWriter, Sequencer sequencer, DeliveryLogWriter scoreWriter)
   {
      this.assessment = assessment;
      this.resultWriter = resultWriter;
      this.sequencer = sequencer;
      this.scoreWriter = scoreWriter;
   }
   
   /**
    * Depth-first walk, parent before children; a node without an evaluation context is skipped,
    * but its children are still visited.
    */
   private static void evaluateTree(RuntimeNode node)
   {
      EvaluationContext context;
      if ((context = node.getServiceProvider(EvaluationContext.class)) != null)
      {
         context.evaluateAll();
      }

      Iterator<RuntimeNode> iterator = node.childIterator();
      while (iterator.hasNext())
      {
         evaluateTree(iterator.next());
      }
   }

   public Object execute(Transaction tx)
   {
      sequencer.getJournal().recordEndTime(Date.now());

      evaluateTree(assessment.getRuntimeExam());
      
      resultWriter.write();
      scoreWriter.write();
      return null;
   }
}
