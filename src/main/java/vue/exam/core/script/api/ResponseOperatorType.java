/*
 * Lists response operators and tags each one through a constructor flag that isComparisonOperator
 * returns: AND, OR, NOT, TRUE and IWS carry false, and every other constant carries true.
 */
package vue.exam.core.script.api;

public enum ResponseOperatorType {

  // Logic operators
  AND(false),
  OR(false),
  NOT(false),
  TRUE(false),
  IWS(false),
  
  // Comparison operators    
  ORDERED_LIST (true),
  EQUAL (true),
  
  UNANSWERED(true),
  CHEATING_OCCURRED(true),  
  EXTERNAL(true),
    
  GT(true),
  GTE(true),
  LT(true),
  LTE(true),  
  
  RESPONSE_LOCKED(true);
  
  private final boolean comparison;

  private ResponseOperatorType(boolean isComparison) {
    this.comparison = isComparison;
  }

  public final boolean isComparisonOperator() {
    return comparison;
  }
  
}
