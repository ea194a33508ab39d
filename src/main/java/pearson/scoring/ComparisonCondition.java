/*
 * Base for conditions that test either equality or inequality.
 */
package pearson.scoring;

abstract class ComparisonCondition
  implements Condition
{
  private final boolean equalityFlag;
  
  protected ComparisonCondition(String comparisonType)
  {
    // Only "NEQ", in any letter case, selects inequality; any other text, null included, means
    // equality.
    equalityFlag = (!"NEQ".equalsIgnoreCase(comparisonType));
  }
  
  protected final boolean isEquality()
  {
    return equalityFlag;
  }
}
