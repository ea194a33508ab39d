/*
 * Closes out a replay when a WriteReplayResults transaction runs: it records the journal end time
 * with the current date, evaluates every evaluation context in the runtime exam tree, then writes
 * the results once. Unlike FinishReplayAndScores it writes no score log, and its constructor
 * rejects null collaborators through Validator.requireNonNull.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import java.util.Iterator;

import pearson.results.Writable;
import pearson.scoring.EvaluationContext;
import pearson.transaction.Task2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

public class FinishReplayResults implements Task2<WriteReplayResults>
{
   private final ExamState assessment;
   private final Writable resultWriter;
   private final Sequencer sequencer;

   public FinishReplayResults(ExamState assessment,
                              Writable resultWriter,
                              Sequencer sequencer)
   {
      Validator.requireNonNull("assessment", assessment);
      Validator.requireNonNull("resultWriter", resultWriter);
      Validator.requireNonNull("sequencer", sequencer);
      this.assessment = assessment;
      this.resultWriter = resultWriter;
      this.sequencer = sequencer;
   }
   
   /**
    * Recursive pre-order walk: a node's own context is evaluated before its children, and a node
    * lacking one is passed over without cutting off its subtree.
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

   public Object execute(WriteReplayResults action)
   {
      sequencer.getJournal().recordEndTime(Date.now());

      evaluateTree(assessment.getRuntimeExam());
      
      resultWriter.write();
      return null;
   }
}
