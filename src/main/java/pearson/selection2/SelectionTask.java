/*
 * Repeatedly asks the item sources, in turn, to solve for a selection meeting the blueprint, item
 * filter and statistical constraints, and returns the first non-empty selection whose statistical
 * constraints all evaluate true. A failed try gets one retry from the same source after the first
 * failing variance constraint's expected mean is set to the selection's own mean. runSelection has
 * no attempt limit; ItemSelectorImpl bounds the wait with its timeout.
 */
package pearson.selection2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.constraint.VarianceConstraint;
import pearson.functions.AverageFunction;
import pearson.functions.FunctionType;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.ItemSource;

/**
 * Draws selections from the item sources until the statistical constraints are met.
 */
class SelectionTask implements Callable {

  private final MessageDispatcher messageQueue;

  private final List<ItemSource> itemSources;

  private final Blueprint contentAreaConstraints;

  private final List<StatisticalConstraint> statisticalConstraints;

  private final SelectionConstraint itemFilter;

  /**
   * Passed to each solve call as given; ItemSelectorImpl fills it from annealingCycles.
   */
  private final int sampleSize;

  private final boolean withReplacement;

  /**
   * itemFilter is stored without a null check and handed to the sources as it is.
   */
  private SelectionTask(MessageDispatcher messageQueue,
                        List<ItemSource> itemSources,
                        Blueprint contentAreaConstraints,
                        List<StatisticalConstraint> statisticalConstraints,
                        SelectionConstraint itemFilter,
                        int sampleSize,
                        boolean withReplacement) {
    if (messageQueue == null) {
      throw new NullPointerException("Null: messageQueue");
    }

    if (itemSources == null) {
      throw new NullPointerException("Null: itemSource");
    }

    if (contentAreaConstraints == null) {
      throw new NullPointerException("Null: contentAreaConstraints");
    }

    if (statisticalConstraints == null) {
      throw new NullPointerException("Null: statisticalConstraints");
    }

    this.messageQueue = messageQueue;
    this.itemSources = itemSources;
    this.contentAreaConstraints = contentAreaConstraints;
    this.statisticalConstraints = statisticalConstraints;
    this.itemFilter = itemFilter;
    this.sampleSize = sampleSize;
    this.withReplacement = withReplacement;
  }
  
  static SelectionTask create(MessageDispatcher messageQueue,
                      List<ItemSource> itemSources,
                      Blueprint contentAreaConstraints,
                      List<StatisticalConstraint> statisticalConstraints,
                      SelectionConstraint itemFilter,
                      int sampleSize,
                      boolean withReplacement) {
    return new SelectionTask(messageQueue, 
                             itemSources, 
                             contentAreaConstraints, 
                             statisticalConstraints,
                             itemFilter,
                             sampleSize,
                             withReplacement);
  }

  public Set<Item> runSelection() {
    messageQueue.log(Priority.INFO, String.format("Beginning item selection to satisfy constraints..."));

    int counter = 0;
    boolean satisfiedConstraints = false;
    ItemSource src;
    Set<Item> selection = Collections.emptySet();
    int attempts = 0;
    // Ends only once a selection is accepted; no count or interrupt check stops it here.
    while(!satisfiedConstraints) {
      // counter cycles through the sources, one per round: with three sources the rounds use 0, 1,
      // 2, 0 and so on.
      src = itemSources.get(counter);
      src.reset();
      selection = src.solve(contentAreaConstraints,
                            itemFilter,
                            sampleSize,
                            statisticalConstraints,
                            withReplacement);

      attempts++;
      // Retries the same source once, after adjusting, when the statistical constraints fail.
      if(!meetsConstraints(selection)) {
        // Adjust the variance constraint's expected mean before the next try
        adjustForVariance(selection);
        src.reset();
        selection = src.solve(contentAreaConstraints, 
                              itemFilter,
                              sampleSize,
                              statisticalConstraints,
                              withReplacement);

        attempts++;
        // attempts counts both solves of a round but is only checked after the retry, so a value
        // of 1000 reached on a first solve is not logged.
        if (attempts % 1000 == 0) {
          messageQueue.log(Priority.DEBUG, String.format("On selection trial [%d].", attempts));
        }
      }

      // An empty selection is never accepted, even though with no statistical constraints
      // meetsConstraints returns true for it.
      if (!selection.isEmpty() && meetsConstraints(selection)) {
        messageQueue.log(Priority.INFO, String.format("All constraints satisfied in %d attempts.", attempts));
        messageQueue.log(Priority.INFO, String.format("Used the %s item source.", src.getName()));
        satisfiedConstraints = true;
      }

      counter = (counter + 1) % itemSources.size();
    }

    if (selection.isEmpty()) {
      messageQueue.log(Priority.FATAL, "Could not make a selection that satisfied the constraints.");
    }

    return selection;
  }

  /**
   * Handles only the first variance constraint the selection fails, setting its expected mean to
   * the selection's mean over the constraint's first key; variance constraints met before it get
   * their expected mean cleared. The changes stay on the shared constraint objects.
   */
  private void adjustForVariance(Set<Item> selection) {
    for (StatisticalConstraint stat : statisticalConstraints) {
      // Any constraint reporting the VARIANCE function must be a VarianceConstraint, or the casts
      // below throw ClassCastException.
      if (stat.getFunction().equals(FunctionType.VARIANCE)) {
        List<Item> items = new ArrayList<Item>(selection);
        if (stat.evaluate(items)) {
          ((VarianceConstraint)stat).clearExpectedMean();
          continue;
        }
        // Needs at least one key on the constraint.
        AverageFunction avg = new AverageFunction(stat.getKeys().get(0));
        BigDecimal mean = avg.evaluate(items);
        ((VarianceConstraint)stat).setExpectedMean(mean);
        return;
      }
    }
  }

  /**
   * True for an empty constraint list; stops at the first failure, and a NumberFormatException
   * from evaluation is logged and counted as a failure while other exceptions leave call.
   */
  private boolean meetsConstraints(Set<Item> selection) {
    boolean satisfies = true;
    for (StatisticalConstraint stat: statisticalConstraints) {
      boolean success = false;
      try {
        success = stat.evaluate(new ArrayList<Item>(selection));
      } catch (NumberFormatException e) {
        success = false;
        messageQueue.log(Priority.ERROR,
                         String.format("A number formatting exception occurred: %s.  Perhaps you didn't set the value of a number for an item.",
                         e.getLocalizedMessage()));
      }

      if (!success) {
        satisfies = false;
        break;
      }
    }

    return satisfies;
  }

  @Override
  public Object call() {
    return runSelection();
  }
}
