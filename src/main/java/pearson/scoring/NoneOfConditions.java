package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class NoneOfConditions
  implements Condition
{
  private final Condition[] conditions;
  
  NoneOfConditions(Condition[] conditions)
  {
    // An empty array is rejected here, as for the other compound conditions.
    if (conditions.length == 0) {
      throw new IllegalArgumentException("Empty Array: conditions");
    }
    this.conditions = conditions;
  }
  
  @Override
  public final boolean meetsCondition(SequenceItem item)
  {
    // Stops at the first condition that is met, so later conditions are not evaluated.
    for (Condition condition : conditions) {
      if (condition.meetsCondition(item)) {
        return false;
      }
    }
    return true;
  }
}
