/*
 * Combines several conditions so that an item passes only when each one accepts it.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class AllConditionsMatch implements Condition
{
  private final Condition[] conditions;
  
  AllConditionsMatch(Condition[] conditions1)
  {
    // Rejecting an empty array keeps the AND from being vacuously true; the array reference is
    // kept as given.
    if (conditions1.length == 0) {
      throw new IllegalArgumentException("Empty Array: conditions");
    }
    conditions = conditions1;
  }
  
  @Override
  public final boolean meetsCondition(SequenceItem item)
  {
    boolean flag = true;
    Condition[] araCondition;
    int k = (araCondition = conditions).length;
    // Stops at the first failing condition, so later conditions are not asked.
    for (int l = 0; l < k; l++)
    {
      Condition c;
      if (!(c = araCondition[l]).meetsCondition(item))
      {
        flag = false;
        break;
      }
    }
    return flag;
  }
}
