/*
 * Combines several conditions so that an item meets the combined condition when at least one of
 * them accepts it, checking them in array order and stopping at the first match.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class AnyOfCondition
  implements Condition
{
  private final Condition[] conditions;
  
  AnyOfCondition(Condition[] conditions)
  {
    if (conditions.length == 0) {
      throw new IllegalArgumentException("Empty Array: conditions");
    }
    this.conditions = conditions;
  }
  
  @Override
  public final boolean meetsCondition(SequenceItem item)
  {
    boolean result = false;
    int i = conditions.length; for (int j = 0; j < i; j++) { Condition condition = conditions[j];
      if (condition.meetsCondition(item)) {
        result = true;
        break;
      }
    }
    return result;
  }
}
