/*
 * Reports item count and SEM for a SemCatEvaluator, reading both from that evaluator on each call
 * rather than caching them.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.SequenceItem;

final class CatScoringStatistics
{
  private final SemCatEvaluator evaluator;
  private final String interimSemName;
  CatScoringStatistics(SemCatEvaluator evaluator, String interimSemName)
  {
    Validator.requireNonNull("evaluator", evaluator);
    // interimSemName names the context variable that getSEM reads, so it must be non-empty.
    Validator.requireNotEmpty("interimSEMName", interimSemName);
    this.evaluator = evaluator;
    this.interimSemName = interimSemName;
  }
  


  /**
   * Counts the evaluator's filtered items that are both scored and complete; the list exists only
   * to be sized.
   */
  public final int getItemCount()
  {
    SequenceItem[] items = evaluator.getFilteredItems();
    List<SequenceItem> resultItems = new ArrayList(items.length);
    SequenceItem[] array1;
    int length = (array1 = items).length;
    for (int j = 0; j < length; j++)
    {
      SequenceItem item;
      if ((item = array1[j]).isScored() && item.isComplete()) {
        resultItems.add(item);
      }
    }
    
    return resultItems.size();
  }
  
  /**
   * Looks the variable up in the evaluator's context each time; a missing variable or one not
   * typed DOUBLE throws IllegalStateException, otherwise its double value is returned.
   */
  public final double getSEM()
  {
    Variable2 Variable2;
    if ((Variable2 = evaluator.getContext().evaluateVariable(interimSemName)) == null) {
      throw new IllegalStateException(new StringBuilder().append("SEM CAT Evaluator requires an evaluation provider that can return an ").append(interimSemName).append(" value.").toString());
    }
    if (!Variable2.getType().equals(VariableType.DOUBLE)) {
      throw new IllegalStateException(new StringBuilder().append("SEM CAT Evaluator requires an evaluation provider that can return the ").append(interimSemName).append(" value as a decimal.").toString());
    }
    return ((DecimalVariable)Variable2).doubleValue();
  }
}
