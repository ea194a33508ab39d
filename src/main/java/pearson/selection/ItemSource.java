package pearson.selection;

import java.util.List;
import java.util.Set;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;

/**
 * A service for providing a Set of {@link Item} instances required
 * to satisfy a Blueprint.
 */
public interface ItemSource {
  /**
   * Looks for a random set of items that satisfies the supplied configurations 
   * 
   * @param blueprint a non-null {@link Blueprint}
   * @param selectionConstraint a non-null {@link SelectionConstraint}
   * @param maxSubsetSize maximum number of items from the source pool that can be included in the result
   * @param constraintParameters a non-null list of {@link StatisticalConstraint} instances
   * @param writeModel whether the model should be written to a file
   * @return the selected items
   */
  Set<Item> solve(Blueprint blueprint, SelectionConstraint selectionConstraint, int maxSubsetSize, List<StatisticalConstraint> constraintParameters, boolean writeModel);
  
  /**
   * Notify the source that we're done with a batch of related selections that seek to minimize 
   * content area overlap, rendering further overlap optimization irrelevant
   */
  void reset();
  
  /**
   * Gets the name of the service provider.
   * @return a non-empty non-null String
   */
  String getName();
}
