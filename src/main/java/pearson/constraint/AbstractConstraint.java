package pearson.constraint;

import java.util.ArrayList;
import java.util.List;
import pearson.selection.Item;

/**
 * Base constraint that counts how often evaluate was satisfied or not.
 */
public abstract class AbstractConstraint implements StatisticalConstraint {
  /**
   * # of times the current solution has satisfied the constraint.
   */
  private int sCount;

  /**
   * # of times the current solution has violated the constraint.
   */
  private int uCount;


  protected void recordResult(boolean satisfied) {
    if (satisfied) {
      sCount++;
    } else {
      uCount++;
    }
  }

  /**
   * Returns the satisfied count, not a configured lower bound.
   */
  @Override
  public int getMinimum() {
    return sCount;
  }

  /**
   * Returns the unsatisfied count, not a configured upper bound.
   */
  @Override
  public int getMaximum() {
    return uCount;
  }

  /**
   * By default no terms are built.
   */
  @Override
  public List<ConstraintTerm> buildTerms(List<Item> items, int position) {
    return new ArrayList<>();
  }

  @Override
  public boolean isConfigured() {
    return false;
  }

  @Override
  public List<String> getAllKeys() {
    return getKeys();
  }
}
