/*
 * Declares the setup and run steps for item selection: sources, content-area blueprint,
 * statistical constraints, an optional item ordering and a random source are supplied first, then
 * selectItems runs the selection within a time limit.
 */
package pearson.selection2;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.ItemSource;

public interface ItemSelector {

  public abstract void setComparator(Comparator<Item> comparator);
  
  public abstract void addItemSource(ItemSource itemSource);
  public abstract void setContentAreaConstraints(Blueprint contentAreaConstraints);
  public abstract void addStatisticalConstraint(StatisticalConstraint constraint);

  public abstract void setRandom(Random random);
  
  /**
   * In ItemSelectorImpl annealingCycles is passed on as the sample size and isDistractorSelection
   * as sampling with replacement.
   */
  public abstract List<Item> selectItems(
                                          long timeoutSeconds, 
                                          SelectionConstraint constraints,
                                          int annealingCycles,
                                          boolean isDistractorSelection) throws ExecutionException, TimeoutException;
  
  public abstract boolean hasItemSource(ItemSource itemSource);
  public abstract boolean hasRandom();

}
